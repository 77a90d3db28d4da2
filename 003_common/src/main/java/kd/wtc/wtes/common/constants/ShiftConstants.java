/*
 * Holds the field keys of shared shift records as lowercase strings. FIELD_BSLED and FIELD_BSED
 * carry the same values as the like-named keys in CardPointConstants, so either constant yields
 * the same key.
 */
package kd.wtc.wtes.common.constants;

/**
 * <p>公共排班班次字段</p>
 *
 */
public interface ShiftConstants {
    /**
     * Same value as CardPointConstants.FIELD_BSLED.
     */
    String FIELD_BSLED = "bsled";
    /**
     * Same value as CardPointConstants.FIELD_BSED.
     */
    String FIELD_BSED = "bsed";
    /**
     * 班次签到起始
     */
    String REFFSTTIME = "reffsttime";
    /**
     * 班次签到结束
     */
    String REFLASTTIME = "reflasttime";
    /**
     * 班次签退起始
     */
    String FLXSTIME = "flxstime";
    /**
     * 班次签退结束
     */
    String FLEXETIME = "flexetime";
    /**
     * 班次有效期
     */
    String EFFCTIME = "effctime";
    /**
     * 参考班次起始日期
     */
    String REFSTARTDAY = "refstartday";
    /**
     * 自然班次起始日期
     */
    String SHIFTSTARTDATE = "shiftstartdate";
    /**
     * 自然班次结束日期
     */
    String SHIFTENDDATE = "shiftenddate";
    /**
     * 外出方式
     */
    String OUTWORKTYPE = "outworktype";
    /**
     * 班次类型
     */
    String SHIFT_TYPE = "shifttype";
    /**
     * 参考班次结束日期
     */
    String REFENDDAY = "refendday";
    /**
     * 全天时长
     */
    String ALLDAYHOUR = "alldayhour";
    /**
     * Field key "isoff", placed just before the non-plan rest key "offnonplan"; the two are
     * distinct keys.
     */
    String ISOFF = "isoff";
    /**
     * 非计划休息
     */
    String OFFNONPLAN = "offnonplan";
    /**
     * 数据状态
     */
    String DATASTATUS = "datastatus";
    /**
     * 历史参考班次起始日期
     */
    String LASTREFSTARTDAY = "lastrefstartday";
    /**
     * 历史参考班次结束日期
     */
    String LASTREFENDDAY = "lastrefendday";
    /**
     * 历史自然班次起始日期
     */
    String LASTSHIFTSTARTDATE = "lastshiftstartdate";
    /**
     * 历史自然班次结束日期
     */
    String LASTSHIFTENDDATE = "lastshiftenddate";
    /**
     * 工时开始标识
     */
    String IS_START = "isworktimestart";
    /**
     * 工时结束标识
     */
    String IS_END = "isworktimeend";
    /**
     * 是否通过构建「* 构建模型」生成的新数据
     */
    String ISNEWBO = "isnewbo";
    /**
     * 班次属性
     */
    String SHIFTATTRID = "shiftattrid";
    /**
     * 日期属性
     */
    String DATEPROPERTY = "dateproperty";

}
