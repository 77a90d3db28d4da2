package kd.wtc.wtes.business.core;

/**
 * 计算执行器的结果状态
 */
public enum TieStatus {
    /**
     * 未知（未执行完）
     */
    UNKNOWN,
    /**
     * 成功，有结果
     */
    SUCCESS,
    /**
     * 排除，没有结果
     */
    EXCLUSION,
    /**
     * 出错
     */
    ERROR
}
