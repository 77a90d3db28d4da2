/*
 * Builds engine scheme definitions (TieScheme) for one account plan over a date range from plan
 * and step records read through two entity service helpers. listAccountPlan loads the matching
 * plan versions, then queryAccountStepList gathers every step id referenced in their phase
 * sub-entries and loads those steps once. genAccountPlan turns each plan version into a scheme
 * with one phase decision and one phase config per phase entry. genTiePhase then adds, for each
 * referenced step with loaded versions, a step decision and a time-sequenced group of step
 * configs, with getTiePointer mapping stored handler codes to chain pointers.
 */
package kd.wtc.wtes.business.util;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRArrayUtils;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.core.TieStatus;
import kd.wtc.wtes.business.core.chain.TiePointer;
import kd.wtc.wtes.business.core.scheme.DecisionConfig;
import kd.wtc.wtes.business.core.scheme.TiePhaseConfig;
import kd.wtc.wtes.business.core.scheme.TieScheme;
import kd.wtc.wtes.business.core.scheme.TieStepConfig;
import kd.wtc.wtes.common.enums.AccountStageTypeEnum;
import kd.wtc.wtes.common.enums.AccountStepEnum;
import kd.wtc.wtes.common.enums.CalculRuleTypeEnum;
import kd.wtc.wtes.common.enums.TiePhaseRusultEnum;

import org.apache.commons.lang3.ArrayUtils;

/**
 *核算方案工具
 */
public class AccountPlanUtil {

    /**
     * Static helpers shared by all calls: this one reads plan records from wtp_accountplan, the
     * next reads step records from wtp_accountsteps.
     */
    private static HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtp_accountplan");
    private static HRBaseServiceHelper stepService = new HRBaseServiceHelper("wtp_accountsteps");

    /**
     * 核算方案
     * @param fromDate
     * @param toDate
     * @param accountPlanBid 方案Id
     * @return
     */
    public static List<TieScheme> listByAttPersonIdAndRangeDate(LocalDate fromDate, LocalDate toDate,Long accountPlanBid) {
            // Delegates unchanged, so an empty list means no version of this plan boid matched the
            // date condition.
            return listAccountPlan(fromDate, toDate, accountPlanBid);
    }

    /**
     * 查询核算方案
     * @param fromDate
     * @param toDate
     * @param accountPlanBid 方案Id
     * @return
     */
    private static List<TieScheme> listAccountPlan(LocalDate fromDate, LocalDate toDate, Long accountPlanBid) {
        // The boid filter is inserted at index qFilter.length, i.e. appended, so the date
        // conditions and the plan id are applied together in one load.
        QFilter[] qFilter = TimeSeqEntityGenerateUtils.getQueryCondition(fromDate, toDate);
        QFilter[] qFilters = (QFilter[]) HRArrayUtils.insertElement(qFilter, qFilter.length,
                new QFilter("boid", "=",accountPlanBid));
        DynamicObject[] dynamicObjects = serviceHelper.loadDynamicObjectArray(qFilters);
        // A null or empty load yields an empty list rather than null.
        if (dynamicObjects!= null && dynamicObjects.length>0) {
            // Steps are loaded once for all matched plan versions, and the same list is passed to
            // every genAccountPlan call, which picks out only the steps each phase references.
            List<DynamicObject> accountStepList = queryAccountStepList(dynamicObjects, fromDate, toDate);
            List<TieScheme> tieSchemeList = Lists.newArrayListWithExpectedSize(16);
            for (DynamicObject dynamicObject:dynamicObjects){
                tieSchemeList.add(genAccountPlan(dynamicObject,accountStepList));
            }
            return tieSchemeList;
        }

        return Collections.emptyList();
    }

    /**
     * 查询选中的步骤
     * @param dynamicObjects
     * @return
     */
    private static  List<DynamicObject> queryAccountStepList(DynamicObject[] dynamicObjects,
            LocalDate fromDate,LocalDate toDate) {
        // Unions step ids over every plan's phase entries; the set drops duplicates, so a step
        // used in two phases or two versions is queried once. Plans without phase entries are
        // skipped.
        Set<Long> stepIdSet = Sets.newHashSetWithExpectedSize(16);
        for (DynamicObject dynamicObject:dynamicObjects){
            DynamicObjectCollection collection = dynamicObject.getDynamicObjectCollection("entryentity");
            if (CollectionUtils.isEmpty(collection)){
                continue;
            }
            Set<Long> stepSet = getStepIdSet(collection);
            if (!CollectionUtils.isEmpty(stepSet)){
                stepIdSet.addAll(stepSet);
            }
        }
        return getStepDyList(stepIdSet,fromDate,toDate );
    }

