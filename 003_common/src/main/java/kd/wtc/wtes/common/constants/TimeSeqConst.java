package kd.wtc.wtes.common.constants;

/**
 * <p>多时段顺序定义</p>
 *
 */
public interface TimeSeqConst {
    /**
     * 考勤1
     */
    int ATT_1 = 1;
    /**
     * 考勤2
     */
    int ATT_2 = 2;
    /**
     * 考勤3
     */
    int ATT_3 = 3;
    /**
     * 考勤4
     */
    int ATT_4 = 4;
    /**
     * 考勤5
     */
    int ATT_5 = 5;
    /**
     * 休息1
     */
    int REST_1 = 6;
    /**
     * 休息2
     */
    int REST_2 = 7;
    /**
     * 休息3
     */
    int REST_3 = 8;
    /**
     * 休息4
     */
    int REST_4 = 9;
}
