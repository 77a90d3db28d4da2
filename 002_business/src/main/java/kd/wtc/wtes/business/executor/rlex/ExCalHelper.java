/*
 * Support code for the exception calculation. It loads time-sequenced scheme, rule and
 * configuration versions, builds them into package, rule and config models, creates calculated
 * item values linked to their sources, and turns stored filter conditions into an expression
 * string. Loading comes first: getHisDyArr queries versions by id set and date window, and
 * getExConfMap groups config versions by boid. These maps feed getExSchemeHisList, which calls
 * getExRule, which calls getConfigList. parseCondition decodes filter JSON into rows, and
 * conditionParse renders them using bracket, fileName and logic. All methods are static and hold
 * no state between calls.
 */
package kd.wtc.wtes.business.executor.rlex;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.filter.FilterValue;
import kd.bos.entity.filter.SimpleFilterRow;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.util.StringUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.timeseq.TimeSeqAvailableBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.EvaluationRuleModel;
import kd.wtc.wtes.business.model.ExAttPackage;
import kd.wtc.wtes.business.model.rlex.ExConfig;
import kd.wtc.wtes.business.model.rlex.ExConfigEntry;
import kd.wtc.wtes.business.model.rlex.ExRuleEntry;
import kd.wtc.wtes.business.model.rlex.ExRulePackage;
import kd.wtc.wtes.business.model.rlexenum.DurationUnitEnum;
import kd.wtc.wtes.business.model.rlexenum.ExDealTypeEnum;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.datanode.AttItemValue;
import kd.wtc.wtes.business.std.datanode.AttItemValueStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;
import kd.wtc.wtes.business.util.TimeSeqEntityGenerateUtils;
import kd.wtc.wtes.common.util.CollectionUtils;
import kd.wtc.wtes.common.util.Label;

/**
 * <p>
 * @Description 异常计算辅助方法
 * </p>
 */
public class ExCalHelper {

    public static DynamicObject[] getHisDyArr(String pageKey, Set<Long> planIdSet, LocalDate startDate,
                                              LocalDate endDate) {
        // A null or empty id set returns an empty array without building a query.
        if (planIdSet == null || planIdSet.size() == 0) {
            return new DynamicObject[] {};
        }
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(pageKey);
        // TimeSeqEntityGenerateUtils builds the filters from the id set and the start and end
        // dates, so only versions in that window are loaded.
        QFilter[] qFilters = TimeSeqEntityGenerateUtils.getQueryCondition(planIdSet, startDate, endDate);
        return serviceHelper.loadDynamicObjectArray(qFilters);
    }

    private static TimeSeqInfo getTimeSeqEntity(DynamicObject entity) {
        return TimeSeqEntityGenerateUtils.getTimeSeqEntity(entity);
    }

    // 构建方案版本列表
    public static List<ExAttPackage> getExSchemeHisList(List<DynamicObject> schemeDyList, Map<Long, List<DynamicObject>> ruleHisMap,
                                                        Map<Long, List<DynamicObject>> configHisMap) {
        // One package is built per scheme version, in input order, and its time-sequence info is
        // read from the same row.
        List<ExAttPackage> ruleHisList = Lists.newArrayListWithExpectedSize(schemeDyList.size());
        for (DynamicObject schemeHis : schemeDyList) {
            TimeSeqInfo timeSeqEntity = getTimeSeqEntity(schemeHis);
            ExAttPackage exAttPackage = new ExAttPackage(
                    schemeHis.getLong("id"),
                    schemeHis.getString("number"), timeSeqEntity);
            // When srw is "2", the package is only flagged for the rule engine and gets no
            // exception rule or process id. Otherwise its rule versions come from ruleHisMap and
            // are null when the rule id has no versions there. The attendance item is set in both
            // cases.
            if ("2".equals(schemeHis.getString("srw"))) {
                exAttPackage.setRuleEngine(true);
            } else {
                TimeSeqAvailableBo<ExRulePackage> exRule = getExRule(schemeHis.getLong("rule.id"), ruleHisMap, configHisMap);
                exAttPackage.setExProcess(schemeHis.getLong("exprocess.id"));
                exAttPackage.setExRule(exRule);
            }
            exAttPackage.setAttItem(schemeHis.getLong("atdattitem.id"));
            ruleHisList.add(exAttPackage);
        }
        return ruleHisList;
    }

