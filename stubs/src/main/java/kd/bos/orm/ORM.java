// Stand-in for the host platform's ORM entry point (id generation for entities).
package kd.bos.orm;

import kd.bos.id.ID;

public class ORM {

    private ORM() {
    }

    public static ORM create() {
        return new ORM();
    }

    public long genLongId(String entityNumber) {
        return ID.genLongId();
    }

    public long[] genLongIds(String entityNumber, int count) {
        return ID.genLongIds(count);
    }
}
