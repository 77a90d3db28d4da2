package kd.wtc.wtes.business.model.base;

/**
 * 班次时段类型。时段（wtbd_shiftperiod）的编码以类型的编码前缀开头，例如 1020_01_S_001 为第一个普通出勤时段。
 */
public enum ShiftTypeEnum {
    /**
     * 普通出勤时段
     */
    WORK("1020_01_S"),
    /**
     * 核心出勤时段
     */
    CORE_WORK("1020_02_S"),
    /**
     * 班次内加班时段
     */
    OVER_WORK("1020_03_S"),
    /**
     * 休息时段
     */
    REST("1030_01_S"),
    /**
     * 无计划时段
     */
    NO_OFF_PLAN("1050_01_S");

    public final String number_prefix;

    ShiftTypeEnum(String numberPrefix) {
        this.number_prefix = numberPrefix;
    }

    /**
     * The type whose prefix starts the period number; null for a null or unmatched number.
     */
    public static ShiftTypeEnum matchByNumber(String number) {
        if (number == null) {
            return null;
        }
        for (ShiftTypeEnum type : values()) {
            if (number.startsWith(type.number_prefix)) {
                return type;
            }
        }
        return null;
    }
}
