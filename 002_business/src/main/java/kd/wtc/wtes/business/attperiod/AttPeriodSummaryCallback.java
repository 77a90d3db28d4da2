/*
 * After a calculation run completes, this callback turns each calculated person's overlapping
 * attendance periods into summary requests and runs the period-sum evaluators over them. The
 * resulting period total rows are then saved. completedCallback reads the ATT_PERIOD and
 * ACCOUNT_PLAN init params through genSummaryRequests, which pairs every kept period with the
 * scheme that applies on its end date. invokeSummary splits each request by scheme wrapper,
 * mergeScheme joins wrappers whose period-sum step configs match, and summaryByScheme runs each
 * group's evaluators in order, threading one result list through them. One copy of the subject
 * list is shared by all groups. At the first group that yields rows, existing totals overlapping
 * those subjects' ranges are flagged as history or deleted, and the list is then emptied.
 */
package kd.wtc.wtes.business.attperiod;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.param.AppParam;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.plugin.PluginServiceHelper;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtbs.common.model.period.PerAttPeriod;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.core.engine.TieEngineCallbackEvent;
import kd.wtc.wtes.business.core.engine.TieEngineCompletedCallback;
import kd.wtc.wtes.business.core.scheme.TiePhaseConfig;
import kd.wtc.wtes.business.core.scheme.TieScheme;
import kd.wtc.wtes.business.core.scheme.TieStepConfig;
import kd.wtc.wtes.business.model.AccountPlanData;
import kd.wtc.wtes.business.model.AttPeriodTable;
import kd.wtc.wtes.business.support.TieAppContextHelper;

/**
 * 编排计算完成后的考勤周期汇总回调
 */
public class AttPeriodSummaryCallback implements TieEngineCompletedCallback {

    private static final Log LOGGER = LogFactory.getLog(AttPeriodSummaryCallback.class);

    /**
     * Name of the history flag field on period total rows; it is both the only field queried for
     * old totals and the value set when old totals are kept.
     */
    private static final String ISHIS = "ishis";

    @Override
    public void completedCallback(TieEngineCallbackEvent callbackEvent) {
        // The version is used only in log lines and is passed unchanged to every evaluator's
        // sumBatch.
        String version = callbackEvent.getRequest().getVersion();

        LOGGER.info("AttPeriodSummaryCallback_begin_version_{}", version);
        // genSummaryRequests reads the same ATT_PERIOD init param again on its own; this reference
        // is the one handed to every evaluator.
        AttPeriodTable attPeriodTable = (AttPeriodTable) callbackEvent.getEngine().getInitParams().get("ATT_PERIOD");
        // 实际被算出来且被更新的考勤人员
        List<AttSubject> realAttSubject = Lists.newArrayListWithExpectedSize(callbackEvent.getEngine().getAttSubjects().size());
        // 根据编排生成考勤周期按照规则汇总请求
        List<AttPeriodSummaryRequest> attPeriodSummaryRequestList = genSummaryRequests(callbackEvent, realAttSubject);

        // realAttSubject is filled as a side effect of genSummaryRequests, which runs first. By
        // the time SummaryPara is built, it holds only persons that got a request.
        invokeSummary(new SummaryPara(attPeriodSummaryRequestList, version, realAttSubject), attPeriodTable);
    }

