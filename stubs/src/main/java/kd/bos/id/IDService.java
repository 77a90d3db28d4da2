// Stand-in for the host platform's id service (same ids as kd.bos.id.ID).
package kd.bos.id;

public class IDService {

    private static final IDService INSTANCE = new IDService();

    private IDService() {
    }

    public static IDService get() {
        return INSTANCE;
    }

    public long genLongId() {
        return ID.genLongId();
    }
}
