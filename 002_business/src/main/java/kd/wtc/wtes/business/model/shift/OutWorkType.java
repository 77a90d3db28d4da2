package kd.wtc.wtes.business.model.shift;

/**
 * 班次时段的出勤类型，编码即班次明细分录 outworktype 字段的值。
 */
public enum OutWorkType {
    /**
     * 上班
     */
    WORK("A"),
    /**
     * 中休
     */
    BREAK("B"),
    /**
     * 加班
     */
    OT("C"),
    /**
     * 核心时段（弹性班次）
     */
    CORE_TIME("D"),
    /**
     * 未知
     */
    UNKNOWN("X");

    public final String code;

    OutWorkType(String code) {
        this.code = code;
    }

    /**
     * Null or an unmatched code gives UNKNOWN, never null.
     */
    public static OutWorkType from(String code) {
        for (OutWorkType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
