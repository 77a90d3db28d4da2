/*
 * Shared constants for attendance configuration: field keys used to read plan, rule and
 * custom-duration entries, the number and bid pairs of two fixed attendance items, and the
 * calculation-method codes "0" and "1" that AttCustomDuration.getSeconds compares against each
 * duration entry to decide whether to add or subtract.
 */
package kd.wtc.wtes.business.model.attconfig;

/**
 * 考勤配置相关常量类
 */
public interface AttConfigConst {

    /**
     * 基础字段
     */
    String KEY_HISFIELDS = "id,name,boid,number,bsled,bsed";

    /**
     * 应出勤时长项目
     */
    String SHOULD_ATT_ITEM_NUMBER = "AT_1010";
    Long SHOULD_ATT_ITEM_BID = 1440641528534937600L;

    /**
     * 原始出勤时长项目
     */
    String ORIGIN_ATT_ITEM_NUMBER = "AT_1020";
    Long ORIGIN_ATT_ITEM_BID = 1440642164265594880L;

    /**
     * 考勤组考勤规则相关字段
     */

    String KEY_SETRULEWAY = "setruleway";
    /**
     * Stored under KEY_SETRULEWAY as text, so comparisons against it need string equality rather
     * than a numeric check.
     */
    String SETRULEWAY_RULEENGINE = "2";
    String KEY_ATTPLAN_ENTRY = "attplanruleentry";
    String KEY_ATTRULE = "attrule";
    String KEY_INATTITEM = "attitem1010";
    String KEY_ORIATTITEM = "attitem1020";

    /**
     * 考勤规则相关字段
     */
    String KEY_ATTRULE_ENTRY = "attendruleentity";
    String KEY_CUSTOM_DURATION = "attcustime";
    String KEY_CUSTOMDURATION_ENTRY = "attcustimeattentity";
    String KEY_CUS_ATTITEM = "attitemcus";
    String KEY_CUS_CALCMETHOD = "calcmethod";
    String KEY_CUSTOMDURATION_CONDENTRY = "condentity";
    String KEY_CUS_EXISTATT = "existatt";
    String KEY_CUS_NOCOUNTATT = "nocountatt";

    /**
     * 考勤项目相关字段
     */
    String KEY_ATTITEM = "attitem";

    /**
     * 算法：
     * 加算
     */
    String CALMETHOD_ADD = "0";

    /**
     * 算法：
     * 减算
     */
    String CALMETHOD_SUB = "1";

}