    public static Map<Long, List<DynamicObject>> getExConfMap(LocalDate startDate, LocalDate endDate, DynamicObject[] exRuleHisArr) {
        // Config ids are read from every rule version's rule entries, so configs referenced by any
        // version are loaded for the same window.
        Set<Long> configIdHisSet = getConfigIdList(exRuleHisArr);
        DynamicObject[] exConfigArr = getHisDyArr("wtp_exconfig", configIdHisSet, startDate, endDate);
        // Rows are grouped by boid, so all versions of one configuration share one key. For
        // example, versions 11 and 12 with boid 7 give 7 -> [11, 12]; getExRule later looks
        // configs up here by each rule entry's config id.
        return Arrays.stream(exConfigArr).collect(Collectors.groupingBy(dy -> dy.getLong("boid")));
    }

    private static Set<Long> getConfigIdList(DynamicObject[] exRuleHisArr) {
        // A set, so a config used by several entries or rule versions is queried only once; 16 is
        // just the starting capacity.
        Set<Long> configIdHisSet = Sets.newHashSetWithExpectedSize(16);
        for (DynamicObject exRuleHis : exRuleHisArr) {
            DynamicObjectCollection entryList = exRuleHis.getDynamicObjectCollection("ruleentryentity");
            for (DynamicObject entry : entryList) {
                Long configId = entry.getLong("exconfigid.id");
                configIdHisSet.add(configId);
            }
        }
        return configIdHisSet;
    }

    // 构建异常计算规则版本列表
    public static TimeSeqAvailableBo<ExRulePackage> getExRule(long exRuleId, Map<Long, List<DynamicObject>> ruleHisMap,
                                                              Map<Long, List<DynamicObject>> configHisMap) {
        // Null when the rule id has no versions in the map; otherwise one ExRulePackage per
        // version, each with its own entries and config list, all wrapped in a TimeSeqAvailableBo.
        List<DynamicObject> ruleHisList = ruleHisMap.get(exRuleId);
        if (CollectionUtils.isEmpty(ruleHisList)) {
            return null;
        }
        List<ExRulePackage> ruleList = new ArrayList<>(ruleHisList.size());
        for (DynamicObject ruleHis : ruleHisList) {
            // 匹配条件
            DynamicObjectCollection entryEntity = ruleHis.getDynamicObjectCollection("entryentity");
            List<ExRuleEntry> exEntityList = getExProjectEntityList(entryEntity);
            DynamicObjectCollection ruleEntryEntity = ruleHis.getDynamicObjectCollection("ruleentryentity");
            List<TimeSeqAvailableBo<ExConfig>> exConfigList = Lists.newArrayList();
            for (DynamicObject ruleEntry : ruleEntryEntity) {
                Long exConfigId = ruleEntry.getLong("exconfigid.id");
                // A config id missing from configHisMap yields null, and that null is still added,
                // so the list keeps one slot per rule entry in entry order.
                TimeSeqAvailableBo<ExConfig> exConfig = getConfigList(exConfigId, configHisMap);
                exConfigList.add(exConfig);
            }
            ExRulePackage exRulePackage = new ExRulePackage(ruleHis.getLong("id"), ruleHis.getString("number"), getTimeSeqEntity(ruleHis));
            exRulePackage.setConfigList(exConfigList);
            exRulePackage.setEntryPackageList(exEntityList);
            ruleList.add(exRulePackage);
        }
        return new TimeSeqAvailableBo<>(ruleList);
    }

