package kd.wtc.wtes.business.model.rlra;

/**
 * 时段序号的种类。UNKNOWN 表示不按班次时段计序号的时间段。
 */
public enum TimeSeqEnum {
    /**
     * 不计序号
     */
    UNKNOWN
}
