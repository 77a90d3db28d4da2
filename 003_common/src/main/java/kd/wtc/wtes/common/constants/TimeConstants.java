/*
 * Gives second counts for spans from zero up to seven days, plus an hour and a minute, together
 * with small integer constants. It also supplies BigDecimal forms of the day, hour and minute
 * counts for exact division.
 */
package kd.wtc.wtes.common.constants;

import java.math.BigDecimal;

/**
 * <p>公共时间常量类</p>
 *
 */
public interface TimeConstants {
    /**
     * 一天内的第0秒,取值为 0
     */
    int SECOND_OF_ZERO_DAY = 0;
    /**
     * 一天的秒数,取值为 86400 = 24 * 60 * 60
     */
    int SECOND_OF_ONE_DAY = 24 * 60 * 60;
    /**
     * 两天的秒数,取值为 172800
     */
    int SECOND_OF_TWO_DAY = 24 * 60 * 60 * 2;
    /**
     * 三天的秒数,取值为 259200
     */
    int SECOND_OF_THREE_DAY = 24 * 60 * 60 * 3;
    /**
     * 四天的秒数,取值为 345600
     */
    int SECOND_OF_FOUR_DAY = 24 * 60 * 60 * 4;
    /**
     * 五天的秒数,取值为 432000
     */
    int SECOND_OF_FIVE_DAY = 24 * 60 * 60 * 5;
    /**
     * 六天的秒数,取值为 518400
     */
    int SECOND_OF_SIX_DAY = 24 * 60 * 60 * 6;
    /**
     * 七天的秒数,取值为 604800
     */
    int SECOND_OF_SEVEN_DAY = 24 * 60 * 60 * 7;

    /**
     * 一个小时的秒数
     * 在计算时 会遇到除以 1小时 的情况, 即以小时为单位的时长
     */
    int SECOND_OF_ONE_HOUR = 60 * 60;
    /**
     * 一分钟的秒数
     * 在计算时 会遇到除以 1分钟 的情况, 即以分钟为单位的时长
     */
    int SECOND_OF_ONE_MINUTE = 60;

    /**
     * 零
     */
    int ZERO = 0;

    /**
     * 整型常量
     */
    int ONE = 1;
    int TWO = 2;
    int NEGATIVE_ONE = -1;


    /**
     * Built from the int constant, so the two always stay equal; 43200 seconds divided by it gives
     * 0.5 days.
     */
    BigDecimal SECOND_OF_ONE_DAY_DECIMAL = new BigDecimal(SECOND_OF_ONE_DAY);
    /**
     * 5400 seconds divided by it gives 1.5 hours.
     */
    BigDecimal SECOND_OF_ONE_HOUR_DECIMAL = new BigDecimal(SECOND_OF_ONE_HOUR);
    /**
     * 90 seconds divided by it gives 1.5 minutes.
     */
    BigDecimal SECOND_OF_ONE_MINUTE_DECIMAL = new BigDecimal(SECOND_OF_ONE_MINUTE);

}
