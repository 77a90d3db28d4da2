package kd.wtc.wtes.business.core.report;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * @Description 计算日志记录的K和V
 * 
 */
public interface TieReportKDStrings {

    /**
     * 数据包路由
     */
    MultiLangEnumBridge DATA_PACKAGE_ROUTER = new MultiLangEnumBridge("数据包路由", "TieReportConst_1", "wtc-wtes-business");

    /**
     * 数据包提交数
     */
    MultiLangEnumBridge DATA_PACKAGE_COMMITTED = new MultiLangEnumBridge("数据包提交总数", "TieReportConst_2", "wtc-wtes-business");

    /**
     * 引擎回调
     */
    MultiLangEnumBridge ENGINE_CALLBACK = new MultiLangEnumBridge("引擎回调", "TieReportConst_3", "wtc-wtes-business");

    /**
     * 引擎上报器
     */
    MultiLangEnumBridge ENGINE_EXPORTER = new MultiLangEnumBridge("引擎状态上报器", "TieReportConst_4", "wtc-wtes-business");

    /**
     * 引擎状态变迁耗时
     */
    MultiLangEnumBridge ENGINE_STATE_CHANGED = new MultiLangEnumBridge("引擎状态变更耗时", "TieReportConst_5", "wtc-wtes-business");

    /**
     * 考勤主体初始化
     */
    MultiLangEnumBridge ATT_SUBJECT_INIT = new MultiLangEnumBridge("考勤主体初始化", "TieReportConst_6", "wtc-wtes-business");
    /**
     * 参与计算考勤主体总数
     */
    MultiLangEnumBridge ATT_SUBJECTS_NUM = new MultiLangEnumBridge("参与计算考勤主体总数", "TieReportConst_7", "wtc-wtes-business");

    /**
     * 不参与计算考勤主体总数
     */
    MultiLangEnumBridge EXCLUDE_ATT_SUBJECTS_NUM = new MultiLangEnumBridge("不参与计算考勤主体总数", "TieReportConst_8", "wtc-wtes-business");

}
