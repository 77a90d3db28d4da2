/*
 * Holds the shared keys and values for exception processing: entity names, lookup field paths,
 * label keys written on converted item instances, rule-setting way codes and a few plain numbers
 * and booleans.
 */
package kd.wtc.wtes.business.executor.rlex;

/**
 * description: 异常配置常量值
 *
 */
public interface ExConstant {
    /**
     * Used by mergeResult as the expected size of its two-entry result map.
     */
    Integer NUMBER_2 = 2;

    /**
     * 异常配置 上传状态实体
     */
    String PAGE_WTP_EXCONFIG = "wtp_exconfig";

    /**
     * 异常规则历史表
     */
    String PAGE_WTP_EXRULE = "wtp_exrule";


    /**
     * 异常规则运行过程 wtp_exprocess
     */
    String PAGE_WTP_EXPROCESS = "wtp_exprocess";

    /**
     * 文件找异常规则id
     */
    String FILE_RULE_ID = "rule.id";

    /**
     * Regular-expression patterns for a literal opening and a literal closing parenthesis. The
     * backslash is escaped so the pattern does not read it as a group.
     */
    String LEFT_REGEX = "\\(";
    String RIGHT_REGEX = "\\)";

    /**
     * 文件找异常配置明细信息
     */
    String FILE_RULEENTRYENTITY = "ruleentryentity";

    /**
     * 文件找异常配置明细id
     */
    String FILE_EXCONFIGID_ID = "exconfigid.id";

    /**
     * 异常属性（字典表）
     */
    String EX_EX_ATTR = "ex_attr";

    String EX_PUNCH_CARD = "ex_punchCard";

    /**
     * 班次卡片ID
     */
    String EX_SHIT_CARD = "ex_shitCard";

    /**
     * 异常换算的考勤项目需要处理的点名参数
     */
    String EX_PUNCH_POINT = "ex_punchPoint";

    /**
     * 关联异常串码定位
     */
    String EX_EX_PROCESS = "exProcess";

    /**
     * 汇总异常时，标记异常tag表明此为原始异常明细串码
     */
    String EX_ORIG_ATT = "origAttItem";

    /**
     * 异常换算时存储被换算的考勤项目
     */
    String EX_ORIG_ATT_ITEM = "ex_origAttItem";

    /**
     * 异常换算时存储被换算的考勤项目的数值
     */
    String EX_ORIG_ATT_ITEM_V = "ex_origAttItem_v";

    /**
     * 换算逻辑打标 此内容不需要导出
     */
    String EX_NO_EXPORT = "ex_no_export";

    /**
     * 设置规则途径
     */
    String SET_RULE_WAY = "setruleway";

    /**
     * 直接设置
     */
    String SET_RULE_WAY_DIRECT = "1";

    /**
     * 通过规则设置
     */
    String SET_RULE_WAY_RULE = "2";

    /**
     * Plain boolean constants. Fields of an interface are implicitly static and final.
     */
    boolean TRUE = true;

    boolean FALSE = false;


}
