package kd.wtc.wtes.business.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtes.business.model.AttBillTimeBucket;
import kd.wtc.wtes.business.model.ShiftTable;
import kd.wtc.wtes.business.service.impl.BillTimeBuckSplitEnum;

/**
 * Splits business-trip bill rows against one shift into time buckets; the enum argument chooses
 * the shift-template split.
 */
public interface IBillTimeBuckSplitService {

    /**
     * 获取时间桶分割
     *
     * @param shiftSpec 班次
     * @param billRows  出差数据
     * @param templSpilt 班次模版分割Id
     * @return 时间桶
     */
    List<AttBillTimeBucket> splitTimeBucket4Bustrip(ShiftTable shiftSpec, Iterable<DynamicObject> billRows, BillTimeBuckSplitEnum templSpilt);
}