    /**
     * Collects stepid.id from each phase's subentryentity rows; phases without step rows add
     * nothing, so a plan whose phases all lack steps gives an empty set.
     */
    private static Set<Long> getStepIdSet(DynamicObjectCollection collection){
        Set<Long> stepIdSet = Sets.newHashSetWithExpectedSize(16);
        for (DynamicObject dyn :collection){
            DynamicObjectCollection dynCollect = dyn.getDynamicObjectCollection("subentryentity");
            if (CollectionUtils.isEmpty(dynCollect)){
                continue;
            }
            stepIdSet.addAll(dynCollect.stream()
                    .map(ob -> ob.getLong("stepid.id"))
                    .collect(Collectors.toSet()));
        }
        return stepIdSet;
    }

    private static List<DynamicObject> getStepDyList(Set<Long> stepIdSet,LocalDate fromDate,LocalDate toDate) {
        // An empty id set returns early without querying the step entity.
        if (CollectionUtils.isEmpty(stepIdSet)) {
            return Collections.emptyList();
        }
        QFilter[] qFilter = TimeSeqEntityGenerateUtils.getQueryCondition(fromDate, toDate);
        // Step references (stepid.id) are matched against the step records' boid, so every version
        // of a step that fits the date condition can come back, e.g. step boid 100 with two
        // versions in range yields two records.
        QFilter idQFilter = new QFilter("boid","in", stepIdSet);
        QFilter[] stepQFilter = ArrayUtils.add(qFilter, idQFilter);
        DynamicObject[] dynamicObjects = stepService.loadDynamicObjectArray(stepQFilter);
        if (dynamicObjects == null || dynamicObjects.length == 0) {
            return Collections.emptyList();
        }
        return Arrays.asList(dynamicObjects);
    }

    /**
     * 根据方案生成引擎规则定义
     * @param dynamicObject
     * @return
     */
    private  static  TieScheme genAccountPlan(DynamicObject dynamicObject,List<DynamicObject> accountStepList){
        // Both lists start empty, are handed to the builder, and are filled per phase below; entry
        // i of each list describes the same phase.
        List<DecisionConfig> phaseDecisions = Lists.newArrayListWithExpectedSize(16);
        List<TiePhaseConfig> phaseProperties = Lists.newArrayListWithExpectedSize(16);

        // The scheme is built before its phases because genTiePhase stores it in each phase config
        // as the parent reference. Its time-sequence info is the version's id, boid, number and
        // bsed..bsled dates.
        TieScheme planProperties = TieScheme.withTimeSeq
                (new TimeSeqInfoImpl(dynamicObject.getLong("id"),
                        dynamicObject.getLong("boid"),
                        dynamicObject.getString("number"),
                        WTCDateUtils.toLocalDate(dynamicObject.getDate("bsed")),
                        WTCDateUtils.toLocalDate(dynamicObject.getDate("bsled"))))
                .phaseDecisions(phaseDecisions)
                .phaseProperties(phaseProperties)
                .build();

        DynamicObjectCollection dynamicObjectCollection = dynamicObject.getDynamicObjectCollection("entryentity");
        // A plan with no phase collection gives a scheme with empty phase lists.
        if (dynamicObjectCollection==null)  return planProperties;

        // The loop index becomes the phase index, so phases keep their entry order starting at 0.
        for (int i=0;i<dynamicObjectCollection.size();i++){
            DynamicObject phaseObject = dynamicObjectCollection.get(i);
            // Each phase decision is keyed by the phase code derived from phasetype.number, fires
            // on EXCLUSION, and routes by the phase's noreturnhandler code.
            phaseDecisions.add(new DecisionConfig(
                    AccountStageTypeEnum.from(phaseObject.getString("phasetype.number")).getPhaseCode(),
                    TieStatus.EXCLUSION,
                    getTiePointer(phaseObject.getString("noreturnhandler"))));
            TiePhaseConfig tiePhase = genTiePhase(planProperties,phaseObject,i,accountStepList);
            phaseProperties.add(tiePhase);
        }
        return  planProperties;
    }

    /**
     * Maps a stored handler code to a pointer: "0" NEXT, "1" CONTINUE, "2" BREAK, "3" TERMINATE,
     * while "4" and any other string give ERROR. A null code throws NullPointerException from the
     * string switch.
     */
    private static TiePointer getTiePointer(String hander) {
        TiePointer tiePointer;
        switch (hander) {
            case "0":
                tiePointer = TiePointer.NEXT;
                break;
            case "1":
                tiePointer = TiePointer.CONTINUE;
                break;
            case "2":
                tiePointer = TiePointer.BREAK;
                break;
            case "3":
                tiePointer = TiePointer.TERMINATE;
                break;
            case "4":
                tiePointer = TiePointer.ERROR;
                break;
            default:
                tiePointer = TiePointer.ERROR;
                break;
        }
        return tiePointer;
    }

