/*
 * Works out attendance exceptions for one attendance person on one chain date, as one step in an
 * evaluation chain. doEvaluate first runs a pre-check that returns a warning exclusion when no
 * exception package or rule applies. When the package is rule-engine driven, the pre-check calls
 * the rule engine and stores the chosen rule time sequence and process id as chain-scoped context
 * variables, which invokeCal and getMatchConfigList read back later, so the pre-check must run
 * first. For each effective exception configuration, the raw time buckets are filtered by data
 * source or custom plugin, by date range and by flexible-shift attendance. The survivors are
 * grouped by should-punch-card pair, and each group becomes one labelled attendance item value.
 */
package kd.wtc.wtes.business.executor.rlex;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.id.IDService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.model.ruleengine.PolicyResult;
import kd.hr.hbp.common.model.ruleengine.RuleResult;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.personfilter.utils.JudgeConditionService;
import kd.wtc.wtbs.business.personfilter.utils.JudgeResult;
import kd.wtc.wtbs.business.plugin.PluginServiceHelper;
import kd.wtc.wtbs.business.timeseq.TimeSeqAvailableBo;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.VScope;
import kd.wtc.wtes.business.model.AttFileModel;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.model.AttItemSpecData;
import kd.wtc.wtes.business.model.BizDataSource;
import kd.wtc.wtes.business.model.BizTypeEnum;
import kd.wtc.wtes.business.model.ConfigMix;
import kd.wtc.wtes.business.model.ExAttPackage;
import kd.wtc.wtes.business.model.RuleEngineEnum;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.ShiftTableSingle;
import kd.wtc.wtes.business.model.rlex.ExConfig;
import kd.wtc.wtes.business.model.rlex.ExConfigEntry;
import kd.wtc.wtes.business.model.rlex.ExRulePackage;
import kd.wtc.wtes.business.model.rlra.PunchCardTagEnum;
import kd.wtc.wtes.business.model.rlra.ShiftTimeBucketPropertyEnum;
import kd.wtc.wtes.business.ruleengine.RuleEngineMetaData;
import kd.wtc.wtes.business.ruleengine.RuleEngineService;
import kd.wtc.wtes.business.ruleengine.RuleParam;
import kd.wtc.wtes.business.service.IAccessService;
import kd.wtc.wtes.business.service.ICusPlugFilterService;
import kd.wtc.wtes.business.service.impl.DateRangeServiceImpl;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.chain.TieDataResultStd;
import kd.wtc.wtes.business.std.chain.TieEvaluatorStd;
import kd.wtc.wtes.business.std.datanode.AttItemValue;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;
import kd.wtc.wtes.business.support.TieAppContextHelper;
import kd.wtc.wtes.business.util.ContextUtil;
import kd.wtc.wtes.common.enums.ShiftType;
import kd.wtc.wtes.common.util.CollectionUtils;
import kd.wtc.wtes.common.util.Label;

public class ExAbnormalEvaluator  implements TieEvaluatorStd {

    private static final Log log = LogFactory.getLog(ExAbnormalEvaluator.class);
    /**
     * Set at the start of invokeCal and read by getMatchConfigList, which takes no context
     * parameter, so invokeCal must assign it before calling that method.
     */
    private TieContextStd context;

    @Override
    public TieDataResultStd doEvaluate(TieContextStd context) {
        // A non-null pre-check result is returned as is and stops the calculation; null means go
        // on with the context's raw time buckets.
        TieDataResultStd dataResult = beforeEvaluator(context);
        return Objects.isNull(dataResult) ? this.doEvaluate(context, context.getRawTimeBuckets()) : dataResult;
    }