    private static TimeSeqAvailableBo<ExConfig> getConfigList(Long exConfigId, Map<Long, List<DynamicObject>> configHisMap) {
        // Null is returned both when the whole map is empty and when this id has no versions in
        // it.
        if (CollectionUtils.isEmpty(configHisMap) || CollectionUtils.isEmpty(configHisMap.get(exConfigId))) {
            return null;
        }

        List<DynamicObject> configHisListDyn = configHisMap.get(exConfigId);
        List<ExConfig> configList = Lists.newArrayListWithExpectedSize(configHisListDyn.size());

        for (DynamicObject config : configHisListDyn) {
            ExConfig.ExConfigBuilder builder = ExConfig.ExConfigBuilder.newEmp();
            builder.id(config.getLong("id"))
                    .number(config.getString("number")).timeSeqEntity(getTimeSeqEntity(config))
                    .exTypeId(config.getLong("exattribute.id"))
                    .isCustom(config.getBoolean("iscustom"))
                    .isAllPunchCard(config.getBoolean("isallpunchcard"))
                    .isFlexAttendance(config.getBoolean("isflexibleattperiod"))
                    .isOff(config.getBoolean("isoffshift"))
                    .conditions(config.getString("limitfilter"))
                    .periodFilter(config.getLong("periodfilter.id"));
            DynamicObjectCollection aEntryEntity = config.getDynamicObjectCollection("entryentity");
            // The entry list is handed to the builder first and then filled, one ExConfigEntry per
            // stored entry row, in stored order.
            ArrayList<ExConfigEntry> entryList = Lists.newArrayList();
            builder.entryList(entryList);

            for (DynamicObject entryInfo : aEntryEntity) {
                ExConfigEntry.ExConfigEntryBuilder entryBuilder = ExConfigEntry.ExConfigEntryBuilder.getEmp();
                // The connective between the two comparisons is fixed to "and" instead of being
                // read from the row. Units are mapped from their codes through DurationUnitEnum,
                // and the deal type through ExDealTypeEnum.
                entryBuilder.id(entryInfo.getLong("id"))
                        .origAttItem(entryInfo.getLong("originalitem.id"))
                        .backSet(entryInfo.getString("conditionfilter"))
                        .are(entryInfo.getString("are"))
                        .culValue(entryInfo.getBigDecimal("culvalue"))
                        .unit(DurationUnitEnum.getByCode(entryInfo.getString("culunit")))
                        .logic("and")
                        .bre(entryInfo.getString("bre"))
                        .maxValue(entryInfo.getBigDecimal("maxvalue"))
                        .aunit(DurationUnitEnum.getByCode(entryInfo.getString("maxunit")))
                        .roundRule(entryInfo.getLong("roundrule.id"))
                        .dealMethod(entryInfo.getString("dealmethod"))
                        .timeValue(entryInfo.getBigDecimal("timevalue"))
                        .dealType(ExDealTypeEnum.getByCode(entryInfo.getString("dealtype")))
                        .punchCard(entryInfo.getLong("punchcard.id"));
                // Null rows in the item collection are skipped; result item ids keep their stored
                // order and may repeat.
                List<Long> attItems = entryInfo.getDynamicObjectCollection("attitems").stream().filter(Objects::nonNull).map(dy -> dy.getLong("fbasedataid.id")).collect(Collectors.toList());
                entryBuilder.resultAttItems(attItems);
                entryList.add(entryBuilder.build());
            }
            configList.add(builder.build());
        }
        return new TimeSeqAvailableBo<>(configList);
    }

    public static AttItemValue getChangeAttItemValue(List<TieDataNodeStd> nodeStdList,
         AttItemInstance newItemInstance, ExRulePackage exRule, ExRuleEntry ruleEntry) {
        // Links a value produced by an exception rule entry to its parent data nodes, recording
        // the rule under the wtp_exrule entity and the entry as the matched rule.
        return AttItemValue.builder().attItemInstance(newItemInstance)
                .parentDataNodes(nodeStdList)
                .evaluationRule(EvaluationRuleModel.of(exRule.getId(),"wtp_exrule"))
                .matchedRule(ruleEntry)
                .build();
    }

