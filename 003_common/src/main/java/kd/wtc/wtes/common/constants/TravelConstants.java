/*
 * Collects the string keys for travel calculation: entity names with the wtp_ prefix, field keys,
 * numbered result codes such as TL_0010 and A0090, and short code values for roster type and unit.
 * The three entry keys for date type, date attribute and date part hold the same strings as
 * DATE_TYPE_ENTRY, DATE_ATT_ENTRY and DATE_PART_ENTRY in IncrDecrConstans.
 */
package kd.wtc.wtes.common.constants;

/**
 *   出差类常量提取
 */
public interface TravelConstants {
    /**
     * 出差计划
     */
    String WTP_TAPLN="wtp_taplan";


    /**
     * 出差计划-明细
     */
    String WTP_TAPLAN_ENTRY="wtp_taplanentry";

    /**
     * 出差类 - 出差计算规则
     */
    String TRAVELRULE="tarvelrule";

    /**
     * 出差管理-出差计算规则
     */
    String WTP_TRAVELRULE="wtp_tarvelrule";
    /**
     * Further entity and field keys, all in lowercase.
     */
    String WTP_TRIPCALCULRULE="wtp_tripcalculrule";
    String TRAVELMETER="travelmeter";
    String TRAVELTYPE="traveltype";
    String ATTITEM="attitem";
    String ROUNTRULE="roundrule";

    /**
     * 出差管理-累计量表
     */
    String WTP_TRAVELMETER="wtp_travelmeter";

    /**
     * 是否日属性
     */
    String IS_DATE_ATTR ="isdateattr";
    /**
     * 是否日类型
     */
    String IS_DATE_TYPE ="isdatetype";
    /**
     * 是否日类型时段
     */
    String IS_DATE_PART ="isdatepart";
    /**
     * Same value as IncrDecrConstans.DATE_TYPE_ENTRY.
     */
    String DATETYPE_ENTRY="datetypeentry";
    String DATEATTRIBUTE_ENTRY="dateattentry";
    String DATETYPEPERIOD_ENTRY="datepartentry";

    /**
     * 日类型
     */
    String DATETYPE="datetype";

    /**
     * 公共日类型
     */
    String WTPDATETYPE="wtpdatetype";

    /**
     * 日属性
     */
    String DATEPROPERTY="dateproperty";
    /**
     * Key written in camelCase, unlike the lowercase field keys in this interface.
     */
    String TRAVEL_TYPE_ID_TO_TRAVEL_RULE_MAP = "travelTypeId2TravelRuleMap";
    // TL_0010 不适用原始出差时长
    String INVALID_TRAVEL_TIME_RAW_NUMBER = "TL_0010";
    // TL_0020 适用原始出差时长
    String VALID_TRAVEL_TIME_RAW_NUMBER = "TL_0020";
    // TL_0030 不适用复算出差时长
    String INVALID_TRAVEL_TIME_NUMBER = "TL_0030";
    // TL_0040 适用复算出差时长
    String VALID_TRAVEL_TIME_NUMBER = "TL_0040";
    // A0090-出差时长
    String TRAVEL_ATT_ITEM_NUMBER = "A0090";

    /**
     * 排班类型
     */
    String ROSTERTYPE="rostertype";
    /**
     * 休息
     */
    String ROSTER_TYPE_OFF="2";
    /**
     * 不休息
     */
    String ROSTER_TYPE_UN_OFF="1";

    String UNIT="unit";

    /**
     * Code values of the unit field, compared as strings: "A" for day and "B" for hour.
     */
    String UNIT_DAY="A";
    String UNIT_HOUR="B";

    String BO="bo";
    String ID="id";

    String NUMBER="number";

}
