/*
 * Turns one person's increase/decrease plan into attendance item values for a single chain date.
 * doEvaluate takes the plan from the attendance file and collects its rule versions, or asks the
 * rule engine when the plan has none. It matches each rule against the raw time buckets and walks
 * every config version of that rule. Trigger mode "B" compares a fixed time of day with normal
 * time buckets or with the system clock. Mode "A" evaluates a limit expression built from item
 * totals of earlier phases, and each hit becomes an AttItemValue from newAttItemValue.
 */
package kd.wtc.wtes.business.executor.rlid;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.ErrorCode;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.model.ruleengine.PolicyResult;
import kd.hr.hbp.common.model.ruleengine.RuleResult;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.common.enums.AttitemUnitEnum;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.datanode.PhaseDataResult;
import kd.wtc.wtes.business.model.AttFileModel;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.model.AttItemSpecData;
import kd.wtc.wtes.business.model.EvaluationRuleModel;
import kd.wtc.wtes.business.model.RawTimeBucket;
import kd.wtc.wtes.business.model.RuleEngineEnum;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.ShiftTableSingle;
import kd.wtc.wtes.business.model.attitem.DataType;
import kd.wtc.wtes.business.model.rlid.IncrDecrConf;
import kd.wtc.wtes.business.model.rlid.IncrDecrPlan;
import kd.wtc.wtes.business.model.rlid.IncrDecrRule;
import kd.wtc.wtes.business.model.rlra.CardExceptionTypeEnum;
import kd.wtc.wtes.business.model.util.ParserUtil;
import kd.wtc.wtes.business.ruleengine.RuleEngineMetaData;
import kd.wtc.wtes.business.ruleengine.RuleEngineService;
import kd.wtc.wtes.business.ruleengine.RuleParam;
import kd.wtc.wtes.business.service.IDateRangeService;
import kd.wtc.wtes.business.service.impl.DateRangeServiceImpl;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.chain.TieDataResultStd;
import kd.wtc.wtes.business.std.chain.TieEvaluatorStd;
import kd.wtc.wtes.business.std.datanode.AttItemValue;
import kd.wtc.wtes.business.std.datanode.TieDataNode;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;
import kd.wtc.wtes.business.util.ContextUtil;
import kd.wtc.wtes.common.constants.TimeConstants;
import kd.wtc.wtes.common.lang.WtesBizException;
import kd.wtc.wtes.common.lang.WtesException;
import kd.wtc.wtes.common.util.CollectionUtils;

/**
 * 增减计算
 */
public class IncrDecrEvaluator implements TieEvaluatorStd {

    private static final Log logger = LogFactory.getLog(IncrDecrEvaluator.class);

