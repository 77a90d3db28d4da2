/*
 * Picks out vacation time buckets for one attendance person on the chain date and attaches a
 * vacation item value to each. doEvaluate finds the person's vacation package valid on that date
 * and sorts the raw time buckets. filterDatasource chooses the rules from the package, or from the
 * rule engine when the package lists none. It then narrows the buckets by the VA data source
 * condition and by each rule's date condition. It keeps in-shift or non-plan buckets whose leave
 * bill type matches the rule's vacation type. dealParam then gives each kept bucket one item
 * instance for the rule's vacation item, built from its duration in seconds and the current shift
 * table.
 */
package kd.wtc.wtes.business.executor.rlva;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.model.ruleengine.PolicyResult;
import kd.hr.hbp.common.model.ruleengine.RuleResult;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.executor.common.InitHelper;
import kd.wtc.wtes.business.model.AttFileModel;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.model.AttItemSpecData;
import kd.wtc.wtes.business.model.BizDataSource;
import kd.wtc.wtes.business.model.BizTypeEnum;
import kd.wtc.wtes.business.model.RawTimeBucket;
import kd.wtc.wtes.business.model.RuleEngineEnum;
import kd.wtc.wtes.business.model.VaAttPackage;
import kd.wtc.wtes.business.model.rlra.TimeBucketPositionEnum;
import kd.wtc.wtes.business.model.rlva.VaRulePackage;
import kd.wtc.wtes.business.ruleengine.RuleEngineMetaData;
import kd.wtc.wtes.business.ruleengine.RuleParam;
import kd.wtc.wtes.business.service.impl.AccessServiceImpl;
import kd.wtc.wtes.business.service.impl.DateRangeServiceImpl;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.chain.TieDataResultStd;
import kd.wtc.wtes.business.std.chain.TieEvaluatorStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;
import kd.wtc.wtes.business.util.ContextUtil;
import kd.wtc.wtes.common.util.CollectionUtils;

/**
 * 休假参数计算逻辑
 */
