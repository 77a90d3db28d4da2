/*
 * Finds the attendance rule that applies to a chain date during attendance calculation, and
 * collects leaf data nodes from earlier calculation phases. getInstance returns one shared
 * instance, and the date-range checker is one static instance used by every call.
 * getAttRuleByAttPlanAndDateInfo gets candidate rule time sequences in one of two ways. Either
 * getRuleIds and parseResultObj turn rule-engine policy results into ids that the context's
 * rule-engine metadata resolves, or the candidates come straight from the plan. It then tests each
 * candidate's chain-date version against the day's date type and attribute.
 * getAllDataNodesBeforeStep only reads the context.
 */
package kd.wtc.wtes.business.executor.rlatt;

import com.google.common.collect.Lists;

import java.time.LocalDate;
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
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.model.ruleengine.PolicyResult;
import kd.hr.hbp.common.model.ruleengine.RuleResult;
import kd.wtc.wtbs.business.daterange.DateRangeServiceImpl;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.common.enums.DateAttribute;
import kd.wtc.wtbs.common.model.common.DateType;
import kd.wtc.wtes.business.core.datanode.PhaseDataResult;
import kd.wtc.wtes.business.model.RuleEngineEnum;
import kd.wtc.wtes.business.model.attconfig.AttPlan;
import kd.wtc.wtes.business.model.attconfig.AttRule;
import kd.wtc.wtes.business.ruleengine.RuleEngineMetaData;
import kd.wtc.wtes.business.ruleengine.RuleEngineService;
import kd.wtc.wtes.business.ruleengine.RuleParam;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.util.ContextUtil;

/**
 * Description 考勤方案执行相关服务
 */
public class AttPlanEvalService {

    private static final Log LOG = LogFactory.getLog(AttPlanEvalService.class);

    private static final AttPlanEvalService INS = new AttPlanEvalService();

    private final static DateRangeServiceImpl DATA_RANGE_SERVICE = new DateRangeServiceImpl();

    public static AttPlanEvalService getInstance() {
        return INS;
    }

    private AttPlanEvalService() {
    }

    /**
     * 直接配置：根据数据范围，获取考勤方案中的考勤规则
     * 规则引擎：获取匹配的考勤规则
     *
     * @param attPlan      考勤方案
     * @param chainDate    链头日
     * @param dateType     日期类型
     * @param dateAttribute 日期属性
     * @param context      tie计算上下文
     * @return 返回考勤规则对象
     */
    public AttRule getAttRuleByAttPlanAndDateInfo(AttPlan attPlan, LocalDate chainDate, DateType dateType, DateAttribute dateAttribute, TieContextStd context) {
        // Candidates are tried in list order, and the first whose chain-date version passes the
        // date-range check is returned, so list order decides between overlapping rules. Null is
        // returned when nothing matches.
        List<TimeSeqBo<AttRule>> attRuleTimeSeqBos = null;
        // 规则设置方式：2 为规则引擎，否则为直接配置
        if ("2".equals(attPlan.getSetRuleWay())) {
            // 规则引擎计算考勤规则
            RuleParam ruleParam = new RuleParam(RuleEngineEnum.att.getSceneNumber(), RuleEngineEnum.att.getBizApp(), attPlan.getTimeSeqInfo().getId());
            List<PolicyResult> policyResults = RuleEngineService.callRuleEngine(ruleParam, context);
            LOG.info(ResManager.loadKDString("attPlan:{},chainDate:{}匹配的规则引擎结果{}", "AttPlanEvalService_0", "wtc-wtes-business", new Object[0]), attPlan.getNumber(), chainDate, policyResults);

            // Only results keyed by the wtp_attendrule entity are read; ids keep the policy-result
            // order and duplicates stay.
            List<Long> ruleIdList = getRuleIds(policyResults, "wtp_attendrule");
            // 通过getBizRuleById获取规则引擎返回id对应的规则时序对象
            RuleEngineMetaData ruleEngineMetaData = ContextUtil.getRuleEngineMetaData(context);

            // Ids that the metadata cannot resolve map to null and are dropped, so an unknown rule
            // only shrinks the candidate list.
            attRuleTimeSeqBos = ruleIdList.stream().map(id -> (TimeSeqBo<AttRule>) ruleEngineMetaData.getBizRuleById(id)).filter(Objects::nonNull).collect(Collectors.toList());

        } else {
            // 直接配置依据数据范围匹配
            attRuleTimeSeqBos = attPlan.getAttRuleList();
        }

        if (attRuleTimeSeqBos != null) {
            for (TimeSeqBo<AttRule> attRuleTimeSeqBo : attRuleTimeSeqBos) {
                AttRule attRule = attRuleTimeSeqBo.getVersionByDate(chainDate);
                // The day's date type id and date attribute code are checked against the rule's
                // condition JSON.
                if (DATA_RANGE_SERVICE.isSatisfyDateRange(dateType.getId(), dateAttribute.getCode(), attRule.getConditionJson())) {
                    return attRule;
                }
            }
        }

        return null;
    }

    /**
     * 获取返回结果的粒度为entity的id
     */
    private List<Long> getRuleIds(List<PolicyResult> policyResults, String ruleEntity) {
        // A policy with no matched rule results falls back to its default results; otherwise every
        // matched rule result contributes and the defaults are ignored. For example, one policy
        // with no rule results and default rule 5, plus one matching rules 7 and 8, gives [5, 7,
        // 8].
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
     * Takes a single object, a collection or an array and appends each element's id field; any
     * other value, null included, adds nothing.
     */
    private void parseResultObj(Object obj, List<Long> ids) {
        if (obj instanceof DynamicObject) {
            ids.add(((DynamicObject) obj).getLong("id"));
        } else if (obj instanceof DynamicObjectCollection) {
            ids.addAll(((DynamicObjectCollection) obj).stream().map(dy -> dy.getLong("id")).collect(Collectors.toList()));
        } else if (obj instanceof DynamicObject[]) {
            ids.addAll(Arrays.stream((DynamicObject[]) obj).map(dy -> dy.getLong("id")).collect(Collectors.toList()));
        }
    }

    /**
     * 获取指定步骤以前所有阶段的叶子节点
     */
    public List<TieDataNodeStd> getAllDataNodesBeforeStep(TieContextStd context, String stepCode) {
        // Leaf nodes are gathered phase by phase, in the order the data package returns the
        // phases. Phases without leaves add nothing, and the result is empty when no phase comes
        // before the step.
        List<TieDataNodeStd> result = Lists.newArrayList();
        List<PhaseDataResult<TieDataNodeStd>> phaseList = context.getDataPackage().getPhaseResultsBeforePhase(stepCode);
        for (PhaseDataResult<TieDataNodeStd> tieDataNodeNumber : phaseList) {
            List<TieDataNodeStd> dataNodes = context.getDataNodesByPhaseNumber(tieDataNodeNumber.getNumber());
            List<TieDataNodeStd> phaseDateNodes = context.getLeafDateNodeList(dataNodes);
            if (!CollectionUtils.isEmpty(phaseDateNodes)) {
                result.addAll(phaseDateNodes);
            }
        }
        return result;
    }

}