    /**
     * Returns null to mean "proceed". It returns a WARNING exclusion when the person has no
     * exception package for the date. For a non-rule-engine package it also does so when there is
     * no rule sequence or no rule version effective on the chain date. The rule-engine branch
     * always returns null; an empty engine result shows up later as an empty config list.
     */
    private TieDataResultStd beforeEvaluator(TieContextStd context) {
        LocalDate chainDate = context.getChainDate();
        long attPersonId = context.getAttPersonId();
        AttFileModel attFileModel = ContextUtil.getCurrentAttFile(context);
        ExAttPackage exAttPackage = attFileModel.getAttExPackage(chainDate);
        if (exAttPackage == null) {
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING, ResManager
                    .loadKDString("未找到匹配的异常方案配置,chainDate[{0}]attpersonId[{1}]", "ExAbnormalEvaluator_0", "wtc-wtes-business", new Object[]{chainDate, attPersonId})));
        } else {
            // The rule-engine variables must exist before invokeCal reads them, which is why
            // initialization happens here rather than during calculation.
            if (exAttPackage.isRuleEngine()) {
                long start = System.currentTimeMillis();
                ruleEngineInit(context, exAttPackage);
                long end = System.currentTimeMillis();
                log.info("ExAbnormalEvaluator_规则引擎初始化耗时_{}", (end - start));
                return null;
            } else {
                TimeSeqAvailableBo<ExRulePackage> exRule = exAttPackage.getExRule();
                if (null == exRule || null == exRule.getVersionByDate(chainDate)) {
                    return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING, ResManager
                            .loadKDString("未找到匹配的异常规则配置,chainDate[{0}]attpersonId[{1}]", "ExAbnormalEvaluator_2", "wtc-wtes-business", new Object[]{chainDate, attPersonId})));
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * The rule engine is asked with the exs scene, its business app and the package's time
     * sequence id. Ids are collected per policy: first each rule result's matched rule and
     * process, then that policy's defaults. For example, a policy whose rules match rules 11 and
     * 12 with default 10 gives ruleIds [11, 12, 10].
     */
    private void ruleEngineInit(TieContextStd context, ExAttPackage exAttPackage) {
        RuleParam ruleParam = new RuleParam(RuleEngineEnum.exs.getSceneNumber(), RuleEngineEnum.exs.getBizApp(), exAttPackage.getTimeSeqInfo().getId());
        List<PolicyResult> policyResults = RuleEngineService.callRuleEngine(ruleParam, context);
        log.info("ExAbnormalEvaluator_规则引擎结果 {}", policyResults);
        List<Long> ruleIds = Lists.newArrayListWithExpectedSize(10);
        List<Long> exProcessIds = Lists.newArrayListWithExpectedSize(10);
        RuleEngineMetaData ruleEngineMetaData = ContextUtil.getRuleEngineMetaData(context);
        for (PolicyResult policyResult : policyResults) {
            for (RuleResult ruleResult : policyResult.getRuleResults()) {
                // 方案匹配结果
                Object exRule = ruleResult.getMatchResults().get("wtp_exrule");
                // Null match results add nothing, so rules that did not set a rule or process are
                // simply skipped.
                getResId(ruleIds, exRule);
                // 方案匹配结果
                Object exProcess = ruleResult.getMatchResults().get("wtp_exprocess");
                getResId(exProcessIds, exProcess);
            }

            //默认值
            Map<String, Object> defaultResults = policyResult.getDefaultResults();
            //默认规则方案
            Object defaultExRule = defaultResults.get("wtp_exrule");
            getResId(ruleIds, defaultExRule);
            //默认异常处理方案
            Object defaultProcess = defaultResults.get("wtp_exprocess");
            getResId(exProcessIds, defaultProcess);
        }
        log.info("ExAbnormalEvaluator_ruleIds ={} ,exProcessIds={} ", ruleIds, exProcessIds);
        // Each collected id is resolved through the rule-engine metadata in list order, and the
        // first one that resolves wins. If none resolves, null is stored as the variable.
        if (!CollectionUtils.isEmpty(ruleIds)) {
            // 取第一个能找到的规则
            TimeSeqAvailableBo<ExRulePackage> exRuleTimeSeq = ruleIds.stream().map(id ->
                    (TimeSeqAvailableBo<ExRulePackage>) ruleEngineMetaData.getBizRuleById(id)).filter(Objects::nonNull).findFirst().orElse(null);
            log.info("ExAbnormalEvaluator_exRuleTimeSeq ={} ", exRuleTimeSeq);
            // CHAIN scope plus the context-specific key lets getMatchConfigList read this value
            // later in the same chain.
            context.setVariable(ExCalHelper.getVariableKey(context, "wtp_exrule"), exRuleTimeSeq, VScope.CHAIN);

        }
        // The process id is stored unchecked as the first collected id. With no ids the variable
        // is never set, and invokeCal then reads null, which becomes an empty exProcess label.
        if (!CollectionUtils.isEmpty(exProcessIds)) {
            log.info("ExAbnormalEvaluator_exProcessIds = {} ", exProcessIds);
            // 取第一个处理方案
            context.setVariable(ExCalHelper.getVariableKey(context, "wtp_exprocess"), exProcessIds.get(0), VScope.CHAIN);
        }

    }

    /**
     * A single DynamicObject contributes its "id" and an array contributes its first element's
     * "id". Null is ignored. Any other type raises a KDBizException with code EX_006.
     */
    private void getResId(List<Long> ids, Object result) {
        if (null == result) {
            return;
        }
        log.info("ExAbnormalEvaluator_result类型 result={} ,name ={}", result.getClass(), result.getClass().getName());
        if (result instanceof DynamicObject) {
            DynamicObject dyn = (DynamicObject) result;
            ids.add(dyn.getLong("id"));
        } else if (result instanceof DynamicObject[]) {
            ids.add(((DynamicObject[]) result)[0].getLong("id"));
        } else {
            throw new KDBizException(new ErrorCode("EX_006",
                    ResManager.loadKDString("规则引擎返回结果解析错误", "ExAbnormalEvaluator_3", "wtc-wtes-business", new Object[0])), new Object[0]);
        }
    }

    /**
     * Results accumulate in a fresh list, so the result is always success, and empty when no
     * configuration produced anything.
     */
    @Override
    public TieDataResultStd doEvaluate(TieContextStd context, List<TieDataNodeStd> dataNodes) {
        AttFileModel attFileModel = ContextUtil.getCurrentAttFile(context);
        List<AttItemValue> res = Lists.newArrayList();
        invokeCal(attFileModel, context, dataNodes, res);
        return TieDataResultStd.success(res);
    }

    private void invokeCal(AttFileModel attFileModel, TieContextStd context, List<TieDataNodeStd> dataNodes,
                           List<AttItemValue> res) {
        // Must precede getMatchConfigList below, which reads this field.
        this.context = context;
        LocalDate chainDate = context.getChainDate();
        ExAttPackage exAttPackage = attFileModel.getAttExPackage(chainDate);
        Long exProcess;
        // Rule-engine packages take the process id stored by ruleEngineInit; other packages carry
        // it directly.
        if (exAttPackage.isRuleEngine()) {
            exProcess = (Long) context.getVariable(ExCalHelper.getVariableKey(context, "wtp_exprocess"), VScope.CHAIN);
        } else {
            exProcess = exAttPackage.getExProcess();
        }
        // The mode code is what checkLimitConditions matches as "attmethod".
        String mode = attFileModel.getAttMode(chainDate).getCode();
        ShiftTableSingle personalShiftTable = ContextUtil.getCurrentShiftTable(context);
        // 当天班次
        ShiftSpec shift = personalShiftTable.getShiftSpec(chainDate);
        // 考勤项目定义数据
        AttItemSpecData attItemSpecData = ContextUtil.getAttItemSpecData(context);
        // Keyed by configuration id; a configuration with no entry passes null as its date-range
        // condition.
        Map<Long, String> conditionsMap = ContextUtil.getDataRangeMap(context);
        DateRangeServiceImpl dateRangeService = new DateRangeServiceImpl();
        //详细配置信息
        List<ExConfig> configList = getMatchConfigList(exAttPackage, chainDate);
        log.info("ExAbnormalEvaluator_加载配置_{}_数量_{}_开始", chainDate, configList.size());
        for (ExConfig config : configList) {
            long start = System.currentTimeMillis();
            log.info("ExAbnormalEvaluator_原始时间对_计算日期_{}_{}", chainDate, config.getNumber());
            //处理班次
            boolean shitAndMode = config.isOff() && isOff(shift) || !checkLimitConditions(config.getConditions(), mode, shift);
            long afterJudge = System.currentTimeMillis();
            log.info("ExAbnormalEvaluator_条件判断结果_{}_耗时_{}  ", shitAndMode, (afterJudge - start));
            if (shitAndMode) {
                log.info("ExAbnormalEvaluator_当天不记录异常_{}  ", chainDate);
                continue;
            }
            // Yields the buckets this configuration's data source or plugin accepts; an empty
            // result skips the configuration.
            List<TimeBucketStd> timeBucketStd = sourceFilter(config, context, dataNodes);
            long afterSource = System.currentTimeMillis();
            log.info("ExAbnormalEvaluator_异常计算数据源过滤耗时_{}_ timeBucketStd ={}", (afterSource - afterJudge), timeBucketStd.size());
            if (CollectionUtils.isEmpty(timeBucketStd)) {
                continue;
            }
            // The date filter returns derived TimeBucket objects, so their parent node ids are
            // collected to map back to the original TimeBucketStd entries.
            List<TimeBucket> timeBuckets = dateRangeService.filterDataNodes(timeBucketStd, conditionsMap.get(config.getId()));
            long afterDateFilter = System.currentTimeMillis();
            log.info("ExAbnormalEvaluator_异常计算日期属性过滤耗时_{}_timeBuckets ={}", (afterDateFilter - afterSource), timeBuckets.size());
            Set<Long> set = Sets.newHashSet();
            timeBuckets.stream().forEach(timeBucket -> {
                timeBucket.parentDataNodes().stream().forEach(tieDataNodeStd -> {
                    set.add(tieDataNodeStd.getId());
                });
            });
            //剔除过滤掉的打卡数据
            List<TimeBucketStd> timeBucketStds = timeBucketStd.stream().filter(std -> set.contains(std.getId())).collect(Collectors.toList());
            //弹性班次下按配置剔除出勤时段
            List<TimeBucketStd> timeBucketList = timeBucketStds.stream().filter(timeBucket -> isFlexAttendance(config, timeBucket, shift)).collect(Collectors.toList());
            long afterFlex = System.currentTimeMillis();
            log.info("ExAbnormalEvaluator_异常计出勤时段耗时_{}_timeBucketList ={}", (afterFlex - afterDateFilter), timeBucketList.size());
            // One output item is produced per should-punch-card pair. groupingBy returns a hash
            // map, so output order follows map iteration, not bucket order.
            Map<Long, List<TimeBucketStd>> finalTimeBucketStd = timeBucketList.stream().collect(Collectors.groupingBy(TimeBucketStd::getShouldPunchCardSeqId));
            long afterGroup = System.currentTimeMillis();
            log.info("ExAbnormalEvaluator_应打卡对分组分组耗时_{}_dataNodes ={}", (afterGroup - afterFlex), finalTimeBucketStd);
            exportAttItem(finalTimeBucketStd, config, res, chainDate, attItemSpecData, exProcess, shift);
            long end = System.currentTimeMillis();
            log.info("ExAbnormalEvaluator_输出项目耗时_{}_异常配置_{}_总耗时 ={}", (end - afterGroup), config.getNumber(), (end - start));
        }
    }

    /**
     * For each punch-pair group, seconds are summed and converted to days by the day's shift.
     * Example: buckets of 600 s and 300 s give 900 s. An all-punch-card configuration uses the
     * first entry's original item for every group. Otherwise the group key must equal an entry's
     * punch card, and groups with no such entry are skipped.
     */
    private void exportAttItem(Map<Long, List<TimeBucketStd>> groupTimeBucket, ExConfig config,
                               List<AttItemValue> res, LocalDate chainDate, AttItemSpecData attItemSpecData, Long exProcess, ShiftSpec shift) {
        List<ExConfigEntry> entryList = config.getEntryList();
        if (CollectionUtils.isEmpty(groupTimeBucket) || CollectionUtils.isEmpty(entryList)) {
            return;
        }
        for (Map.Entry<Long, List<TimeBucketStd>> entryMap : groupTimeBucket.entrySet()) {
            List<TimeBucketStd> timeBuckets = entryMap.getValue();
            //同一排班时段
            boolean shiftSeq = checkShiftTimeBucketSeqEqual(timeBuckets);
            int seconds = timeBuckets.stream().mapToInt(TimeBucketStd::getDurationOfSecond).sum();
            BigDecimal day = shift.secondsToDays(seconds);
            Long origAttItem;
            //全部场景
            if (config.isAllPunchCard()) {
                //直接取第一个配置项目值
                origAttItem = entryList.get(0).getOrigAttItem();
            } else {
                // Matches via equals on the entry's punch card value against the group's
                // should-punch-card sequence id.
                ExConfigEntry exConfigEntry = entryList.stream().filter(entry -> entry.getPunchCard().equals(entryMap.getKey())).findFirst().orElse(null);
                if (null == exConfigEntry) {
                    //非全部场景，需找到对应的打卡对
                    continue;
                }
                origAttItem = exConfigEntry.getOrigAttItem();
            }

            // The item definition effective on the chain date for this original item id sizes the
            // new instance with the day and second totals.
            AttItemSpec attitemSpec = attItemSpecData.getByBidAndDate(origAttItem, chainDate);
            AttItemInstance newItemInstance = new AttItemInstance(attitemSpec, day, seconds);
            //异常类型
            String exTypeIdStr = null == config.getExTypeId() ? "" : config.getExTypeId().toString();
            newItemInstance.getExtraLabels().add(Label.of("ex_attr", exTypeIdStr));
            //来源方案
            String exProcessStr = null == exProcess ? "" : exProcess.toString();
            newItemInstance.getExtraLabels().add(Label.of("exProcess", exProcessStr));
            //标记 输出项目来自哪个打卡对
            newItemInstance.getExtraLabels().add(Label.of("ex_punchCard", entryMap.getKey().toString()));
            //点（输出时间点，多个逗号隔开）
            newItemInstance.getExtraLabels().add(Label.of("ex_punchPoint", getPunchPoint(entryMap.getValue())));
            //原始项目
            newItemInstance.getExtraLabels().add(Label.of("ex_origAttItem", JSONObject.toJSONString(Collections.singletonList(origAttItem))));
            //输出时长
            newItemInstance.getExtraLabels().add(Label.of("ex_origAttItem_v", seconds + ""));

            if (shiftSeq) {
                Long bucketSeqId = timeBuckets.get(0).getShiftTimeBucketSeqId();
                String bucketSeqIdStr = null == bucketSeqId ? "" : bucketSeqId.toString();
                newItemInstance.getExtraLabels().add(Label.of("ex_shitCard", bucketSeqIdStr));
            }
            // ExCalHelper turns the instance plus the group's buckets and configuration into the
            // value actually returned.
            AttItemValue attItemValue = ExCalHelper.getAttItemValue(timeBuckets, config, newItemInstance);
            res.add(attItemValue);
        }
    }

    //输出时间点，多个逗号隔开
    private String getPunchPoint(List<TimeBucketStd> timeBucketStds) {
        // Keeps buckets where either end comes from a supposed-in or supposed-out card point. An
        // IN_ABSENT bucket reports only supposed-in ends, an OUT_ABSENT bucket only supposed-out
        // ends, and any other tag reports both kinds. Example: an IN_ABSENT bucket starting
        // 08:59:40 at a supposed-in point and an OUT_ABSENT bucket ending at 18:00 give
        // "08:59,18:00".
        List<String> points = timeBucketStds.stream().filter(timeBucketStd ->
                timeBucketStd.getStartTimePointSource().isCardSupposedIn() || timeBucketStd.getStartTimePointSource().isCardSupposedOut()
                        || timeBucketStd.getEndTimePointSource().isCardSupposedIn() || timeBucketStd.getEndTimePointSource().isCardSupposedOut()
        ).map(timeBucketStd -> {
            List<String> tempList = Lists.newArrayListWithCapacity(2);
            // The tag is compared with the enum's code value, not the enum constant.
            if (timeBucketStd.getPunchCardTag().equals(PunchCardTagEnum.IN_ABSENT.code)) {
                if (timeBucketStd.getStartTimePointSource().isCardSupposedIn()) {
                    tempList.add(getTimeCheckRes(timeBucketStd.getStartTime()));
                }
                if (timeBucketStd.getEndTimePointSource().isCardSupposedIn()) {
                    tempList.add(getTimeCheckRes(timeBucketStd.getEndTime()));
                }
            } else if (timeBucketStd.getPunchCardTag().equals(PunchCardTagEnum.OUT_ABSENT.code)) {
                if (timeBucketStd.getStartTimePointSource().isCardSupposedOut()) {
                    tempList.add(getTimeCheckRes(timeBucketStd.getStartTime()));
                }
                if (timeBucketStd.getEndTimePointSource().isCardSupposedOut()) {
                    tempList.add(getTimeCheckRes(timeBucketStd.getEndTime()));
                }
            } else {
                if (timeBucketStd.getStartTimePointSource().isCardSupposedIn() || timeBucketStd.getStartTimePointSource().isCardSupposedOut()) {
                    tempList.add(getTimeCheckRes(timeBucketStd.getStartTime()));
                }
                if (timeBucketStd.getEndTimePointSource().isCardSupposedIn() || timeBucketStd.getEndTimePointSource().isCardSupposedOut()) {
                    tempList.add(getTimeCheckRes(timeBucketStd.getEndTime()));
                }
            }
            return String.join(",", tempList);
        }).collect(Collectors.toList());
        // A bucket can pass the first filter yet yield "", e.g. an IN_ABSENT bucket whose only
        // card end is supposed-out, or a null time; such blanks are dropped so no empty commas
        // appear.
        List<String> filterPoint = points.stream().filter(point -> HRStringUtils.isNotEmpty(point)).collect(Collectors.toList());
        return String.join(",", filterPoint);
    }

    //获取时间字符串
    private String getTimeCheckRes(LocalDateTime time) {
        // Null times give "", which getPunchPoint later discards.
        if (time == null) {
            return "";
        }
        //时间截取到分
        return String.valueOf(time.truncatedTo(ChronoUnit.MINUTES).toLocalTime());
    }

    //获取生效周期的规则和获取对应的规则集
    private List<ExConfig> getMatchConfigList(ExAttPackage exAttPackage, LocalDate chainDate) {
        // Picks the rule sequence by package mode, then the rule version effective on the chain
        // date. Each configuration is replaced by its version effective on that date, and
        // configurations with none are dropped.
        TimeSeqAvailableBo<ExRulePackage> seqExRule;
        if (exAttPackage.isRuleEngine()) {
            // Reads the variable stored by ruleEngineInit through the context field set in
            // invokeCal.
            seqExRule = (TimeSeqAvailableBo<ExRulePackage>) context.getVariable(ExCalHelper.getVariableKey(context, "wtp_exrule"), VScope.CHAIN);
        } else {
            seqExRule = exAttPackage.getExRule();
        }
        // An empty list makes invokeCal loop over nothing, giving a successful empty result.
        if (null == seqExRule || null == seqExRule.getVersionByDate(chainDate)) {
            return Collections.emptyList();
        }
        return seqExRule.getVersionByDate(chainDate).getConfigList().stream()
                .map(config -> config.getVersionByDate(chainDate))
                .filter(Objects::nonNull).collect(Collectors.toList());
    }

    //考勤方式和班次类型的判断，返回：满足条件配置，则进行计算，否则不进行计算
    private boolean checkLimitConditions(String conditions, String mode, ShiftSpec shift) {
        // Empty conditions mean no restriction, so the configuration applies. Otherwise a single
        // data row holding attmethod and shifttype is judged against the condition string.
        if (WTCStringUtils.isEmpty(conditions)) {
            return true;
        }
        LinkedHashMap<Long, Map<String, Object>> dataMap = Maps.newLinkedHashMap();
        Map<String, Object> param = Maps.newHashMapWithExpectedSize(ExConstant.NUMBER_2);
        String shitType = shift.getShiftType().getCode();
        param.put("attmethod",mode);
        param.put("shifttype",shitType);
        // A freshly generated id only serves as the row key the judge service expects.
        long id = IDService.get().genLongId();
        dataMap.put(id, param);
        JudgeResult judge = JudgeConditionService.judge(dataMap, conditions);
        log.info("ExAbnormalEvaluator_条件判断考勤方式 和 班次类型 {}",judge);
        return judge.isMatched();
    }

    private boolean isOff(ShiftSpec shift) {
        return shift.isOff();
    }

    //获取考勤时段：异常配置过滤出数据，根据条件过滤，返回数据源结果对应的班次考勤时段，也即异常应打卡时段
    private List<TimeBucketStd> sourceFilter(ExConfig config, TieContextStd context, List<TieDataNodeStd> dataNodes) {
        //获取数据源和过滤条件
        if (config.isCustom()) {
            return CusPlugFilter(config, dataNodes);
        }
        ConfigMix configMix = ContextUtil.getConfigMix(context);
        BizDataSource ds = configMix.getDataSource(BizTypeEnum.EX, config.getExTypeId());
        // No data source or no data source id for this exception type means the configuration
        // matches no buckets.
        if (null == ds || null == ds.getDatasourceId()) {
            return Collections.emptyList();
        }
        IAccessService accessService = TieAppContextHelper.getBean("IAccessService", IAccessService.class);
        // The access service filters the nodes by the data source's condition string, and each
        // result is cast to TimeBucketStd.
        return accessService.accessFilterByCondition(dataNodes, ds.getCoditionStr()).stream()
                .map(TimeBucketStd.class::cast).collect(Collectors.toList());
    }

    /**
     * The plugin is looked up from the configuration's period filter. Any exception is logged and
     * turned into an empty list, so this configuration yields no items while the others continue.
     */
    private List<TimeBucketStd> CusPlugFilter(ExConfig config, List<TieDataNodeStd> dataNodes) {
        try {
            ICusPlugFilterService cusPlug = PluginServiceHelper.getPluginObject(ICusPlugFilterService.class, config.getPeriodFilter());
            return cusPlug.filterDate(dataNodes).stream()
                    .map(TimeBucketStd.class::cast).collect(Collectors.toList());
        } catch (Exception e) {
            log.error("异常客户自定义时段数据过滤接口异常", e);
            return Collections.emptyList();
        }

    }

    //弹性班次下，按配置剔除出勤性质的时段
    private boolean isFlexAttendance(ExConfig config, TimeBucketStd timeBucket, ShiftSpec shift) {
        // Returns false only when the configuration asks for it, the shift is PARFLEXSHIFT and the
        // bucket has the ATTENDANCE property; every other case keeps the bucket.
        if (config.isFlexAttendance()) {
            if (shift.getShiftType() == ShiftType.PARFLEXSHIFT) {
                return timeBucket.getShiftTimeBucketProperty() != ShiftTimeBucketPropertyEnum.ATTENDANCE;
            } else {
                return true;
            }
        }
        return true;
    }

    //同一排班时段
    private boolean checkShiftTimeBucketSeqEqual(List<TimeBucketStd> timeBuckets) {
        // Compares each id with the first via Objects.equals, so all-null ids count as equal and
        // an empty list is true. Example: ids [7, 7, 8] give false.
        if (CollectionUtils.isEmpty(timeBuckets)) {
            return true;
        }
        Long firstSeq = null;
        for (int i = 0; i < timeBuckets.size(); i++) {
            TimeBucketStd timeBucketStd = timeBuckets.get(i);
            Long bucketSeqId = timeBucketStd.getShiftTimeBucketSeqId();
            if (i == 0) {
                firstSeq = bucketSeqId;
                continue;
            }
            if (!Objects.equals(bucketSeqId, firstSeq)) {
                return false;
            }
        }
        return true;
    }
}
