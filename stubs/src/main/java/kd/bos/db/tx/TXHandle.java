// Stand-in for the host platform's transaction handle (the in-memory store has no transactions).
package kd.bos.db.tx;

public class TXHandle implements AutoCloseable {

    private volatile boolean rollback;

    /** Marks the scope for rollback; the store keeps what was written. */
    public void markRollback() {
        rollback = true;
    }

    @Override
    public void close() {
        rollback = false;
    }
}