    /**
     * 根据用户参与的编排，开始日期、结束日期来生成考勤周期按照规则汇总请求。
     *
     * @param callbackEvent 编排完成回调信息，可以通过它获取到编排过程中任何数据
     * @param realAttSubject 收集实际生成了汇总请求的考勤对象
     */
    private List<AttPeriodSummaryRequest> genSummaryRequests(TieEngineCallbackEvent callbackEvent,
                                                             List<AttSubject> realAttSubject) {
        AttPeriodTable attPeriodTable = (AttPeriodTable) callbackEvent.getEngine().getInitParams().get("ATT_PERIOD");
        List<AttSubject> attSubjects = callbackEvent.getEngine().getAttSubjects();
        // When two subjects share a person id, the merge function keeps the later one, so that
        // person's start and end dates come from the last such subject.
        Map<Long, AttSubject> attSubjectMap = attSubjects.stream().collect(Collectors
                .toMap(AttSubject::getAttPersonId, Function.identity(), (key1, key2) -> key2));
        // Distinct ids give at most one request per person, even when subjects repeat.
        List<Long> involvedAttPersonIds =
                attSubjects.stream().map(AttSubject::getAttPersonId).distinct().collect(Collectors.toList());
        AccountPlanData accountPlanData = (AccountPlanData) callbackEvent.getEngine().getInitParams().get("ACCOUNT_PLAN");
        List<AttPeriodSummaryRequest> list = Lists.newArrayListWithExpectedSize(involvedAttPersonIds.size());
        for (Long attPersonId : involvedAttPersonIds) {
            AttPeriodSummaryRequest summaryRequest = new AttPeriodSummaryRequest();
            AttSubject attSubject = attSubjectMap.get(attPersonId);
            List<PerAttPeriod> perAttPeriodList = attPeriodTable.getPerAttPeriodList(attPersonId);
            // A person with no periods in the table is skipped and never reaches realAttSubject,
            // so their old totals are neither flagged nor deleted.
            if(WTCCollections.isEmpty(perAttPeriodList)){
                LOGGER.warn("AttPeriodSummaryCallback_PerAttPeriod_isnull_attPersonId_{}", attPersonId);
                continue;
            }
            Date startDate = WTCDateUtils.toDate(attSubject.getStartDate());
            Date endDate = WTCDateUtils.toDate(attSubject.getEndDate());
            // Keeps periods that overlap the subject's range, with both ends inclusive. For a
            // subject running from day 10 to day 20, a period from day 1 to day 31 is kept, one
            // ending on day 10 is kept, and one ending on day 9 is dropped.
            List<PerAttPeriod> filerList = perAttPeriodList.stream()
                    .filter(period -> period.getPerAttBeginDate().getTime() <= endDate.getTime()
                            && period.getPerAttEndDate().getTime() >= startDate.getTime())
                    .collect(Collectors.toList());
            if(WTCCollections.isEmpty(filerList)){
                LOGGER.warn("AttPeriodSummaryCallback_PerAttPeriod_filerList_isnull_attPersonId_{}_startDate{}_endDate_{}", attPersonId, startDate, endDate);
                continue;
            }
            List<String> attPeriodIds = filerList.stream().map(PerAttPeriod::getId).collect(Collectors.toList());
            LOGGER.warn("AttPeriodSummaryCallback_PerAttPeriod_startDate_{}_endDate_{}_attPeriodIds_{}",startDate, endDate, attPeriodIds);
            Set<Long> fileBoIdSet = filerList.stream().map(PerAttPeriod::getFileBoId).collect(Collectors.toSet());
            // When the kept periods carry several file ids, whichever the hash set yields first is
            // used; 0 is only the fallback for an empty set.
            long attFileBoId = fileBoIdSet.iterator().hasNext() ? fileBoIdSet.iterator().next() : 0L;
            // This map is built from all of the person's periods, not only the overlapping ones;
            // on duplicate ids the later period wins.
            Map<String, PerAttPeriod> perAttPeriodMap =
                    perAttPeriodList.stream().collect(Collectors.toMap(PerAttPeriod::getId, Function.identity(), (key1, key2) -> key2));
            summaryRequest.setAttFileBoId(attFileBoId);
            summaryRequest.setAttPersonId(attPersonId);
            summaryRequest.setAttPeriodIds(attPeriodIds);
            summaryRequest.setPerAttPeriodMap(perAttPeriodMap);
            // Only kept periods are mapped. Any period whose end date has no scheme is absent from
            // this map, so invokeSummary never sends it to an evaluator, even though it is listed
            // in attPeriodIds.
            summaryRequest.setAttPeriodIdToSchemeMap(generalAttPeriodIdToSchemeMap(filerList, accountPlanData));
            list.add(summaryRequest);
            realAttSubject.add(attSubject);
        }
        return list;
    }