public class VaParamEvaluator implements TieEvaluatorStd {
    /**
     * Both exclusion results are built once and shared by all calls. Both are warnings: one for no
     * buckets, the other for no package on the chain date.
     */
    private static final TieDataResultStd VA_EXCLUSION = TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING, getNoVaTimePairMsg()));
    private static final TieDataResultStd VA_NO_PLAN_EXCLUSION = TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING, getNoVaPlanMsg()));
    private static final Log log = LogFactory.getLog(VaParamEvaluator.class);

    private static String getNoVaTimePairMsg() {
        return ResManager.loadKDString("没有休假相关的时间对", "VaParamEvaluator_0", "wtc-wtes-business", new Object[0]);
    }
    private static String getNoVaPlanMsg() {
        return ResManager.loadKDString("当前核算日期没有休假相关的有效方案", "VaParamEvaluator_1", "wtc-wtes-business", new Object[0]);
    }
    @Override
    public TieDataResultStd doEvaluate(TieContextStd context) {
        log.info("进入休假参数计算逻辑{}", context.getRawTimeBuckets().size());
        // Unlike the deduct step, this evaluator starts from the raw time buckets of the context.
        if(VaCalHelper.checkEmpty(context)){
            return VA_EXCLUSION;
        }
        List<TieDataNodeStd> rawTimeBuckets = context.getRawTimeBuckets();
        return doEvaluate(context,rawTimeBuckets);
    }

    @Override
    public TieDataResultStd doEvaluate(TieContextStd context, List<TieDataNodeStd> dataNodes) {
        if(CollectionUtils.isEmpty(dataNodes)){
            return VA_EXCLUSION;
        }
        LocalDate chainDate = context.getChainDate();
        long attPersonId = context.getAttPersonId();
        AttFileModel attFileModel = ContextUtil.getCurrentAttFile(context);
        // A null package means the attendance file has no vacation package valid on the chain
        // date, and the evaluation ends as an exclusion.
        VaAttPackage attVaPackage = attFileModel.getAttVaPackage(chainDate);
        if(attVaPackage == null){
            return VA_NO_PLAN_EXCLUSION;
        }
        AttItemSpecData attItemSpecData = ContextUtil.getAttItemSpecData(context);
        RawTimeBucket rawTimeBucket = RawTimeBucket.sorted(dataNodes);
        log.info("休假参数计算逻辑,入参时间对{},核算人{},核算时间{}",new Object[]{rawTimeBucket.getTimeBuckets().toString(), attPersonId, chainDate});
        //通过规则引擎获取适用的休假规则
        List<TimeBucket> timeBuckets = dealParam(context,attVaPackage, rawTimeBucket,attItemSpecData);
        log.info("休假参数计算逻辑结束，返回时间对{},核算人{},核算时间{}",new Object[]{timeBuckets.toString(), attPersonId, chainDate});
        return TieDataResultStd.success(timeBuckets);
    }

    /**
     * Every bucket returned by filterDatasource already carries a matched rule. That rule's
     * vacation item spec is resolved at the chain date, and the bucket's item instances are
     * replaced with a one-element list built from its duration in seconds.
     */
    public List<TimeBucket> dealParam(TieContextStd context, VaAttPackage attVaPackage, RawTimeBucket rawTimeBucket,AttItemSpecData attItemSpecData) {
        List<TimeBucket> tieDataNodeStdList = filterDatasource(context,attVaPackage, rawTimeBucket);
        for (TimeBucket timeBucket : tieDataNodeStdList) {
            AttItemSpec attItemSpec = attItemSpecData.getByBidAndDate(((VaRulePackage) timeBucket.getMatchedRule(VaRulePackage.class)).getVaItem(), context.getChainDate());
            List<AttItemInstance> attItemInstances = new ArrayList<>(16);
            attItemInstances.add(InitHelper.createAttItem(context.getChainDate(), timeBucket.getDurationOfSecond(), ContextUtil.getCurrentShiftTable(context), attItemSpec));
            timeBucket.setAttItemInstances(attItemInstances);
        }
        return tieDataNodeStdList;

    }

    /**
     * 遍历时间对，对时间对进行过滤，获取数据源过滤后的时间对（已分配明细），再细粒度获取匹配的规则，挂载到时间对上
     * 1.如果没有数据源配置，就不需要过滤
     * @param context
     * @param attVaPackage
     * @param rawTimeBucket
     * @return
     */
    private List<TimeBucket> filterDatasource(TieContextStd context,VaAttPackage attVaPackage, RawTimeBucket rawTimeBucket) {
        LocalDate chainDate = context.getChainDate();
        // When the package lists no rules, rules come from the rule engine
        // instead. Each returned id is resolved to its version at the chain date, and ids with no
        // version on that date are dropped.
        List<VaRulePackage> ruleList = attVaPackage.getRuleListByDate(chainDate);
        if(ruleList.isEmpty()){
            //从匹配规则入手,获取规则真实的id
            RuleParam ruleParam = new RuleParam(RuleEngineEnum.vp.getSceneNumber(), RuleEngineEnum.vp.getBizApp(),attVaPackage.getId());
            // The rule engine is called for the vp scene and business app, keyed by the package
            // id.
            List<PolicyResult> policyResults = RuleEngineServiceForVa.callRuleEngine(ruleParam,context);
            // Ids are read under the "rule" key. getRuleIds takes default results when a policy
            // matched no rule, and matched results otherwise.
            List<Long> ids = getRuleIds(policyResults,"rule");
            RuleEngineMetaData ruleEngineMetaData = ContextUtil.getRuleEngineMetaData(context);
            // Each engine rule is looked up in the metadata as a time-sequenced bo, and its
            // version on the chain date is cast to VaRulePackage.
            ruleList = ids.stream().map(id -> {
                return ((VaRulePackage) ((TimeSeqBo) ruleEngineMetaData.getBizRuleById(id))
                            .getVersionByDate(chainDate));
            }).filter(Objects::nonNull).collect(Collectors.toList());
            log.info("ruleList{}", JSON.toJSON(ruleList));
        }
        // Rules of the package with no version valid on the chain date are dropped.
        ruleList.removeIf(Objects::isNull);
        List<TimeBucket> allDataNodes = new ArrayList<>(10);
        List<TieDataNodeStd> dataNodeStdList = rawTimeBucket.getTimeBuckets().stream()
                .map(TieDataNodeStd.class::cast)
                .collect(Collectors.toList());
        // With no VA data source configured, all sorted buckets pass. Otherwise they are filtered
        // by the source's condition string.
        BizDataSource dataSource = ContextUtil.getConfigMix(context).getDataSource(BizTypeEnum.VA);
        List<TimeBucketStd> vaStdDateNodes = null;
        if (Objects.nonNull(dataSource)) {
            vaStdDateNodes = new AccessServiceImpl().accessFilterByCondition(dataNodeStdList, dataSource.getCoditionStr()).stream().map(TimeBucketStd.class::cast).collect(Collectors.toList());
        } else {
            vaStdDateNodes = rawTimeBucket.getTimeBuckets();
        }
        log.info("通过数据源过滤后的时间对{}", vaStdDateNodes);
        DateRangeServiceImpl dateRangeService = new DateRangeServiceImpl();
        // Output is grouped by rule in ruleList order; within a rule, the order returned by
        // filterDataNodes is kept.
        for(VaRulePackage vaRulePackage : ruleList){
            List<TimeBucket> timeBuckets = dateRangeService.filterDataNodes(vaStdDateNodes, vaRulePackage.getCondition());
            log.info("通过日期类型过滤后的时间对{}", timeBuckets);
            for(TimeBucket timeBucket : timeBuckets){
                //只保留班内及非计划时段的时间对
                if(TimeBucketPositionEnum.IN_SHIFT == timeBucket.getTimeBucketPosition() || TimeBucketPositionEnum.NON_PLAN_TIME==timeBucket.getTimeBucketPosition()){
                    log.info("休假类型是否匹配{}", Objects.equals(vaRulePackage.getVaTypeConfig().getId(), Long.valueOf(timeBucket.getAttendanceBillTag().getVaBillTypeId())));
                    // A bucket is kept only when the bill type id on its attendance tag equals the
                    // id of the rule's vacation type config.
                    if(Objects.equals(vaRulePackage.getVaTypeConfig().getId(), Long.valueOf(timeBucket.getAttendanceBillTag().getVaBillTypeId()))){
                        timeBucket.setMatchedRule(vaRulePackage);
                        allDataNodes.add(timeBucket);
                    }
                }

            }
        }
        return allDataNodes;

    }

    /**
     * For each policy result, the default result under ruleEntity is read if no rule matched;
     * otherwise the key is read from every matched rule result. Ids are appended in order and
     * duplicates are kept. Example: one policy with two rule results, each holding one
     * DynamicObject, gives two ids.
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

    /**
     * Accepts a single DynamicObject, a collection or an array and appends each "id". Any other
     * type, including null, adds nothing.
     */
    private void parseResultObj(Object obj, List<Long> ids) {
        if (obj instanceof DynamicObject) {
            ids.add(((DynamicObject) obj).getLong("id"));
        } else if (obj instanceof DynamicObjectCollection) {
            ids.addAll((Collection) ((DynamicObjectCollection) obj).stream().map(dy -> dy.getLong("id"))
                    .collect(Collectors.toList()));
        } else if (obj instanceof DynamicObject[]) {
            ids.addAll(Arrays.stream((DynamicObject[]) obj).map(dy -> dy.getLong("id"))
                    .collect(Collectors.toList()));
        }
    }

}
