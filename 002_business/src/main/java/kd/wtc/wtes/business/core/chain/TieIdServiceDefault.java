/*
 * Hands ID generation to the platform's ID service.
 */
package kd.wtc.wtes.business.core.chain;

import kd.bos.id.ID;

/**
 * 使用平台ID服务生成全局唯一的ID
 */
public class TieIdServiceDefault implements TieIdService {

    @Override
    public long genLongId() {
        return ID.genLongId();
    }

    @Override
    public long[] genLongIds(int count) {
        // A count of zero or less is rejected with IllegalArgumentException before the platform is
        // asked for any IDs.
        if (count <= 0) {
            throw new IllegalArgumentException("count less than zero");
        }
        return ID.genLongIds(count);
    }
}
