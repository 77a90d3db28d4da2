package kd.wtc.wtes.common.constants;

/**
 * 计算报告标签存储常量
 */
public interface CalculateReportConstants {

    /**
     * 标签值超过该长度时，全文存入扩展表，标签只保留前LABEL_LENGTH个字符
     */
    int LABEL_LENGTH = 200;

    /**
     * 扩展表labelinfo字段取全文的起始位置
     */
    int FILE_TEXT_TAG_LENGTH = 0;
}