    /**
     * Each period is looked up by its end date in the account plan. The matching scheme is stored
     * with that date, which later decides which step configs apply; periods without a scheme are
     * skipped.
     */
    private Map<String, SchemeWrapper> generalAttPeriodIdToSchemeMap(List<PerAttPeriod> perAttPeriodList, AccountPlanData planData) {
        Map<String, SchemeWrapper> result = new HashMap<>(perAttPeriodList.size());
        for (PerAttPeriod perAttPeriod : perAttPeriodList) {
            LocalDate localDate = WTCDateUtils.toLocalDate(perAttPeriod.getPerAttEndDate());
            TieScheme versionByDate = planData.getTieSchemeByPersonAndDate(localDate);
            if(versionByDate == null){
                continue;
            }
            result.put(perAttPeriod.getId(),new SchemeWrapper(versionByDate, localDate));
        }
        return result;
    }

    /**
     * 调用汇总接口
     */
    private void invokeSummary(SummaryPara summaryPara, AttPeriodTable attPeriodTable) {
        List<AttPeriodSummaryRequest> summaryRequests = summaryPara.getSummaryRequests();
        String version = summaryPara.getVersion();
        // Across all persons, requests are collected under equal SchemeWrapper keys, so the
        // grouping depends on SchemeWrapper's equals and hashCode.
        Map<SchemeWrapper, List<AttPeriodSummaryRequest>> schemeMap = Maps.newHashMapWithExpectedSize(16);
        for (AttPeriodSummaryRequest summaryRequest : summaryRequests) {
            // 每个考勤人员单独按编排分组考勤周期
            Map<SchemeWrapper, Set<String>> schemeToAttPeriodIdMap = Maps.newHashMapWithExpectedSize(16);
            Map<String, SchemeWrapper> attPeriodIdToSchemeMap = summaryRequest.getAttPeriodIdToSchemeMap();
            for (Map.Entry<String, SchemeWrapper> entry : attPeriodIdToSchemeMap.entrySet()) {
                String attPeriodId = entry.getKey();
                SchemeWrapper schemeWrapper = entry.getValue();
                // For example, if P1 and P2 map to wrapper W1 and P3 maps to W2, this yields W1 to
                // {P1, P2} and W2 to {P3}, and the loop below then creates two requests for the
                // person.
                Set<String> AttPeriodIdSet = schemeToAttPeriodIdMap.computeIfAbsent(schemeWrapper, k -> new HashSet<>());
                AttPeriodIdSet.add(attPeriodId);
            }
            for (Map.Entry<SchemeWrapper, Set<String>> tieSchemeSetEntry : schemeToAttPeriodIdMap.entrySet()) {
                // The split request copies only the person id, file id and period ids; the period
                // map and scheme map are not carried over.
                AttPeriodSummaryRequest attPeriodSummaryRequest = new AttPeriodSummaryRequest();
                attPeriodSummaryRequest.setAttPersonId(summaryRequest.getAttPersonId());
                attPeriodSummaryRequest.setAttFileBoId(summaryRequest.getAttFileBoId());
                attPeriodSummaryRequest.setAttPeriodIds(new ArrayList<>(tieSchemeSetEntry.getValue()));
                SchemeWrapper schemeWrapper = tieSchemeSetEntry.getKey();
                List<AttPeriodSummaryRequest> attPeriodSummaryRequests = schemeMap.computeIfAbsent(schemeWrapper, k -> new ArrayList<>());
                attPeriodSummaryRequests.add(attPeriodSummaryRequest);
            }
        }
        Map<SchemeWrapper, List<AttPeriodSummaryRequest>> mergedSchemeMap = mergeScheme(schemeMap);
        // A copy is needed because dealResult clears the list after handling old totals, and the
        // list inside SummaryPara must stay as it is.
        List<AttSubject> attSubjects = new ArrayList<>(summaryPara.getAttSubjects());
        for (Map.Entry<SchemeWrapper, List<AttPeriodSummaryRequest>> tieSchemeListEntry : mergedSchemeMap.entrySet()) {
            SchemeWrapper schemeWrapper = tieSchemeListEntry.getKey();
            List<AttPeriodSummaryRequest> attPeriodSummaryRequestList = tieSchemeListEntry.getValue();
            summaryByScheme(schemeWrapper, attPeriodSummaryRequestList, version, attPeriodTable,attSubjects);
        }
    }


