// Stand-in for the host platform's transaction scope: a plain handle, writes go straight to the store.
package kd.bos.db.tx;

public class TX {

    private TX() {
    }

    public static TXHandle required() {
        return new TXHandle();
    }
}
