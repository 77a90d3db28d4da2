/*
 * A per-instance atomic counter starting at 0 hands out 1, 2, 3 and so on, so IDs are unique only
 * within one instance.
 */
package kd.wtc.wtes.business.core.chain;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * description: 基于内存计数的ID服务，从初始值开始每次递增分配
 */
public class TieIdServiceMemory implements TieIdService {

    private volatile AtomicInteger count = new AtomicInteger(0);

    @Override
    public long genLongId() {
        return this.count.incrementAndGet();
    }

    @Override
    public long[] genLongIds(int count) {
        // Zero or negative counts are rejected. On a fresh instance, count 3 returns 1, 2, 3
        // unless other threads draw IDs in the meantime.
        if (count <= 0) {
            throw new IllegalArgumentException("count less than zero");
        }
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = genLongId();
        }
        return ids;
    }

}
