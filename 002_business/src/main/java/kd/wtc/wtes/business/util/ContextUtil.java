/*
 * Static accessors that pull precomputed inputs out of a TieContextStd by fixed keys and cast them
 * to their model types, so calculation steps share one place for these lookups. Most getters read
 * one init parameter directly. A few getters (attendance file, shift spec, date type and date
 * attribute) chain their lookups: they first fetch a cabinet or shift table, then pick the entry
 * for the context's attendance person and chain date. The plain getInitParam lookups hand back
 * whatever is stored, including null, while some keys go through getInitParamMust with an expected
 * class. The shift-period helpers scan the stored period list by number, id or number prefix.
 */
package kd.wtc.wtes.business.util;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.wtc.wtbs.common.enums.DateAttribute;
import kd.wtc.wtbs.common.model.common.DateType;
import kd.wtc.wtbs.common.model.evaluation.RoundWrapper;
import kd.wtc.wtes.business.executor.timeaffiliation.model.Holiday;
import kd.wtc.wtes.business.init.LogicCardData;
import kd.wtc.wtes.business.model.AttBillTimeBucketData;
import kd.wtc.wtes.business.model.AttFileCabinet;
import kd.wtc.wtes.business.model.AttFileModel;
import kd.wtc.wtes.business.model.AttItemSpecData;
import kd.wtc.wtes.business.model.AttPeriodTable;
import kd.wtc.wtes.business.model.ConfigMix;
import kd.wtc.wtes.business.model.Roster;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.ShiftTable;
import kd.wtc.wtes.business.model.ShiftTableSingle;
import kd.wtc.wtes.business.model.attrecordadjust.AttRecordAdjustData;
import kd.wtc.wtes.business.model.base.PunchCardPair;
import kd.wtc.wtes.business.model.base.ShiftPeriod;
import kd.wtc.wtes.business.model.base.ShiftTypeEnum;
import kd.wtc.wtes.business.model.rlra.AttItemLabelConfigData;
import kd.wtc.wtes.business.model.rlra.AttStatusConfigData;
import kd.wtc.wtes.business.model.rlra.PunchCardTagData;
import kd.wtc.wtes.business.ruleengine.RuleEngineMetaData;
import kd.wtc.wtes.business.std.chain.TieContextStd;

/**
* Context 复杂入参获取工具
*/
public final class ContextUtil {

    /**
     * Private constructor; the class only offers static methods.
     */
    private ContextUtil(){

    }

    /**
     * 获取考勤档案id
     * @param context
     * @param shiftDate
     * @return
     */
    public static Long getAttFileId(TieContextStd context, LocalDate shiftDate){
        // Returns null instead of failing when no attendance file is found for the person on the
        // given shift date.
        AttFileModel attFile = getAttFile(context,shiftDate);
        return attFile == null? null : attFile.getId();
    }

    /**
     * 获取考勤档案
     * @param context
     * @param shiftDate
     * @return
     */
    public static AttFileModel getAttFile(TieContextStd context, LocalDate shiftDate) {
        // Keyed by both the context's attendance person and the given date, so callers must pass
        // the date they are evaluating rather than assume the chain date.
        return getAttFileCabinet(context).getByAttPersonIdAndDate(context.getAttPersonId(),shiftDate);
    }

    /**
     * 获取考勤档案缓存
     * @param context
     * @return
     */
    public static AttFileCabinet getAttFileCabinet(TieContextStd context){
        // Fetched with getInitParamMust and the expected class, unlike the cast-based getters
        // below, which pass a stored null straight through.
        return context.getInitParamMust("ATT_FILE",AttFileCabinet.class);
    }

    /**
     * 获取当日考勤档案
     * @param context
     * @return
     */
    public static AttFileModel getCurrentAttFile(TieContextStd context){
        // Same lookup as getAttFile, with the date fixed to the context's chain date.
        return getAttFile(context,context.getChainDate());
    }

    /**
     * 获取考勤项目配置
     * @param context
     * @return
     */
    public static AttItemSpecData getAttItemSpecData(TieContextStd context){
        return context.getInitParamMust("ATT_ITEM_SPEC",AttItemSpecData.class);
    }

    /**
     * 获取人员排班表
     * @param context
     * @return
     */
    public static ShiftTable getShiftTable(TieContextStd context){
        // The shift table for all persons is stored under the ROSTER key; the per-person table is
        // selected from it afterwards.
        return context.getInitParamMust("ROSTER",ShiftTable.class);
    }