    /**
     * 合并编排，只合并区间汇总依赖的配置
     */
    private Map<SchemeWrapper, List<AttPeriodSummaryRequest>> mergeScheme(Map<SchemeWrapper, List<AttPeriodSummaryRequest>> schemeMap) {
        Map<SchemeWrapper, List<AttPeriodSummaryRequest>> mergedSchemeMap = Maps.newHashMapWithExpectedSize(16);
        // Maps each TieScheme to the first wrapper seen for it. That wrapper is the representative
        // every later wrapper of the same scheme is compared against; HashMap iteration order
        // decides which one comes first.
        Map<TieScheme, SchemeWrapper> map = Maps.newHashMapWithExpectedSize(16);
        for (Map.Entry<SchemeWrapper, List<AttPeriodSummaryRequest>> tieSchemeListEntry : schemeMap.entrySet()) {
            SchemeWrapper schemeWrapper = tieSchemeListEntry.getKey();
            List<AttPeriodSummaryRequest> attPeriodSummaryRequestList = tieSchemeListEntry.getValue();
            SchemeWrapper wrapper = map.get(schemeWrapper.getTieScheme());
            if (wrapper == null) {
                mergedSchemeMap.put(schemeWrapper, attPeriodSummaryRequestList);
                map.put(schemeWrapper.getTieScheme(), schemeWrapper);
            }
            // 比较编排版本
            else {
                // On a match, the requests are appended to the representative's list, which is the
                // same list object taken from schemeMap.
                if (compareSchemeWrapper(schemeWrapper, wrapper)) {
                    List<AttPeriodSummaryRequest> mergedRequestList = mergedSchemeMap.get(wrapper);
                    mergedRequestList.addAll(tieSchemeListEntry.getValue());
                } else {
                    // A wrapper that does not match keeps its own entry, but the representative
                    // stays unchanged, so later wrappers are still compared only with the first
                    // one.
                    mergedSchemeMap.put(schemeWrapper, attPeriodSummaryRequestList);
                }
            }
        }
        return mergedSchemeMap;
    }

    /**
     * 判断两个编排版本的区间汇总所需配置是否相同，如果完全相同，那么就可以将两个编排合并
     */
    private boolean compareSchemeWrapper(SchemeWrapper schemeWrapper, SchemeWrapper wrapper) {
        // The scheme is taken from the representative only; mergeScheme calls this method only for
        // wrappers that share that TieScheme, so only the two dates differ.
        TieScheme tieScheme = wrapper.getTieScheme();
        LocalDate localDate1 = wrapper.getLocalDate();
        LocalDate localDate2 = schemeWrapper.getLocalDate();
        List<TiePhaseConfig> phaseProperties = tieScheme.getPhaseProperties();
        List<TiePhaseConfig> phase_period_sum =
                phaseProperties.stream().filter(e -> e.getNumber().equals("PHASE_PRRIOD_SUM")).collect(Collectors.toList());
        for (TiePhaseConfig tiePhaseConfig : phase_period_sum) {
            List<TieStepConfig> stepConfigs1 = tiePhaseConfig.getStepConfigsByDate(localDate1);
            List<TieStepConfig> stepConfigs2 = tiePhaseConfig.getStepConfigsByDate(localDate2);
            // List equality depends on order and on TieStepConfig's equals; the same configs in a
            // different order count as different.
            if (!stepConfigs1.equals(stepConfigs2)) {
                return false;
            }
        }
        // This is also reached when the scheme has no matching phase, so such wrappers always
        // merge.
        return true;
    }

