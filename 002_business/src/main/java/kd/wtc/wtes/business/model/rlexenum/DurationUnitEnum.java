/*
 * Converts duration values between seconds and the second, minute and hour units, using a
 * seconds-per-unit factor held in each constant, plus a sentinel constant for unrecognised codes.
 * Callers pass a unit code string, which getByCode resolves. Both conversion methods return null
 * for a null value or an unknown code instead of throwing, so only the three real factors ever
 * reach arithmetic.
 */
package kd.wtc.wtes.business.model.rlexenum;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

public enum DurationUnitEnum {

    /**
     * 秒
     */
    UNIT_SECOND(new MultiLangEnumBridge("秒", "DurationUnitEnum_0", "wtc-wtes-business"),"second",1),
    /***
     * 分钟
     */
    UNIT_MINUTE(new MultiLangEnumBridge("分钟", "DurationUnitEnum_1", "wtc-wtes-business"),"minute",60),
    /**
     * 小时
     */
    UNIT_HOUR(new MultiLangEnumBridge("小时", "DurationUnitEnum_2", "wtc-wtes-business"),"hour",3600),
    /**
     * 错误的时长单位
     */
    UNIT_ERROR(new MultiLangEnumBridge("没匹配的单位", "DurationUnitEnum_3", "wtc-wtes-business"),"error",0),
    ;
    private MultiLangEnumBridge desc;
    private final String code;
    /**
     * Seconds in one unit; the sentinel holds 0, which the conversions never use because they
     * return null for it first.
     */
    private final Integer number;

    DurationUnitEnum(MultiLangEnumBridge desc, String code, Integer number) {
        this.desc = desc;
        this.code = code;
        this.number = number;
    }

    /**
     * The localized text is loaded on each call rather than cached.
     */
    public String getDesc() {
        return desc.loadKDString();
    }

    public String getCode() {
        return code;
    }

    public Integer getNumber() {
        return number;
    }

    /**
     * 根据编码获取单位
     */
    public static DurationUnitEnum getByCode(String code) {
        // Scans the constants in declaration order; every constant has a non-null code, so a null
        // or unknown code matches nothing and falls through to UNIT_ERROR.
        for (DurationUnitEnum value : DurationUnitEnum.values()) {
            if (value.getCode().equals(code)) {
                return value;
            }
        }
        return UNIT_ERROR;
    }

    /**
     * 将时长值按照单位转换为秒
     */
    public static BigDecimal changeValueToSecond(String code, BigDecimal value) {
        if (null == value) {
            return null;
        }
        DurationUnitEnum unitEnum = getByCode(code);
        if (unitEnum == UNIT_ERROR) {
            return null;
        }
        // Example: code "minute" with 2.5 gives 2.5 × 60 = 150.0 seconds; multiply does no
        // rounding.
        return value.multiply(new BigDecimal(unitEnum.number));
    }


    /**
     * 将秒转换为对应单位的数值
     */
    public static BigDecimal changeSecondsToUnit(String code, BigDecimal value) {
        if (null == value) {
            return null;
        }
        DurationUnitEnum unitEnum = getByCode(code);
        if (unitEnum == DurationUnitEnum.UNIT_ERROR) {
            return null;
        }
        /*保留6位小数，四舍五入*/
        return value.divide(new BigDecimal(unitEnum.number),6, RoundingMode.HALF_UP);
    }
}