    /**
     * Narrows the shared shift table to the context's attendance person; getCurrentDateType and
     * getCurrentDateAttribute build on this.
     */
    public static ShiftTableSingle getCurrentShiftTable(TieContextStd context){
        return getShiftTable(context).getByAttPersonId(context.getAttPersonId());
    }

    /**
     * 获取节假日信息
     * Map<Long, Holiday>
     * @param context
     * @return
     */
    public static Map<Long, Holiday> getHolidayMap(TieContextStd context){
        // Unchecked cast: the key and value types are not verified here, so a wrongly typed entry
        // only fails later when its elements are used.
        return (Map<Long, Holiday>) context.getInitParam("HOLIDAY_MAP");
    }

    /**
     * 获取配置组合
     *
     * @param context
     * @return
     */
    public static ConfigMix getConfigMix(TieContextStd context){
        // Plain class cast: a stored value of another type throws ClassCastException here, while
        // null passes through the cast.
        return (ConfigMix)context.getInitParam("CONFIG_MIX");
    }

    /**
     * 获取单据时间段信息
     *
     * @param context
     * @return
     */
    public static AttBillTimeBucketData getAttBillTimeBucketData(TieContextStd context){
        return (AttBillTimeBucketData) context.getInitParam("BILL_TIME_BUCKET");
    }

    /**
     * 获取修约信息
     *
     * @param context
     * @return
     */
    public static Map<Long, RoundWrapper> getRoundWrapperMap(TieContextStd context){
        // Same unchecked-map pattern as getHolidayMap, read from the ROUND_SPEC key.
        return (Map<Long, RoundWrapper>) context.getInitParam("ROUND_SPEC");
    }

    /**
     * 获取考勤期间
     *
     * @param context
     * @return
     */
    public static AttPeriodTable getAttPeriodTable(TieContextStd context){
        return context.getInitParamMust("ATT_PERIOD",AttPeriodTable.class);
    }

    /**
     * 获取逻辑卡数据
     *
     * @param context
     * @return
     */
    public static LogicCardData getLogicCardData(TieContextStd context){
        return (LogicCardData) context.getInitParam("LOGIC_CARD");
    }


    /**
     * 获取考勤记录修改
     *
     * @param context
     * @return
     */
    public static AttRecordAdjustData getAttRecordAdjustData(TieContextStd context){
        return (AttRecordAdjustData) context.getInitParam("ATT_RECORD_ADJUST");
    }

    /**
     * 获取考勤项目标签数据
     *
     * @param context
     * @return
     */
    public static AttItemLabelConfigData getAttItemLabelConfigData(TieContextStd context){
        return (AttItemLabelConfigData) context.getInitParam("ATT_LABEL_RELATION");
    }

    /**
     * 获取打卡点标签映射
     *
     * @param context
     * @return
     */
    public static PunchCardTagData getPunchCardTagData(TieContextStd context){
        return (PunchCardTagData) context.getInitParam("CHECKPOINT_TAG");
    }

    /**
     * 获取考勤状态配置数据
     *
     * @param context
     * @return
     */
    public static AttStatusConfigData getAttStatusConfigData(TieContextStd context){
        return (AttStatusConfigData) context.getInitParam("ATT_STATUS_RELATION");
    }

    /**
     * 获取考勤当日班次规格
     * @param context
     * @return
     */
    public static ShiftSpec getShiftSpec(TieContextStd context){
        // Chains three lookups: the shift table, then the context person's single table, then the
        // roster for the chain date. Each result is dereferenced directly, so every step must find
        // an entry.
        ShiftTable shiftTable = getShiftTable(context);
        ShiftTableSingle single = shiftTable.getByAttPersonId(context.getAttPersonId());
        Roster roster = single.getRoster(context.getChainDate());
        return roster.getShiftSpec();
    }

    // 获取当前chainDate和attPersonId的日历类型
    public static DateType getCurrentDateType(TieContextStd context) {
        return getCurrentShiftTable(context).getDateType(context.getChainDate());
    }

    // 获取当前chainDate和attPersonId的日期属性
    public static DateAttribute getCurrentDateAttribute(TieContextStd context) {
        return getCurrentShiftTable(context).getDateAttribute(context.getChainDate());
    }
    /**
     * 获取打卡点列表
     *
     * @param context
     * @return
     */
    public static List<PunchCardPair> getPunchCardPairs(TieContextStd context){
        return (List<PunchCardPair>) context.getInitParam("PUNCH_CARD_PAIR");
    }

