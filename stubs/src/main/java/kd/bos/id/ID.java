// Stand-in for the host platform's id generator: unique, increasing long ids.
package kd.bos.id;

import java.util.concurrent.atomic.AtomicLong;

public class ID {

    /** Seeded from the clock so ids of separate runs do not repeat. */
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() << 20);

    private ID() {
    }

    public static long genLongId() {
        return NEXT.incrementAndGet();
    }

    public static long[] genLongIds(int count) {
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = genLongId();
        }
        return ids;
    }
}
