package kd.wtc.wtes.common.constants;

/**
 * <p>Tie引擎常量</p>
 *
 */
public interface TieExporterConstants {
    /**
     * 任务编号
     */
    String FIELD_TASKID = "taskid";
    /**
     * 版本号
     */
    String FIELD_VERSION = "version";
    /**
     * 请求id
     */
    String FIELD_REQUEST = "request";
    /**
     * 文件总行数
     */
    String FIELD_LINESUM = "linesum";
    /**
     * 运行成功行数
     */
    String FIELD_LINESUCCESS = "linesuccess";
    /**
     * 运行失败行数
     */
    String FIELD_LINEFAILED = "linefailed";
    /**
     * 解析环节抛弃行数
     */
    String FIELD_LINENOTRUN = "linenotrun";
    /**
     * 总链数
     */
    String FIELD_CHAINSUM = "chainsum";
    /**
     * 已完成链数
     */
    String FIELD_CHAINFINISH = "chainfinish";
    /**
     * 处理状态
     */
    String FIELD_STATUS = "status";
    /**
     * 信息汇总
     */
    String FIELD_MESSAGE = "message";
    /**
     * 信息级别
     */
    String FIELD_MESSAGELEVEL = "messagelevel";
    /**
     * 任务状态刷新时间
     */
    String FIELD_TASKSTATUSREFRESHTIME = "taskstatusrefreshtime";
    /**
     * 开始时间
     */
    String FIELD_BEGINTIME = "begintime";
    /**
     * 结束时间
     */
    String FIELD_ENDTIME = "endtime";
    /**
     * Tie引擎id
     */
    String FIELD_TIEENGINGID = "tieengingid";
    /**
     * 考勤人员
     */
    String FIELD_ATTPERSONID = "attpersonid";
    /**
     * 数据处理开始日期
     */
    String FIELD_BEGINDATE = "begindate";
    /**
     * 数据处理结束日期
     */
    String FIELD_ENDDATE = "enddate";
    /**
     * 处理到哪一天
     */
    String FIELD_TIETODATE = "tietodate";
}
