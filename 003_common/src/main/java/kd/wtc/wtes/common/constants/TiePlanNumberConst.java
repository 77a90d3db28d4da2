/*
 * Names the phases of the tie engine plan and the steps inside them. Each phase has a short code,
 * and most step codes are that code plus an underscore and a step index, so RA gives RA_1 to RA_3.
 */
package kd.wtc.wtes.common.constants;

/**
 * <p>
 * tie引擎阶段 step编号
 */
public interface TiePlanNumberConst {

    //原始数据阶段
    String PHASE_RAW = "RA";

    //原始数据step
    String STEP_RAW_1 = "RA_1";

    /**
     * Second raw-data step, RA plus _2.
     */
    String STEP_RAW_2 = "RA_2";

    String STEP_RAW_3 = "RA_3";

    //加班数据阶段
    String PHASE_OT = "OT";

    //加班数据step1
    String STEP_OT_1 = "OT_1";

    /**
     * Overtime steps run on from OT_1 to OT_4.
     */
    String STEP_OT_2 = "OT_2";

    String STEP_OT_3 = "OT_3";

    String STEP_OT_4 = "OT_4";

    //考勤数据阶段
    String PHASE_ATT = "ATT";

    //考勤数据step1
    String STEP_ATT_1 = "ATT_1";

    //校验阶段计算
    String PHASE_VA = "VA";

    /**
     * Validation steps VA_1 to VA_4 follow the phase code VA.
     */
    String STEP_VA_1 = "VA_1";

    String STEP_VA_2 = "VA_2";

    String STEP_VA_3 = "VA_3";

    String STEP_VA_4 = "VA_4";

    //异常阶段计算
    String PHASE_EX = "EX";

    /**
     * Exception steps EX_1 to EX_4.
     */
    String STEP_EX_1 = "EX_1";

    String STEP_EX_2 = "EX_2";

    String STEP_EX_3 = "EX_3";

    String STEP_EX_4 = "EX_4";

    //出差阶段计算
    String PHASE_TRAVEL = "TL";

    /**
     * Travel steps use the phase code TL.
     */
    String STEP_TRAVEL_1 = "TL_1";

    String STEP_TRAVEL_2 = "TL_2";

    //TR：时间节点解析
    String PHASE_TIME_RESOLVE = "TR";

    String STEP_TIME_RESOLVE_1 = "TR_1";

    //记录计算阶段
    String PHASE_RECORD = "RECORD";

    String STEP_RECORD_1 = "RECORD_1";

    String STEP_RECORD_2 = "RECORD_2";

    String STEP_RECORD_3 = "RECORD_3";

    /**
     * No step codes are defined for this phase here.
     */
    String PHASE_SUMMARY="SUMMARY";

    String PHASE_RESET="RESET";


    /**
     * 精度阶段
     */
    String PHASE_PRECISION="PRECISION";
    /**
     * 精度step1
     */
    String STEP_PRECISION_1="PRECISION_1";
    /**
     * 增减大阶段
     */
    String PHASE_INCRDECR="INCRDECR";
    /**
     * 增减step
     */
    String STEP_INCRDECR_1="INCRDECR_1";

    /**
     * 记录调整
     */
    String PHASE_RECORD_ADJUST="RECORD_ADJUST";
    String STEP_RECORD_ADJUST_1 ="RECORD_3";

    /**
     * 周期加总
     */
    String PHASE_PRRIOD_SUM = "PHASE_PRRIOD_SUM";
    /**
     * Step code formed from the full phase value PHASE_PRRIOD_SUM plus _1.
     */
    String PHASE_PRRIOD_SUM_1 = "PHASE_PRRIOD_SUM_1";




}
