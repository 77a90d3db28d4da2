package kd.wtc.wtes.business.model.attitem;

/**
 * 考勤项目的数据类型，编码即考勤项目 datatype 字段的值。
 */
public enum DataType {
    /**
     * 次数
     */
    TIMES("0"),
    /**
     * 时长
     */
    DURATION("1"),
    /**
     * 其他（既非次数也非时长）
     */
    OTHER("");

    public final String code;

    DataType(String code) {
        this.code = code;
    }

    /**
     * An unmatched or null code gives OTHER, never null.
     */
    public static DataType of(String code) {
        if (TIMES.code.equals(code)) {
            return TIMES;
        }
        if (DURATION.code.equals(code)) {
            return DURATION;
        }
        return OTHER;
    }
}
