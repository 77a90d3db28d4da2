package kd.wtc.wtes.business.executor.timeaffiliation.stragegy;

/**
 * description: 分割线的切割模式
 */
public enum SliceMode {

    /**
     * 不切割：跨分割线的班次整体归属前一天或后一天
     */
    NO,

    /**
     * 强制切割：以分割线为界，左边归前一天，右边归后一天
     */
    FORCE,

    /**
     * 仅切割当天：当天班次跨分割线时只保留分割线之前的部分
     */
    JUST_CUR_DATE
}