    public static AttItemValue getAttItemValue(List<TimeBucketStd> backBucket, ExConfig config, AttItemInstance newItemInstance) {
        // The buckets are copied into a new list; the configuration is both the evaluation rule,
        // under wtp_exconfig, and the matched rule.
        return AttItemValue.builder().attItemInstance(newItemInstance)
                .parentDataNodes(new ArrayList<>(backBucket))
                .evaluationRule(EvaluationRuleModel.of(config.getId(),"wtp_exconfig"))
                .matchedRule(config)
                .build();
    }

    public static AttItemValue getAttItemValue(AttItemValueStd attItemValueStd,
          ExConfigEntry configEntry,AttItemInstance newItemInstance) {
        // The source value's matched rule must be an ExConfig, or this cast throws
        // ClassCastException. The config becomes the evaluation rule and the entry the matched
        // rule, with the source value as the only parent.
        ExConfig exConfig = (ExConfig) attItemValueStd.getMatchedRule();
        return AttItemValue.builder().attItemInstance(newItemInstance)
                .parentDataNodes(Collections.singletonList(attItemValueStd))
                .evaluationRule(EvaluationRuleModel.of(exConfig.getId(),"wtp_exconfig"))
                .matchedRule(configEntry)
                .build();
    }

    public static AttItemValue changeToAttItemValue(AttItemValueStd attItemValueStd) {
        AttItemInstance origItem = attItemValueStd.getAttItemInstance();
        // A new instance with the same spec, day and seconds receives the original's extra labels
        // plus an origAttItem label set to "true". The evaluation and matched rule are carried
        // over, and the original value becomes the sole parent.
        AttItemInstance attItemInstance = new AttItemInstance(origItem.getAttItemSpec(), origItem.getDay(), origItem.getSeconds());
        attItemInstance.getExtraLabels().addAll(origItem.getExtraLabels());
        attItemInstance.getExtraLabels().add(Label.of("origAttItem",Boolean.TRUE.toString()));
        return AttItemValue.builder().attItemInstance(attItemInstance)
                .parentDataNodes(Collections.singletonList(attItemValueStd))
                .evaluationRule(attItemValueStd.getEvaluationRule())
                .matchedRule(attItemValueStd.getMatchedRule())
                .build();
    }

    private static List<ExRuleEntry> getExProjectEntityList(DynamicObjectCollection entryEntity) {
        List<ExRuleEntry> list = Lists.newArrayList();
        // An empty entry collection returns an empty list.
        if(CollectionUtils.isEmpty(entryEntity)) {
            return list;
        }
        entryEntity.forEach(dy -> {
            ExRuleEntry.ExRuleEntryBuilder builder = ExRuleEntry.ExRuleEntryBuilder.newEmp();
            builder.id(dy.getLong("id"));
            builder.rela(dy.getString("rela"));
            builder.value(dy.getBigDecimal("value"));
            builder.vunit(DurationUnitEnum.getByCode(dy.getString("vunit")));
            // Each of the two comparisons keeps its raw value and unit, plus a value converted by
            // DurationUnitEnum.changeValueToSecond from that unit.
            builder.rawConvertValue(DurationUnitEnum.changeValueToSecond(dy.getString("vunit"), dy.getBigDecimal("value")));
            builder.logic(dy.getString("logic"));
            builder.relas(dy.getString("relas"));
            builder.values(dy.getBigDecimal("values"));
            builder.vunits(DurationUnitEnum.getByCode(dy.getString("vunits")));
            builder.rawConvertValues(DurationUnitEnum.changeValueToSecond(dy.getString("vunits"), dy.getBigDecimal("values")));
            builder.dealType(dy.getString("dealtype"));
            builder.addValue(dy.getBigDecimal("addvalue"));
            DynamicObjectCollection attItem = dy.getDynamicObjectCollection("attitem");
            // Item ids go into a set, so duplicates collapse and order is not kept; null rows are
            // skipped.
            Set<Long> attIds = attItem.stream().filter(Objects::nonNull).map(att -> att.getLong("fbasedataid.id")).collect(Collectors.toSet());
            builder.attItemIds(attIds);
            builder.resAttItem(dy.getLong("resattitem.id"));
            builder.exAttribute(dy.getLong("exattribute.id"));
            list.add(builder.build());
        });
        return list;
    }