    private static TiePhaseConfig genTiePhase(TieScheme planProperties, DynamicObject dynamicObject,int index,List<DynamicObject> accountStepList){

        List<TimeSeqBo<TieStepConfig>> executorProperties = new ArrayList<>();
        List<DecisionConfig> executorDecisions = Lists.newArrayListWithExpectedSize(16);

        // The phase config is built first so each step config created below can point back to it;
        // its number is the same phase code used by the matching decision in genAccountPlan.
        TiePhaseConfig phaseProperties = TiePhaseConfig.with()
                .number(AccountStageTypeEnum.from(dynamicObject.getString("phasetype.number")).getPhaseCode())
                .name(dynamicObject.getString("phasename"))
                .executorDecision(executorDecisions)
                .executorProperties(executorProperties)
                .planProperties(planProperties)
                .saveFlag(dynamicObject.getBoolean("phasesave"))
                .result(TiePhaseRusultEnum.from(dynamicObject.getString("phaseresultdeal")))
                .index(index)
                .build();

        DynamicObjectCollection stepCollect = dynamicObject.getDynamicObjectCollection("subentryentity");
        if (CollectionUtils.isEmpty(stepCollect)) return phaseProperties;

        // For each step row, the loaded step versions are found by matching their boid to the
        // row's stepid id. Rows with no match are skipped entirely, adding neither a decision nor
        // executor properties.
        for (DynamicObject stepObject : stepCollect) {
            DynamicObject dy = stepObject.getDynamicObject("stepid");
            List<DynamicObject> boidDys = accountStepList
                    .stream()
                    .filter(ob -> ob.getLong("boid")==dy.getLong("id"))
                    .collect(Collectors.toList());
            if (CollectionUtils.isEmpty(boidDys)){
                continue;
            }

            AccountStepEnum accountStepEnum = AccountStepEnum.from(stepObject.getString("stepid.number"));
            // The decision code is the enum's code when stepid.number is a known step, otherwise
            // the raw stepid.number itself; the decision fires on EXCLUSION and routes by
            // stepnoreturnhandler.
            executorDecisions.add(new DecisionConfig(accountStepEnum==AccountStepEnum.UNKNOWN ? stepObject.getString("stepid.number")
                    : accountStepEnum.getCode(),
                    TieStatus.EXCLUSION,
                    getTiePointer(stepObject.getString("stepnoreturnhandler"))));
            // All matched versions of one step are grouped into a single time-sequenced entry, so
            // a step with two versions in range becomes one entry holding two configs.
            List<TieStepConfig> tieStepConfigList =getTieStepConfigList(boidDys,phaseProperties);
            if (!CollectionUtils.isEmpty(tieStepConfigList) ){
                executorProperties.add(TimeSeqBo.ofMultiTimeSeq(tieStepConfigList));
            }
        }

        return phaseProperties;
    }

    /**
     * One TieStepConfig per loaded step version, in input order. Evaluator and filter class paths
     * come from the optional calimpclass and filtertrueclass references and stay null when a
     * reference is absent; tieUnitType is the value of the CalculRuleTypeEnum matched from
     * calrule.
     */
    private static List<TieStepConfig> getTieStepConfigList(List<DynamicObject> boidDys,TiePhaseConfig phaseProperties){
        List<TieStepConfig> tieStepConfigList = Lists.newArrayListWithExpectedSize(16);
        for (DynamicObject dy : boidDys) {
            String evaluatorName = null;
            DynamicObject calImpClassDy = dy.getDynamicObject("calimpclass");
            if (calImpClassDy != null){
                evaluatorName = calImpClassDy.getString("classpath");
            }
            DynamicObject filterClass = dy.getDynamicObject("filtertrueclass");
            String filterName = null;
            if (filterClass != null){
                filterName = filterClass.getString("classpath");
            }
            TieStepConfig executorProperties = TieStepConfig.withTimeSeq
                    (new TimeSeqInfoImpl(dy.getLong("id"),
                            dy.getLong("boid"),
                            dy.getString("number"),
                            WTCDateUtils.toLocalDate(dy.getDate("bsed")),
                            WTCDateUtils.toLocalDate(dy.getDate("bsled"))))
                    .tieUnitType(CalculRuleTypeEnum.from(dy.getString("calrule")).getValue())
                    .evaluatorName(evaluatorName)
                    .filterName(filterName)
                    .name(dy.getString("name"))
                    .phaseProperties(phaseProperties)
                    .build();
            tieStepConfigList.add(executorProperties);
        }
        return tieStepConfigList;
    }
}
