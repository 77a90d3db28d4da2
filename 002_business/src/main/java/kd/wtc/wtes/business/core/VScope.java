package kd.wtc.wtes.business.core;

/**
 * 计算变量的作用范围
 */
public enum VScope {
    /**
     * 引擎内共享，所有核算线可见
     */
    ENGINE,
    /**
     * 核算线（一个考勤主体）内共享，所有日期可见
     */
    LINE,
    /**
     * 计算链（一个考勤主体的一天）内共享
     */
    CHAIN
}