    /**
     * Any row whose compare type is not 105 throws KDBizException. Each row renders as left
     * bracket, the row's first filter value, " == ", the param value for its field, right bracket,
     * then a connective. For example, rows (X on field a, left "(", logic "1") and (Y on field b,
     * right ")") with params a=1, b=2 give "( X == 1 or Y == 2 ) ".
     */
    public static StringBuilder conditionParse(List<SimpleFilterRow> filterRow, Map<String, String> param) {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < filterRow.size(); index++) {
            SimpleFilterRow row = filterRow.get(index);
            if (!"105".equals(row.getCompareType())) {
                throw new KDBizException(ResManager.loadKDString("异常计算条件解析异常,条件不是等于", "ExCalHelper_0", "wtc-wtes-business", new Object[0]));
            }
            bracket(sb, row.getLeftBracket());
            fileName(param, sb, row);
            bracket(sb, row.getRightBracket());
            logic(filterRow, sb, index, row);
        }
        return sb;
    }

    private static void logic(List<SimpleFilterRow> filterRow, StringBuilder sb, int index, SimpleFilterRow row) {
        // 关系
        if (StringUtils.isNotEmpty(row.getLogic()) && index < filterRow.size() - 1) {
            if (row.getLogic().equals("0")) {
                sb.append("and").append(' ');
            } else if (row.getLogic().equals("1")) {
                sb.append("or").append(' ');
            } else {
                throw new KDBizException(ResManager.loadKDString("异常计算条件解析异常,条件关系(并且和或者)", "ExCalHelper_1", "wtc-wtes-business", new Object[0]));
            }
        }
    }

    private static void bracket(StringBuilder sb, String bracket) {
        // 左 右 括号
        if(StringUtils.isNotEmpty(bracket)){
            if (bracket.contains("(")) {
                // The replacement adds a space after each bracket, so "((" becomes "( ( " and
                // tokens stay separated.
                sb.append(bracket.replaceAll("\\(", "\\( "));
            }
            if (bracket.contains(")")) {
                sb.append(bracket.replaceAll("\\)", "\\) "));
            }
        }
    }

    private static void fileName(Map<String, String> param, StringBuilder sb, SimpleFilterRow row) {
        String fieldName = row.getFieldName();
        String value = param.get(fieldName);
        // A row whose field name is empty, or whose field has no non-empty value in param, appends
        // nothing here, though its brackets and connective are still written.
        if (StringUtils.isNotEmpty(fieldName) && StringUtils.isNotEmpty(value)) {
            // Only the first entry of the row's value list is used, as the left operand. The param
            // value is the right operand and is appended as is, without quoting.
            sb.append(((FilterValue) row.getValue().get(0)).getValue()).append(" == ").append(value).append(' ');
        }
    }

    public static List<SimpleFilterRow> parseCondition(String conditions) {
        // Empty text and a condition without rows both give an empty immutable list, so callers
        // can loop over the result without a null check.
        if (StringUtils.isEmpty(conditions)) {
            return Collections.emptyList();
        }
        // fastjson maps the JSON text onto the platform FilterCondition type.
        FilterCondition filterCondition = JSONObject.parseObject(conditions,FilterCondition.class);
        List<SimpleFilterRow> filterRow = filterCondition.getFilterRow();
        if (CollectionUtils.isEmpty(filterRow)) {
            return Collections.emptyList();
        }
        return filterRow;
    }

    public static String getVariableKey(TieContextStd context, String append) {
        String chainDate = WTCDateUtils.format(context.getChainDate());
        long attPersonId = context.getAttPersonId();
        // Person id, formatted chain date and suffix are joined with no separator, giving a key
        // per person and chain date.
        return attPersonId + chainDate + append;
    }
}
