package kd.wtc.wtes.common.constants;

/**
 * @Description 定义班次流水中排班时段的标识
 *      班前时段 = 1
 *      班内时段 = 2
 *      休息时段 = 3
 *      班后时段 = 4
 */
public interface ShiftSessionConst {

    /**
     * 班前时段
     */
    String SHIFT_BEFORE = "1";

    /**
     * 班内时段，考勤对应的时间段
     */
    String SHIFT_INNER = "2";

    /**
     * 休息时间段
     */
    String RELAX = "3";

    /**
     * 班后时段
     */
    String SHIFT_AFTER = "4";
}