    /**
     * 按编排进行汇总。
     * 根据编排中符合条件的汇总配置生成相应的评估器，然后调用接口，一次性处理当前编排下所有的人员。
     *
     * @param schemeWrapper 已经合并的编排与日期集合
     * @param attPeriodSummaryRequestList 当前编排下所有考勤人员的考勤周期汇总请求
     * @param version 版本号
     */
    private void summaryByScheme(SchemeWrapper schemeWrapper,
                                 List<AttPeriodSummaryRequest> attPeriodSummaryRequestList,
                                 String version, AttPeriodTable attPeriodTable,List<AttSubject> attSubjects) {
        TieScheme scheme = schemeWrapper.getTieScheme();
        LocalDate localDate = schemeWrapper.getLocalDate();
        List<TiePhaseConfig> phaseProperties = scheme.getPhaseProperties();
        List<TiePhaseConfig> phase_period_sum =
                phaseProperties.stream().filter(e -> e.getNumber().equals("PHASE_PRRIOD_SUM")).collect(Collectors.toList());
        // The result starts as null. Each evaluator receives the list returned by the previous
        // one, in phase order and then step order, and the last returned list is what gets saved.
        List<DynamicObject> result = null;
        for (TiePhaseConfig phaseProperty : phase_period_sum) {
            List<TieStepConfig> stepConfigs = phaseProperty.getStepConfigsByDate(localDate);
            for (TieStepConfig stepConfig : stepConfigs) {
                // A new lookup is made for every step config, so the same evaluator name used in
                // two steps is resolved twice.
                AttPeriodSummaryService evaluator = createEvaluator(stepConfig.getEvaluatorName());
                result = evaluator.sumBatch(version, attPeriodTable, attPeriodSummaryRequestList, result);
            }
        }
        // All real subjects are passed; dealResult handles their old totals once, at the first group with a result.
        dealResult(version, result, attSubjects);
    }

    /**
     * 汇总结果数据处理
     * @param version 版本号
     * @param result 汇总数据结果集
     * @param attSubjects 考勤对象
     */
    private void dealResult(String version, List<DynamicObject> result, List<AttSubject> attSubjects) {
        // An empty group returns before any old totals are touched, so the shared subject list is
        // left for the next group that yields rows.
        if(result == null || result.isEmpty()){
            return;
        }

        // wtctd_attperiodtotal is the entity that is queried, updated, deleted and saved here.
        HRBaseServiceHelper periodTotalService = new HRBaseServiceHelper("wtctd_attperiodtotal");
        //参数是否保存历史数据,老数据处理
        if (!attSubjects.isEmpty()) {
            updatePeriodTotalOldDataNew(periodTotalService, attSubjects);
            // Old totals are handled once per run, so later scheme groups keep the totals saved before them.
            attSubjects.clear();
        }
        // New rows are saved only after old totals are flagged or deleted, so the query above
        // never picks up rows from this run.
        periodTotalService.save(result.toArray(new DynamicObject[0]));
        LOGGER.info("AttPeriodSummaryServiceImpl_end_version_{}", version);
    }


    /**
     * 根据编排的汇总配置生成相应评估器
     */
    public AttPeriodSummaryService createEvaluator(String evaluatorName) {
        // A plugin registered under the name takes precedence; the application bean of the same
        // name is used only when no plugin is found.
        AttPeriodSummaryService object =
                PluginServiceHelper.getObject(AttPeriodSummaryService.class, evaluatorName);
        if (object == null) {
            object = TieAppContextHelper.getBean(evaluatorName, AttPeriodSummaryService.class);
        }
        return object;
    }

