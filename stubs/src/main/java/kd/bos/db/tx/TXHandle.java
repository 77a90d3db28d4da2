// Stand-in for the host platform's transaction handle (the in-memory store has no transactions).
package kd.bos.db.tx;

public class TXHandle implements AutoCloseable {

    /** Nothing to mark: the store keeps what was written. */
    public void markRollback() {
    }

    @Override
    public void close() {
    }
}