    @Override
    public TieDataResultStd doEvaluate(TieContextStd context, List<TieDataNodeStd> dataNodes) {
        List<TieDataNode> tieDataNodeList = new LinkedList<>();
        LocalDate chainDate = context.getChainDate();
        long attPersonId = context.getAttPersonId();

        ShiftTableSingle shiftTableSingle = ContextUtil.getCurrentShiftTable(context);
        ShiftSpec shiftSpec = shiftTableSingle.getShiftSpec(chainDate);
        AttFileModel attFileModel = ContextUtil.getCurrentAttFile(context);

        // A missing plan ends evaluation with an exclusion result carrying a WARNING message
        // rather than an error, so the chain gets no values for this date.
        IncrDecrPlan incrDecrPlan = attFileModel.getIncrDecrPlan(chainDate);
        if (incrDecrPlan == null) {
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING, String.format(
                "There is no IncrDecrPlan exists for attPersonId=%s, chainDate=%s", attPersonId, chainDate)));
        }
        logger.info("IncrDecrEvaluator calculate begin,incrdecrPlan:{}",incrDecrPlan.getId());
        AttItemSpecData attItemSpecData = ContextUtil.getAttItemSpecData(context);
        // Null plan entries become null elements here; addAll and removeIf below change this same
        // list.
        List<IncrDecrRule> ruleList = incrDecrPlan.getEntities().stream().map(rule -> rule == null ? null : rule.getVersionByDate(chainDate))
            .collect(Collectors.toList());
        //方案中没有增减规则时，通过规则引擎取增减规则
        ruleList.addAll(getRuleConfigList(ruleList,context,incrDecrPlan,chainDate));
        // Rules of the plan with no version valid on chainDate are dropped.
        ruleList.removeIf(Objects::isNull);
        IDateRangeService dateRangeService = new DateRangeServiceImpl();
        List<TimeBucketStd> timeBucketStds = RawTimeBucket.sorted(context.getRawTimeBuckets()).getTimeBuckets();
        logger.info(" IncrDecrEvaluator calculate,timeBucketStds:{}",JSON.toJSONString(timeBucketStds));
        for (IncrDecrRule rule : ruleList) {
            // The rule's condition selects buckets; if none match, every config of the rule is
            // skipped, including mode "A" configs that do not use buckets.
            List<TimeBucket> matchedTimeBuckets = dateRangeService.filterDataNodes(timeBucketStds, rule.getCondition());
            logger.info(" IncrDecrEvaluator calculate,matchedTimeBuckets:{}",matchedTimeBuckets.size());
            if (CollectionUtils.isEmpty(matchedTimeBuckets)) {
                continue;
            }
            // Only buckets whose card exception type is NORMAL can satisfy a clock-period trigger;
            // matched buckets of other types are ignored for it.
            List<TimeBucket> collect = matchedTimeBuckets.stream()
                .filter(timeBucket -> CardExceptionTypeEnum.NORMAL == timeBucket.getCardExceptionType())
                .collect(Collectors.toList());
            List<IncrDecrConf> configList = getMatchConfigByIncrDecrRule(rule, chainDate);
            logger.info(" IncrDecrEvaluator calculate,configList:{}",JSON.toJSONString(configList));
            // Each config version adds at most one value per rule, so a config reached through two
            // rules can add two values.
            for (IncrDecrConf incrDecrConf : configList) {
                String triggerMode = incrDecrConf.getTriggerMode();
                if ("B".equals(triggerMode)) {
                    // With a clock period, the first normal bucket that contains the trigger time
                    // supplies the value and its parent data nodes; later buckets are not tried.
                    if (incrDecrConf.getClockPeriod()) {
                        if (CollectionUtils.isEmpty(collect)) {
                            continue;
                        }
                        collect.stream().filter(timeBucket -> isTheFixDatePrecedeTimeBucket(incrDecrConf, timeBucket))
                            .findFirst()
                            .ifPresent(timeBucket -> tieDataNodeList.add(newAttItemValue(incrDecrConf, attItemSpecData,
                                shiftSpec, chainDate, timeBucket)));
                    } else {
                        // Without a clock period the value appears only once the trigger time on
                        // chainDate has passed by the server clock, so an earlier run on the same
                        // day emits nothing.
                        if (isTheFixDatePrecedeCurDate(incrDecrConf, chainDate)) {
                            tieDataNodeList.add(newAttItemValue(incrDecrConf, attItemSpecData, shiftSpec, chainDate, null));
                        }
                    }
                } else if ("A".equals(triggerMode)) {
                    if (parseExpress(incrDecrConf, context, chainDate)) {
                        tieDataNodeList.add(newAttItemValue(incrDecrConf, attItemSpecData, shiftSpec, chainDate, null));
                    }
                } else {
                    // Any trigger mode other than "A" or "B" aborts the whole evaluation with
                    // error code 002.
                    throw new WtesBizException(new ErrorCode("002", ResManager.loadKDString("增减触发方式配置异常", "IncrDecrEvaluator_0",
                        "wtc-wtes-business", new Object[0])));
                }
            }
        }
        logger.info(" IncrDecrEvaluator calculate,tieDataNodeList:{}",JSON.toJSONString(tieDataNodeList));
        return TieDataResultStd.success(tieDataNodeList);
    }

    //方案中没有增减规则时，通过规则引擎取增减规则
    private List<IncrDecrRule> getRuleConfigList(List<IncrDecrRule> ruleList, TieContextStd context, IncrDecrPlan incrDecrPlan, LocalDate chainDate) {
        // The rule engine is called with the plan id under the idp scene only when the plan
        // produced no entries at all.
        if(ruleList.isEmpty()){
            RuleParam ruleParam = new RuleParam(RuleEngineEnum.idp.getSceneNumber(),RuleEngineEnum.idp.getBizApp(),incrDecrPlan.getId());
            List<PolicyResult> policyResults = RuleEngineService.callRuleEngine(ruleParam,context);
            List<Long> ids = getRuleIds(policyResults,"wtp_incdecrules");
            RuleEngineMetaData ruleEngineMetaData = ContextUtil.getRuleEngineMetaData(context);
            // Each returned id is looked up in the rule engine metadata and resolved to its
            // version on chainDate; ids with no such version are dropped.
            return ids.stream().map(id -> (IncrDecrRule)((TimeSeqBo) ruleEngineMetaData.getBizRuleById(id)).getVersionByDate(chainDate))
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    @Override
    public TieDataResultStd doEvaluate(TieContextStd context) {
        return doEvaluate(context, null);
    }

    /**
     * Keeps the tuple order of the rule and skips tuples whose config has no version valid on
     * chainDate.
     */
    private List<IncrDecrConf> getMatchConfigByIncrDecrRule(IncrDecrRule rule, LocalDate chainDate) {
        List<IncrDecrConf> configList = new LinkedList<>();
        List<IncrDecrRule.Tuple> tuples = rule.getEntities();
        for (IncrDecrRule.Tuple tuple : tuples) {
            IncrDecrConf incrDecrConf = tuple.getIncrDecrConfBo().getVersionByDate(chainDate);
            if (null != incrDecrConf) {
                configList.add(incrDecrConf);
            }
        }
        return configList;
    }

    private boolean isTheFixDatePrecedeCurDate(IncrDecrConf incrDecrConf, LocalDate chainDate) {
        // triggerTime is a second of the day; for example 30600 gives 08:30 on chainDate in the
        // system zone. Values outside 0 to 86399 make LocalTime.ofSecondOfDay throw.
        Long triggerTime = incrDecrConf.getTriggerTime();
        LocalTime localTime = LocalTime.ofSecondOfDay(triggerTime);
        Instant instant = chainDate.atTime(localTime).atZone(ZoneId.systemDefault()).toInstant();
        Date date = Date.from(instant);
        // Returns true when that instant is not later than now, so the check depends on when the
        // evaluation runs.
        return date.getTime() <= System.currentTimeMillis();
    }

    private boolean isTheFixDatePrecedeTimeBucket(IncrDecrConf incrDecrConf, TimeBucket timeBucket) {
        // Tests whether the trigger time of day falls within the bucket, with both ends inclusive.
        // Only the calendar day of the start and the day of the end are tried.
        Long triggerTime = incrDecrConf.getTriggerTime();
        LocalDateTime startTime = timeBucket.getStartTime();
        LocalDateTime endTime = timeBucket.getEndTime();

        LocalDateTime startTimeBucket =
            startTime.truncatedTo(ChronoUnit.DAYS).plus(triggerTime.longValue(), ChronoUnit.SECONDS);
        LocalDateTime endLocalDate =  endTime.truncatedTo(ChronoUnit.DAYS);
        // Same-day bucket: 08:00 to 17:00 with trigger 30600 (08:30) gives 08:30 on that day,
        // which lies inside, so the result is true.
        if (startTime.truncatedTo(ChronoUnit.DAYS).equals(endLocalDate)) {
            return (startTimeBucket.isAfter(startTime) && startTimeBucket.isBefore(endTime))
                 || startTimeBucket.isEqual(startTime) || startTimeBucket.isEqual(endTime);
        } else {
            // Cross-day bucket: day D 22:00 to D+1 06:00 with trigger 3600 gives D 01:00, which is
            // before the start. D+1 01:00 is before 06:00, so endDateCheck makes the result true.
            boolean startDateCheck = startTimeBucket.isAfter(startTime) && startTimeBucket.isBefore(endLocalDate);
            LocalDateTime endTimeBucket = endLocalDate.plus(triggerTime.longValue(), ChronoUnit.SECONDS);
            boolean endDateCheck = endTimeBucket.isBefore(endTime) || endTimeBucket.equals(endTime);
            return startDateCheck || startTimeBucket.isEqual(startTime) || endDateCheck;
        }
    }

    /**
     * Gathers the leaf nodes of every phase that ran before "INCRDECR"; parseExpress calls it
     * again for each mode "A" config.
     */
    private List<TieDataNodeStd> getDataNodes(TieContextStd context) {
        List<TieDataNodeStd> result = Lists.newArrayList();
        List<PhaseDataResult<TieDataNodeStd>> phaseList =
            context.getDataPackage().getPhaseResultsBeforePhase("INCRDECR");
        for (PhaseDataResult<TieDataNodeStd> tieDataNodeNumber : phaseList) {
            List<TieDataNodeStd> dataNodes = context.getDataNodesByPhaseNumber(tieDataNodeNumber.getNumber());
            List<TieDataNodeStd> phaseDateNode = context.getLeafDateNodeList(dataNodes);
            addResult(phaseDateNode, result);
        }
        return result;
    }

    private void addResult(List<TieDataNodeStd> sour, List<TieDataNodeStd> result) {
        if (CollectionUtils.isNotEmpty(sour)) {
            result.addAll(sour);
        }
    }

    private AttItemValue newAttItemValue(IncrDecrConf incrDecrConf, AttItemSpecData attItemSpecData,
        ShiftSpec shiftSpec, LocalDate chainDate, TimeBucket timebucket) {
        // The emitted item is the trigger project's spec valid on chainDate.
        AttItemSpec attItemSpec = attItemSpecData.getByBidAndDate(incrDecrConf.getTriggerProjectId(), chainDate);

        String incdecrelation = incrDecrConf.getIncdecrelation();
        BigDecimal amount = incrDecrConf.getAmount();
        // Relation "B" negates the configured amount, so 2 becomes -2; any other relation keeps
        // its sign.
        if (StringUtils.equals(incdecrelation, "B")) {
            amount = BigDecimal.ZERO.subtract(amount);
        }

        // 构造考勤实例
        AttItemInstance attItemInstance = null;
        // Only TIMES and DURATION items get an instance; any other data type leaves
        // attItemInstance null in the built value.
        DataType dataType = attItemSpec.getDataType();
        if (DataType.TIMES == dataType) {
            attItemInstance = new AttItemInstance(attItemSpec, amount);
        } else if (DataType.DURATION == dataType) {
            // 算时长时需要考虑的项目单位的情况，返回秒
            BigDecimal secondsAmount = getSecond(attItemSpec.getUnit(), amount, shiftSpec);
            // intValue drops the fractional part of the seconds, which are stored next to the
            // amount in the item's own unit.
            attItemInstance = new AttItemInstance(attItemSpec, amount, secondsAmount.intValue());
        }

        // The evaluation rule records the config id under entity "wtp_incdecconf". Parent nodes
        // come from the matched bucket, or are empty when no bucket triggered the value.
        return AttItemValue
            .builder().attItemInstance(attItemInstance).evaluationRule(EvaluationRuleModel
                .of(incrDecrConf.getId(), "wtp_incdecconf"))
            .parentDataNodes(timebucket == null ? Collections.emptyList() : timebucket.parentDataNodes())
            .matchedRule(incrDecrConf).build();
    }

    /**
     * 将考勤项目单位的值换算为秒
     *
     * @param unit 考勤项目单位
     * @param amount 按考勤项目单位计的值
     * @param shiftSpec 班次，仅在单位为天时使用
     * @return 换算为秒
     */
    private BigDecimal getSecond(String unit, BigDecimal amount, ShiftSpec shiftSpec) {
        // Days depend on the shift through daysToSeconds. Hours and minutes are multiplied by the
        // fixed constants, and any other unit returns the amount unchanged as seconds.
        if (AttitemUnitEnum.DAY.getUnit().equals(unit)) {
            return BigDecimal.valueOf(shiftSpec.daysToSeconds(amount));
        } else if (AttitemUnitEnum.HOUR.getUnit().equals(unit)) {
            return amount.multiply(TimeConstants.SECOND_OF_ONE_HOUR_DECIMAL);
        } else if (AttitemUnitEnum.MINUTE.getUnit().equals(unit)) {
            return amount.multiply(TimeConstants.SECOND_OF_ONE_MINUTE_DECIMAL);
        } else {
            return amount;
        }
    }

    /**
     * 根据单位计算输出
     */
    private BigDecimal secondToUnit(String unit, int amount, int dataAccuracy) {
        // Unlike getSecond, a day here divides by the fixed SECOND_OF_ONE_DAY_DECIMAL rather than
        // the shift's length. Unknown units, like SECOND, return the seconds unchanged and
        // unrounded.
        BigDecimal attSecond = new BigDecimal(amount);
        if (AttitemUnitEnum.DAY.getUnit().equals(unit)) {
            return scale(attSecond, dataAccuracy, TimeConstants.SECOND_OF_ONE_DAY_DECIMAL);
        } else if (AttitemUnitEnum.HOUR.getUnit().equals(unit)) {
            return scale(attSecond, dataAccuracy, TimeConstants.SECOND_OF_ONE_HOUR_DECIMAL);
        } else if (AttitemUnitEnum.MINUTE.getUnit().equals(unit)) {
            return scale(attSecond, dataAccuracy, TimeConstants.SECOND_OF_ONE_MINUTE_DECIMAL);
        } else if (AttitemUnitEnum.SECOND.getUnit().equals(unit)) {
            return attSecond;
        } else {
            return attSecond;
        }
    }

    private static BigDecimal scale(BigDecimal value, int dataAccuracy, BigDecimal scale) {
        // Rounds half up to dataAccuracy decimal places; for example 10 divided by 3 at accuracy 2
        // gives 3.33.
        return value.divide(scale, dataAccuracy, BigDecimal.ROUND_HALF_UP);
    }

    //计算参数包计算表达式
    private boolean parseExpress(IncrDecrConf incrDecrConf, TieContextStd context,
        LocalDate chainDate) {
        // Builds a boolean text from the limit entries of the config and evaluates it with
        // ParserUtil; no earlier item values at all makes it false without parsing.
        List<TieDataNodeStd> allDateNode = getDataNodes(context);
        //根据考勤项目规则，合并参数包中相同项目的值
        Map<Long, List<AttItemInstance>> resultMap = merge(allDateNode);
        if (CollectionUtils.isEmpty(resultMap)) {
            return false;
        }
        String relateExpress = incrDecrConf.getRelateExpress();//表达式
        // Each limit entry pools the instances of all its listed items into one total, and that
        // total replaces the entry's placeholder in the expression.
        for (IncrDecrConf.LimitEntry limitEntry : incrDecrConf.getLimitEntry()) {
            List<AttItemInstance> instances = Lists.newArrayList();
            for (Long attItem : limitEntry.getAttItems()) {
                List<AttItemInstance> attItemInstances = resultMap.get(attItem);
                if (CollectionUtils.isNotEmpty(attItemInstances)) {
                    instances.addAll(attItemInstances);
                }
            }
            //无匹配到限定项目，则条件为false，替换其表达式
            if (CollectionUtils.isEmpty(instances)) {
                // replaceAll treats the limit index as a regular expression and replaces every
                // occurrence, so an entry with no values turns each of its placeholders into
                // "false".
                relateExpress = relateExpress.replaceAll(limitEntry.getLimitIndex(), "false");
                continue;
            }
            // 若项目单位是时长，则汇总根据项目单位算出时长
            AttItemInstance attItemInstance = instances.get(0);
            AttItemSpec attItemSpec = attItemInstance.getAttItemSpec();
            DataType dataType = attItemSpec.getDataType();
            BigDecimal attValue;
            if (DataType.DURATION == dataType) {
                String unit = attItemSpec.getUnit();
                // Duration totals are summed in whole seconds and then converted back to the first
                // item's unit before comparison.
                int sumAtt = instances.stream().mapToInt(AttItemInstance::getSeconds).sum();
                int dataAccuracy = attItemSpec.getDataAccuracy();
                attValue = secondToUnit(unit, sumAtt, dataAccuracy);
            } else if (DataType.TIMES == dataType) {
                attValue = instances.stream().map(AttItemInstance::getItemValue)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            } else {
                throw new WtesException(
                    new ErrorCode("rlid_02", ResManager.loadKDString("增减计算考勤项目.数据类型异常", "IncrDecrEvaluator_1",
                        "wtc-wtes-business", new Object[0])));
            }
            //根据项目spec Id取出累加的值，然后到表达式中做替换
            String parse = limitEntry.getParser().replaceAll("attValue", attValue.toString());
            relateExpress = relateExpress.replaceAll(limitEntry.getLimitIndex(), parse);
        }
        try {
            // Any failure while evaluating the final expression is wrapped as error rlid_01.
            return new ParserUtil().calculate(relateExpress, null);
        } catch (Exception e) {
            throw new WtesException(
                new ErrorCode("rlid_01", ResManager.loadKDString("增减计算限制条件解析异常", "IncrDecrEvaluator_2",
                    "wtc-wtes-business", new Object[0])), e);
        }
    }

    private Map<Long, List<AttItemInstance>> merge(List<TieDataNodeStd> allDateNode) {
        // Groups instances by spec id and keeps their order of arrival; duplicates across phases
        // are all kept and later summed.
        Map<Long, List<AttItemInstance>> resultMap = new HashMap<>(16);
        allDateNode.forEach(dateNode -> {
            for (AttItemInstance att : dateNode.getAttItemInstances()) {
                mergeAttItem(att, resultMap);
            }
        });
        return resultMap;
    }

    private void mergeAttItem(AttItemInstance att, Map<Long, List<AttItemInstance>> map) {
        List<AttItemInstance> attItemInstance = map.get(att.getSpecId());
        if (null == attItemInstance) {
            List<AttItemInstance> list = Lists.newArrayList();
            list.add(att);
            map.put(att.getSpecId(), list);
        } else {
            attItemInstance.add(att);
        }
    }

    /**
     * A policy without rule results contributes its default results; otherwise each rule result's
     * match results are read. Duplicate ids are kept.
     */
    private List<Long> getRuleIds(List<PolicyResult> policyResults, String ruleEntity) {
        List<Long> ruleIds = Lists.newLinkedList();
        for (PolicyResult policyResult : policyResults) {
            if (policyResult.getRuleResults().isEmpty()) {
                Object obj = policyResult.getDefaultResults().get(ruleEntity);
                parseResultObj(obj, ruleIds);
            } else {
                for (RuleResult ruleResult : policyResult.getRuleResults()) {
                    Object obj = ruleResult.getMatchResults().get(ruleEntity);
                    parseResultObj(obj, ruleIds);
                }
            }
        }
        return ruleIds;
    }

    private void parseResultObj(Object obj, List<Long> ids) {
        // Accepts one object, a collection or an array and reads "id" from each; null or any other
        // type adds nothing.
        if (obj instanceof DynamicObject) {
            ids.add(((DynamicObject) obj).getLong("id"));
        } else if (obj instanceof DynamicObjectCollection) {
            ids.addAll(((DynamicObjectCollection) obj).stream().map(dy -> dy.getLong("id")).collect(Collectors.toList()));
        } else if (obj instanceof DynamicObject[]) {
            ids.addAll(Arrays.stream(((DynamicObject[]) obj)).map(dy -> dy.getLong("id")).collect(Collectors.toList()));
        }
    }
}
