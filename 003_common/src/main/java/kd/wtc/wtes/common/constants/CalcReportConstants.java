package kd.wtc.wtes.common.constants;

/**
 * <p>计算报告节点与标签名称</p>
 */
public interface CalcReportConstants {
    /**
     * 计算报告
     */
    String CALCULATE_REPORT = "calculateReport";
    /**
     * 版本号
     */
    String VERSION = "version";
    /**
     * 创建人
     */
    String CREATOR = "creator";
    /**
     * 子任务分发时间
     */
    String SUBTASK_DISPATCHED_TIME = "subTaskDispatchedTime";
    /**
     * 开始时间
     */
    String START_TIME = "startTime";
    /**
     * 结束时间
     */
    String END_TIME = "endTime";
    /**
     * 耗时
     */
    String ELAPSED = "elapsed";
    /**
     * 耗时(毫秒)
     */
    String ELAPSED_MILLISECOND = "elapsedMillisecond";
    /**
     * 成功
     */
    String RESULT_SUCCESS = "success";
    /**
     * 失败
     */
    String RESULT_FAILED = "failed";
    /**
     * 失败原因
     */
    String RESULT_FAILED_REMARK = "failedRemark";
    /**
     * 计算结果
     */
    String CALCULATE_RESULT = "calculateResult";
    /**
     * 排除信息
     */
    String EXCLUDE_MESSAGE = "excludeMessage";
    /**
     * 引擎消息
     */
    String TIE_MESSAGE = "tieMessage";
    /**
     * 参数初始化
     */
    String PARAM_INIT = "paramInit";
    /**
     * 参数编码
     */
    String PARAM_CODE = "paramCode";
    /**
     * 初始化结果
     */
    String INIT_RESULT = "initResult";
    /**
     * 计算管道
     */
    String CALCULATE_PIPELINE = "calculatePipeline";
    /**
     * 计算日期范围
     */
    String CALCULATE_DATE_RANGER = "calculateDateRange";
    /**
     * 计算链
     */
    String CALCULATE_CHAIN = "calculateChain";
    /**
     * 计算链结果
     */
    String CALCULATE_CHAIN_RESULT = "calculateChainResult";
    /**
     * 核算方案
     */
    String CALCULATE_CHAIN_TIESCHEME = "calculateChainTieScheme";
    /**
     * 计算阶段
     */
    String CALCULATE_PHASE = "calculatePhase";
    /**
     * 计算步骤
     */
    String CALCULATE_STEP = "calculateStep";
    /**
     * 计算步骤结果
     */
    String CALCULATE_STEP_RESULT = "calculateStepResult";
    /**
     * 计算步骤数据节点
     */
    String CALCULATE_STEP_DATA_NODE = "calculateStepDataNode";
    /**
     * 未知
     */
    String CALCULATE_UNKOWN = "unknown";
    /**
     * 分批存储耗时
     */
    String STORE_BATCH_TIME = "storeBatchTime";
    /**
     * 单批存储耗时
     */
    String ONCE_STORE_BATCH_TIME = "onceStoreBatchTime";
    /**
     * 单批存储条数
     */
    String STORE_BATCH_NUM = "storeBatchNum";
    /**
     * 考勤记录存储耗时
     */
    String ATTRECORD_STORE_TIME = "attRecordStoreTime";
    /**
     * 日明细存储耗时
     */
    String DAILYDETAIL_STORE_TIME = "dailyDetailStoreTime";
    /**
     * 异常记录存储耗时
     */
    String EXRECORD_STORE_TIME = "exRecordStoreTime";
    /**
     * 考勤记录调整存储耗时
     */
    String ATTRECORDADJUST_STORE_TIME = "attRecordAdjustStoreTime";
    /**
     * 计数消息存储耗时
     */
    String COUNTMSGRECORD_STORE_TIME = "countMsgRecordStoreTime";
    /**
     * 计算明细存储耗时
     */
    String CALCULATEDETAIL_STORE_TIME = "calculateDetailStoreTime";
}