    /**
     * 老数据打【是否历史】 参数不保留数据，会删除老数据
     * @param periodTotalService 考勤周期区间汇总Service
     * @param attSubjects 考勤对象
     */
    private void updatePeriodTotalOldDataNew(HRBaseServiceHelper periodTotalService, List<AttSubject> attSubjects) {
        QFilter qFilter = genQFilter(attSubjects);
        // Only the history field is selected, because the rows are only flagged and updated, or
        // deleted.
        DynamicObject[] periodTotal = periodTotalService.query(ISHIS, new QFilter[]{qFilter});
        if(null == periodTotal || periodTotal.length == 0){
            return;
        }
        // 查询系统参数是否保存历史数据
        if(Boolean.TRUE.equals(isSaveSumHis())){
            // 打标记，标识是否是历史汇总数据
            Arrays.stream(periodTotal).forEach(attPeriodDy ->{
                attPeriodDy.set(ISHIS,Boolean.TRUE);
            });
            periodTotalService.update(periodTotal);
        }else {
            periodTotalService.delete(periodTotal);
        }
    }

    /**
     * 生成或过滤条件
     * @param attSubjects 考勤任务
     * @return 或过滤条件
     */
    private QFilter genQFilter(List<AttSubject> attSubjects) {
        // The result is null for an empty list; the only caller checks that subjects exist first,
        // so at least one filter is present.
        QFilter qFilter = null;
        List<QFilter> qFilterList = genQFilterList(attSubjects);
        for (QFilter filter : qFilterList) {
            if(null == qFilter){
                qFilter = filter;
            }else {
                // Each later filter is chained onto the first one with or, so the result matches
                // rows for any date-range group.
                qFilter.or(filter);
            }
        }
        return qFilter;
    }

    /**
     * 得到按开始日期、结束日期维度区分的过滤条件列表
     * @param attSubjects 考勤任务对象列表
     * @return 过滤条件列表
     */
    private List<QFilter> genQFilterList(List<AttSubject> attSubjects){
        List<QFilter> qFilterList = new ArrayList<>(10);
        Map<String, Tuple<QFilter, List<Long>>> qFilterListMap = new HashMap<>(16);
        for (AttSubject attSubject:attSubjects) {
            // This is the same inclusive overlap test used when periods were filtered, expressed
            // on the total's period begin and end dates.
            QFilter qFilterKey = new QFilter("perperiodbegindate", "<=", attSubject.getEndDate())
                    .and("perperiodenddate", ">=", attSubject.getStartDate());
            // Subjects are grouped by the text of their date filter. For example, A and B with the
            // same range and C with another range give two groups: [A, B] and [C].
            Tuple<QFilter, List<Long>> personIdList = qFilterListMap.get(qFilterKey.toString());
            if(personIdList == null){
                personIdList = new Tuple<>(qFilterKey, new ArrayList<>());
            }
            personIdList.getValue().add(attSubject.getAttPersonId());
            qFilterListMap.put(qFilterKey.toString(), personIdList);
        }

        for (Map.Entry<String, Tuple<QFilter, List<Long>>> entry:qFilterListMap.entrySet()) {
            QFilter result;
            // One person in a group gives an equality test and several give an in list; either way
            // the group's date filter is added with and.
            if(entry.getValue().getValue().size() == 1){
                result = new QFilter("personid", "=", entry.getValue().getValue().get(0))
                        .and(entry.getValue().getKey());
            }else {
                result = new QFilter("personid", "in", entry.getValue().getValue())
                        .and(entry.getValue().getKey());
            }
            qFilterList.add(result);
        }
        return qFilterList;
    }

    /**
     * 是否保存汇总历史数据，默认不保存
     */
    private Boolean isSaveSumHis(){
        // The value is read from the cache for the wtte app and the current request's org; the
        // answer is checked on checkboxfield1.
        long orgId = RequestContext.get().getOrgId();
        String appId = AppMetadataCache.getAppInfo("wtte").getId();
        AppParam appParam = new AppParam(appId, orgId);
        return (Boolean) SystemParamServiceHelper.loadAppParameterFromCache(appParam, "checkboxfield1");
    }
}