    /**
     * 根据打卡点编号获取打卡点ID
     * @param context
     * @param number
     * @return 0 if not exist
     */
    public static long getPunchCardPairId(TieContextStd context, String number) {
        // Reads the same PUNCH_CARD_PAIR list as getPunchCardPairs; number must be non-null
        // because it is the receiver of equals.
        List<PunchCardPair> punchCardPairs = (List<PunchCardPair>) context.getInitParam("PUNCH_CARD_PAIR");
        if(Objects.nonNull(punchCardPairs)){
            // Collects every match but returns the first in list order; with numbers A, B, A on
            // ids 1, 2, 3, asking for A returns 1.
            List<PunchCardPair> pairs = punchCardPairs.stream().filter(punchCardPair -> number.equals(punchCardPair.getNumber()
            )).collect(Collectors.toList());
            if(!pairs.isEmpty()){
                return pairs.get(0).getId();
            }
        }
        // 0 stands for both a missing list and no matching number, so callers cannot tell these
        // apart.
        return 0;
    }

    /**
     * Same first-match-by-number search as getPunchCardPairId, run over the SHIFT_PERIOD list. It
     * returns 0 when the list is absent or nothing matches, and it needs a non-null number.
     */
    public static long getShiftPeriodId(TieContextStd context, String number) {
        List<ShiftPeriod> shiftPeriods = (List<ShiftPeriod>) context.getInitParam("SHIFT_PERIOD");
        if(Objects.nonNull(shiftPeriods)){
            List<ShiftPeriod> pairs = shiftPeriods.stream().filter(shiftPeriod -> number.equals(shiftPeriod.getNumber()
            )).collect(Collectors.toList());
            if(!pairs.isEmpty()){
                return pairs.get(0).getId();
            }
        }
        return 0;
    }

    /**
     * Linear scan for the first period whose id equals the argument, whose number is then mapped
     * through ShiftTypeEnum.matchByNumber; returns null when no id matches. The list is iterated
     * without a null check, so the SHIFT_PERIOD entry must be present.
     */
    public static ShiftTypeEnum getShiftTypeById(TieContextStd context, long id) {
        List<ShiftPeriod> shiftPeriods = (List<ShiftPeriod>) context.getInitParam("SHIFT_PERIOD");
        for(ShiftPeriod shiftPeriod : shiftPeriods) {
            if(shiftPeriod.getId() == id){
                return ShiftTypeEnum.matchByNumber(shiftPeriod.getNumber());
            }
        }
        return null;
    }

    public static List<ShiftPeriod> getShiftPeriodByType(TieContextStd context, ShiftTypeEnum shiftTypeEnum) {
        List<ShiftPeriod> shiftPeriods = (List<ShiftPeriod>) context.getInitParam("SHIFT_PERIOD");
        // Keeps the periods whose number starts with the enum's number_prefix and sorts them by
        // number as strings. A number ending in 10 therefore comes before the same prefix ending
        // in 2. The list and every period number must be non-null.
        List<ShiftPeriod> result = shiftPeriods.stream()
                .filter( shiftPeriod -> shiftPeriod.getNumber().startsWith(shiftTypeEnum.number_prefix))
                .sorted(Comparator.comparing(ShiftPeriod::getNumber)).collect(Collectors.toList());
        return result;
    }

    /**
     * Resolves the type from the number alone through ShiftTypeEnum.matchByNumber.
     */
    public static ShiftTypeEnum getShiftTypeByNumber(TieContextStd context, String number) {
        return ShiftTypeEnum.matchByNumber(number);
    }


    /**
     * 计算明细用的规则引擎元数据
     * RuleEngineMetaData
     * @param context
     * @return
     */
    public static RuleEngineMetaData getRuleEngineMetaData(TieContextStd context){
        // Cast from the RULE_ENGINE init parameter; null passes through when nothing is stored.
        return (RuleEngineMetaData) context.getInitParam("RULE_ENGINE");
    }


    /**
     * 日期类型与日期属性映射 日历号-日期属性
     * Map<Long,String>
     * @param context
     * @return
     */
    public static Map<Long,String> getDataRangeMap(TieContextStd context){
        // Unchecked map from Long keys to String values, read from the DATE_RANGE key.
        return (Map<Long,String>) context.getInitParam("DATE_RANGE");
    }
}
