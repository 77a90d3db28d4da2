/*
 * Collects per-person outcomes of an attendance calculation engine run and, once the engine
 * reaches a final state, writes task detail rows and sub-task totals through WTCTaskServiceHelper
 * and WTCTaskStateTransfer. setTieRequest stores the task, sub-task and version, while
 * setAttSubjects and setAttExcludeSubjects each call tryInitStaticsInfo, which counts only when
 * both lists are present. Per-line states arrive through addCacheLine into cacheMap.
 * finishOneSubject and errorOneSubject read that cache, add detail entities to detailAccumulator
 * and move the atomic counters. afterStateChanged on SUCCESS, ERROR or TERMINATED flushes the
 * accumulated details, resets rows still marked ACCOUNTING and pushes the sub-task totals.
 */
package kd.wtc.wtes.business.exporter;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.business.caltask.common.WTCCalSubTaskEntity;
import kd.wtc.wtbs.business.caltask.common.WTCCalTaskDetailEntity;
import kd.wtc.wtbs.business.caltask.common.tie.TieCalTaskDetail;
import kd.wtc.wtbs.business.helper.WTCTaskServiceHelper;
import kd.wtc.wtbs.business.subject.AttExcludeSubject;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtbs.business.task.common.WTCSubTaskStatus;
import kd.wtc.wtbs.business.task.common.WTCTaskDetailStatus;
import kd.wtc.wtbs.business.task.common.WTCTaskStateTransfer;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.TieState;
import kd.wtc.wtes.business.core.exporter.ITieLineExporter;
import kd.wtc.wtes.business.model.TieEngineState;
import kd.wtc.wtes.business.model.TieLineState;
import kd.wtc.wtes.business.std.AbstractTieExporter;

/**
 * 引擎上报器实现
 */
public class TieExporterStdImpl extends AbstractTieExporter {

    /**
     * 日志
     */
    private static final Log LOGGER = LogFactory.getLog(TieExporterStdImpl.class);
    /**
     * 引擎运行状态
     */
    private final TieEngineState engineState = new TieEngineState();
    /**
     * 考勤档案BO的最后计算日期
     */
    private final Map<AttSubject.AttFileBo, LocalDate> lastTieDateMap = new ConcurrentHashMap<>(16);
    /**
     * 按考勤人员累积的任务明细
     */
    private final Map<Long, List<WTCCalTaskDetailEntity>> detailAccumulator = new ConcurrentHashMap<>(16);
    /**
     * 参与计算的考勤主体
     */
    private List<AttSubject> attSubjects;

    /**
     * Stores one error text per person, and a later call for the same person replaces the earlier
     * text. errorOneSubject uses it as the detail message for that person's failed BOs.
     * ConcurrentHashMap rejects null keys and values with NullPointerException.
     */
    public void pushSubjectErrorMsg(Long attPersonId, String msg) {
        this.personErrorMsg.put(attPersonId, msg);
    }

    /**
     * 人员异常信息
     */
    private final Map<Long, String> personErrorMsg;
    /**
     * 报警信息
     */
    private final StringBuffer alarmsBuffer = new StringBuffer();
    /**
     * Set to true by addCacheLine on a terminating or terminated line, and nothing shown resets
     * it. After that, every later addCacheLine clears the cache instead of storing.
     */
    private boolean isStop;
    /**
     * Highest alarm severity seen so far, raised by alarm: ERROR always wins, and WARNING only
     * replaces INFO.
     */
    private TieMsgLevel level = TieMsgLevel.INFO;

    {
        // Instance initializer that assigns the final maps before any constructor body runs, so
        // callbacks never see them null.
        cacheMap = new ConcurrentHashMap<>(16);
        personErrorMsg = new ConcurrentHashMap<>(16);
        isStop = false;
    }

    public TieEngineState getEngineState() {
        return engineState;
    }

    @Override
    public void setTieRequest(TieRequest request) {
        // Only the ids and version are kept; every detail and the final sub-task entity read them
        // back from engineState.
        engineState.setTaskid(request.getTaskId());
        engineState.setSubTaskId(request.getSubTaskId());
        engineState.setVersion(request.getVersion());
    }

    @Override
    public void setAttSubjects(List<AttSubject> attSubjects) {
        this.attSubjects = attSubjects;
        // Statistics start only after both subject lists are set, so the two setters may be called
        // in either order.
        tryInitStaticsInfo();
    }

    public List<AttExcludeSubject> getAttExcludeSubjects() {
        return attExcludeBoList;
    }

    /**
     * Counters moved by the subject callbacks and balanced in afterStateChanged, where waiting
     * counts are folded into failures on ERROR or TERMINATED.
     */
    private final AtomicInteger succeedAttSubjectCount = new AtomicInteger(0);
    private final AtomicInteger failAttSubjectCount = new AtomicInteger(0);
    /**
     * Plain int, written only in tryInitStaticsInfo, and added to the not-run person total at the
     * end.
     */
    private int excludeAttSubjectCount;
    private final AtomicInteger waitRunAttSubjectCount = new AtomicInteger(0);
    private final AtomicInteger succeedAttFileBoCount = new AtomicInteger(0);
    private final AtomicInteger failAttFileBoCount = new AtomicInteger(0);
    private int excludeAttFileBoCount;
    private final AtomicInteger waitRunAttFileBoCount = new AtomicInteger(0);
    /**
     * Excluded BO entries; each entry becomes one NOT_ACCOUNT detail when the engine finishes.
     */
    private List<AttExcludeSubject> attExcludeBoList;
    /**
     * 引擎上报器缓存。
     */
    private final Map<Long, TieLineState> cacheMap;

    @Override
    public void setAttExcludeSubjects(List<AttExcludeSubject> attExcludeSubjects) {
        this.attExcludeBoList = attExcludeSubjects;
        tryInitStaticsInfo();
    }

    /**
     * 考勤主体与不参与计算的主体都设置后，初始化统计信息
     */
    private void tryInitStaticsInfo() {
        // Runs once both lists are non-null; each further call in that state adds the subject and
        // BO totals again.
        if (attExcludeBoList != null && attSubjects != null) {
            // Groups excluded entries by person, since one person may have several excluded BOs.
            Map<Long, List<AttExcludeSubject>> excludeSubjectMap = attExcludeBoList.stream().collect(Collectors.groupingBy(excludeBo -> excludeBo.getAttPersonId()));
            // Collectors.toMap throws IllegalStateException if two subjects share a person id.
            Map<Long, AttSubject> allSubjectMap = attSubjects.stream().collect(Collectors.toMap(ele -> ele.getAttPersonId(), ele -> ele));
            Set<Long> excludeSubjectId = new HashSet<>(16);
            for (Map.Entry<Long, List<AttExcludeSubject>> entry : excludeSubjectMap.entrySet()) {
                Long attPersonId = entry.getKey();
                // A person counts as an excluded subject only when none of their BOs takes part.
                // For example, person 7 with one excluded BO and one running BO is in
                // allSubjectMap and is not counted.
                if (!allSubjectMap.containsKey(attPersonId)) {
                    excludeSubjectId.add(attPersonId);
                    ++excludeAttSubjectCount;
                }
            }
            waitRunAttSubjectCount.addAndGet(attSubjects.size());
            // Each excluded entry stands for one BO, so the BO exclusion count is the list size.
            excludeAttFileBoCount = attExcludeBoList.size();
            // Waiting BO count is the sum over all subjects; three subjects with 2, 1 and 4 BOs
            // give 7.
            waitRunAttFileBoCount.addAndGet((int) attSubjects.stream().flatMap(ele -> ele.getAttFileBos().stream()).count());
            LOGGER.info(ResManager.loadKDString("引擎上报器初始化，不参与计算的BO数量={}；不参与计算的bo集合excludeBoList={}", "TieExporterStdImpl_0", "wtc-wtes-business", new Object[0]), this.excludeAttFileBoCount, this.attExcludeBoList);
            LOGGER.info(ResManager.loadKDString("引擎上报器初始化，不参与计算的主体数量={}；不参与计算的主体ID集合excludeSubjectId={}", "TieExporterStdImpl_1", "wtc-wtes-business", new Object[0]), this.excludeAttSubjectCount, excludeSubjectId);
            LOGGER.info(ResManager.loadKDString("引擎上报器初始化，参与计算的主体数量={}；参与计算的主体集合excludeSubjectId={}", "TieExporterStdImpl_2", "wtc-wtes-business", new Object[0]), this.waitRunAttSubjectCount.get(), this.attSubjects);
        }
    }

    /**
     * 将不参与计算的明细放入累积器
     */
    private void pushAllExcludeDetail2Accumulator() {
        if (null != attExcludeBoList) {
            for (AttExcludeSubject exBo : attExcludeBoList) {
                // Shares the person's list with success or error details, so excluded rows are
                // appended after whatever that person's run produced.
                List<WTCCalTaskDetailEntity> detailList = detailAccumulator.computeIfAbsent(exBo.getAttPersonId(), key -> new ArrayList<>(16));
                WTCCalTaskDetailEntity detail = newTaskDetail();
                detail.setSubTaskId(engineState.getSubTaskId());
                detail.setAttFileBoId(exBo.getAttFileBoid());
                //未考勤(不参与考勤核算的，设置标志位)
                detail.setTaskDetailState(WTCTaskDetailStatus.NOT_ACCOUNT);
                detail.setExCode(exBo.getExCode());
                detail.setExInfo(exBo.getExMsg());
                detailList.add(detail);
            }
        }
    }

    /**
     * Every detail in this class is built here as a TieCalTaskDetail.
     */
    private TieCalTaskDetail newTaskDetail() {
        return new TieCalTaskDetail();
    }

    @Override
    public void finishOneSubject(AttSubject attSubject) {
        LOGGER.info(ResManager.loadKDString("核算主体的流水线执行成功，attSubject={}", "TieExporterStdImpl_3", "wtc-wtes-business", new Object[0]), attSubject);
        // One subject moves from waiting to succeeded; the loop below moves each of its BOs the
        // same way.
        succeedAttSubjectCount.incrementAndGet();
        waitRunAttSubjectCount.decrementAndGet();
        // Requires a cached TieLineState for this person: pushOne2LastTieDateMap dereferences
        // cacheMap.get without a null check.
        pushOne2LastTieDateMap(attSubject);
        long attPersonId = attSubject.getAttPersonId();
        List<AttSubject.AttFileBo> attFileBos = attSubject.getAttFileBos();
        List<WTCCalTaskDetailEntity> detailList = detailAccumulator.computeIfAbsent(attPersonId, key -> new ArrayList<>(16));
        for (AttSubject.AttFileBo attFileBo : attFileBos) {
            WTCCalTaskDetailEntity detail =  newTaskDetail();
            detail.setSubTaskId(engineState.getSubTaskId());
            detail.setAttFileBoId(attFileBo.getAttFileBoid());
            detail.setTaskDetailState(WTCTaskDetailStatus.SUCCESS);
            // On success the real calculation range is the BO's whole start-to-end range.
            detail.setRealCalStartDate(WTCDateUtils.toDate(attFileBo.getStartDate()));
            detail.setRealCalEndDate(WTCDateUtils.toDate(attFileBo.getEndDate()));
            detailList.add(detail);
            waitRunAttFileBoCount.decrementAndGet();
            succeedAttFileBoCount.incrementAndGet();
        }
    }

    @Override
    public void errorOneSubject(AttSubject attSubject) {
        LOGGER.info(ResManager.loadKDString("核算主体的流水线执行失败，errorOneLine={}", "TieExporterStdImpl_4", "wtc-wtes-business", new Object[0]), attSubject);
        failAttSubjectCount.incrementAndGet();
        waitRunAttSubjectCount.decrementAndGet();
        pushOne2LastTieDateMap(attSubject);
        long attPersonId = attSubject.getAttPersonId();
        // Same cache precondition as pushOne2LastTieDateMap; the line state gives the last day
        // that was computed successfully.
        TieLineState tieLineState = cacheMap.get(attSubject.getAttPersonId());
        LocalDate lastSuccessDate = tieLineState.$getTieToDate();
        List<AttSubject.AttFileBo> attFileBos = attSubject.getAttFileBos();
        List<WTCCalTaskDetailEntity> detailList = detailAccumulator.computeIfAbsent(attPersonId, key -> new ArrayList<>(16));
        for (AttSubject.AttFileBo attFileBo : attFileBos) {
            WTCCalTaskDetailEntity detail = newTaskDetail();
            detail.setSubTaskId(engineState.getSubTaskId());
            detail.setAttFileBoId(attFileBo.getAttFileBoid());
            //如果bo失败了，同时上报它的异常，如果没有上报就自带一个
            boolean error = lastSuccessDate == null ? true : attFileBo.getEndDate().isAfter(lastSuccessDate);
            if (error) {
                failAttFileBoCount.incrementAndGet();
                detail.setTaskDetailState(WTCTaskDetailStatus.FAIL);
                detail.setRealCalStartDate(null);
                detail.setRealCalEndDate(null);
                detail.setExCode(null);
                // Prefers the message recorded through pushSubjectErrorMsg. When none exists, it
                // builds a fallback naming the first day that was not computed.
                String exInfo = personErrorMsg.get(attSubject.getAttPersonId());
                if (lastSuccessDate == null) {
                    detail.setExInfo(exInfo);
                    if (exInfo == null) {
                        // No day succeeded, so the failure is dated at the line's begin date.
                        detail.setExInfo(ResManager.loadKDString("{0}日计算出错。。", "TieExporterStdImpl_5", "wtc-wtes-business", tieLineState.getLineBeginDate()));
                    }
                } else {
                    detail.setExInfo(exInfo);
                    if (exInfo == null) {
                        // The first failed day is the one after the last success: success through
                        // day 12 gives a message for day 13.
                        detail.setExInfo(ResManager.loadKDString("{0}日计算出错。。", "TieExporterStdImpl_5", "wtc-wtes-business", lastSuccessDate.plusDays(1)));
                    }
                }
            } else {
                succeedAttFileBoCount.incrementAndGet();
                detail.setTaskDetailState(WTCTaskDetailStatus.SUCCESS);
                detail.setRealCalStartDate(WTCDateUtils.toDate(attFileBo.getStartDate()));
                detail.setRealCalEndDate(WTCDateUtils.toDate(attFileBo.getEndDate()));
            }
            detailList.add(detail);
            // Each BO leaves the waiting count whether it succeeded or failed.
            waitRunAttFileBoCount.decrementAndGet();
        }
    }

    @Override
    public ITieLineExporter newLineExporter(AttSubject attSubject) {
        // The line exporter receives this exporter, so its per-line results can reach the shared
        // state held here.
        return new TieLineExporterStdImpl(this, attSubject);
    }

    /**
     * 记录主体各考勤档案BO的最后计算日期
     */
    private void pushOne2LastTieDateMap(AttSubject attSubject) {
        // Records, for each BO, the earlier of its end date and the line's last success date, used
        // as its last computed day.
        long attPersonId = attSubject.getAttPersonId();
        TieLineState tieLineState = cacheMap.get(attPersonId);
        LocalDate lastSuccessDate = tieLineState.$getTieToDate();
        // Nothing succeeded, so no BO gets an entry.
        if (lastSuccessDate == null) {
            return;
        }
        List<AttSubject.AttFileBo> attFileBos = attSubject.getAttFileBos();
        for (AttSubject.AttFileBo attFileBo : attFileBos) {
            LocalDate endDate = attFileBo.getEndDate();
            LocalDate lastTieDate;
            // Example: last success day 12. A BO ending day 15 records day 12, and a BO ending day
            // 10 records day 10.
            if (endDate.isAfter(lastSuccessDate)) {
                lastTieDate = lastSuccessDate;
            } else {
                lastTieDate = endDate;
            }
            this.lastTieDateMap.put(attFileBo, lastTieDate);
        }
    }

    @Override
    public Map<AttSubject.AttFileBo, LocalDate> getLastTieDateMap() {
        // Returns the live concurrent map, which later subject callbacks keep filling.
        return lastTieDateMap;
    }

    @Override
    public void alarm(TieMsgLevel msgLevel, String msg) {
        // 记录报警信息
        alarmsBuffer.append(msgLevel).append(':').append(msg).append(';');
        // ERROR always becomes the level; the next check lets WARNING raise only an INFO level, so
        // a severity is never lowered.
        if (TieMsgLevel.ERROR == msgLevel) {
            level = msgLevel;
        }
        if (TieMsgLevel.WARNING == msgLevel && TieMsgLevel.INFO == level) {
            level = msgLevel;
        }
    }

    /**
     * Cap on how many alarm characters go into each engine-caused failure detail.
     */
    private static final int MAX_EXPORT_SIZE = 200;

    @Override
    public void afterStateChanged(TieState oldState, TieState newState) {
        // Only final states flush results; TERMINATING falls through to the cache clearing below.
        if (newState == TieState.SUCCESS || newState == TieState.ERROR || newState == TieState.TERMINATED) {
            // Built before the excluded details are pushed. Otherwise a running person who also
            // has excluded BOs would gain an accumulator key and be skipped as already reported.
            List<WTCCalTaskDetailEntity> engineCauseFailDetailList = newState == TieState.SUCCESS
                    ? Collections.<WTCCalTaskDetailEntity>emptyList() : getEngineCauseFailDetailList();
            // 不参与计算的明细
            pushAllExcludeDetail2Accumulator();
            // Flattens every person's details, excluded rows included, into one list for the bulk
            // update.
            List<WTCCalTaskDetailEntity> detailList = detailAccumulator.entrySet().stream().flatMap(entry -> entry.getValue().stream()).collect(Collectors.toList());
            WTCSubTaskStatus subTaskStatus = null;
            if(newState == TieState.SUCCESS){
                subTaskStatus = WTCSubTaskStatus.FINISHED;
            } else if(newState == TieState.ERROR) {
                subTaskStatus = WTCSubTaskStatus.ERROR;
                // BOs and subjects still waiting are counted as failed. For example, 5 waiting BOs
                // add 5 to the failures and the waiting count drops to 0.
                failAttFileBoCount.addAndGet(waitRunAttFileBoCount.get());
                waitRunAttFileBoCount.set(0);
                failAttSubjectCount.addAndGet(waitRunAttSubjectCount.get());
                waitRunAttSubjectCount.set(0);
                detailList.addAll(engineCauseFailDetailList);
                LOGGER.info(ResManager.loadKDString("计算引擎推进到错误状态，由于引擎错误导致等待计算失败的明细：{}", "TieExporterStdImpl_6", "wtc-wtes-business", new Object[0]), engineCauseFailDetailList);
            } else if(newState == TieState.TERMINATED){
                subTaskStatus = WTCSubTaskStatus.TERMINATED;
                failAttFileBoCount.addAndGet(waitRunAttFileBoCount.get());
                waitRunAttFileBoCount.set(0);
                failAttSubjectCount.addAndGet(waitRunAttSubjectCount.get());
                waitRunAttSubjectCount.set(0);
                detailList.addAll(engineCauseFailDetailList);
                LOGGER.info(ResManager.loadKDString("计算引擎推进到终止状态，由于引擎错误导致等待计算失败的明细：{}", "TieExporterStdImpl_7", "wtc-wtes-business", new Object[0]), engineCauseFailDetailList);
            }
            // 批量更新明细
            WTCTaskServiceHelper.batchUpdateTaskDetailInfoBySubTaskIdAndAttFileBoId(
                    detailList,
                    "wtte_tie");
            // 重置核算中明细状态为未核算
            QFilter countingStatus = new QFilter("taskdetailstate",
                    "=",
                    WTCTaskDetailStatus.ACCOUNTING.code);
            // Rows still marked ACCOUNTING after the update were never reported, so they are
            // reloaded here and set back to NOT_ACCOUNT.
            List<WTCCalTaskDetailEntity> wtcCalTaskDetailEntities = WTCTaskServiceHelper.batchLoadTaskDetailByTaskIdAndSubTaskId(
                    "wtte_tie", engineState.getTaskid(), engineState.getSubTaskId(), countingStatus);
            wtcCalTaskDetailEntities.forEach(detail -> detail.setTaskDetailState(WTCTaskDetailStatus.NOT_ACCOUNT));
            WTCTaskServiceHelper.batchUpdateTaskDetailInfoBySubTaskIdAndAttFileBoId(wtcCalTaskDetailEntities, "wtte_tie");
            //刷新子任务
            WTCCalSubTaskEntity subTask = new WTCCalSubTaskEntity();
            subTask.setId(engineState.getSubTaskId());
            subTask.setTaskId(engineState.getTaskid());
            subTask.setSubTaskStatus(subTaskStatus);
            subTask.setStartDate(engineState.getBeginTime());
            subTask.setEndDate(engineState.getEndTime());
            subTask.setRefreshTime(engineState.getTaskStatusRefreshTime());
            subTask.setSucceedAttFile(succeedAttFileBoCount.get());
            subTask.setFailedAttFile(failAttFileBoCount.get());
            // Run totals are derived as succeeded plus failed, not taken from the waiting
            // counters.
            subTask.setRunAttFile(subTask.getSucceedAttFile() + subTask.getFailedAttFile());
            // Not-run BOs are the excluded ones plus the rows just reset from ACCOUNTING.
            subTask.setNotRunAttFile(excludeAttFileBoCount + wtcCalTaskDetailEntities.size());
            subTask.setSucceedAttPerson(succeedAttSubjectCount.get());
            subTask.setFailedAttPerson(failAttSubjectCount.get());
            subTask.setRunAttPerson(subTask.getSucceedAttPerson() + subTask.getFailedAttPerson());
            //不参与考勤核算的+未考勤人员数=不参与核算人员数。
            subTask.setNotRunAttPerson(excludeAttSubjectCount
                    + (int) wtcCalTaskDetailEntities.stream().map(detail -> detail.getAttPersonId()).distinct().count());
            boolean success = WTCTaskStateTransfer.transferToSpecialStateSub(
                    subTask.getId(),
                    subTask.getTaskId(),
                    subTask,
                    "wtte_tie");
            // A refused transfer throws after the details are already written, and the cache is
            // then not cleared here.
            if (!success) {
                throw new IllegalArgumentException(ResManager.loadKDString("子任务状态异常", "TieExporterStdImpl_8", "wtc-wtes-business", new Object[0]));
            }
            cacheMap.clear();
            LOGGER.info(ResManager.loadKDString("计算引擎刷新子任务与明细完成", "TieExporterStdImpl_9", "wtc-wtes-business", new Object[0]));
        }
        // TERMINATING also drops cached line states; TERMINATED was cleared above already, and
        // clearing twice has no extra effect.
        if (newState == TieState.TERMINATING
                || newState == TieState.TERMINATED) {
            cacheMap.clear();
        }
    }

    /**
     * Builds FAIL details for every BO of each subject that has no accumulator entry, meaning
     * neither finishOneSubject nor errorOneSubject ran for it.
     */
    private List<WTCCalTaskDetailEntity> getEngineCauseFailDetailList() {
        // Subjects are unset when the engine stopped before setup, so there is nothing to report.
        if (this.attSubjects == null) {
            LOGGER.info(ResManager.loadKDString("上报器中的考勤主体未被初始化，引擎可能在初始化前出现错误。", "TieExporterStdImpl_10", "wtc-wtes-business", new Object[0]));
            return Collections.emptyList();
        }
        return attSubjects.stream()
                .filter(attSubject -> !detailAccumulator.containsKey(attSubject.getAttPersonId()))
                .flatMap(attSubject -> attSubject.getAttFileBos().stream().map(attFileBo -> {
                    WTCCalTaskDetailEntity detail = newTaskDetail();
                    detail.setSubTaskId(engineState.getSubTaskId());
                    detail.setAttFileBoId(attFileBo.getAttFileBoid());
                    detail.setTaskDetailState(WTCTaskDetailStatus.FAIL);
                    detail.setRealCalStartDate(null);
                    detail.setRealCalEndDate(null);
                    detail.setExCode(null);
                    // Long alarm text is cut. For example, 250 buffered characters keep the first
                    // 200 followed by "...".
                    if (alarmsBuffer.length() > MAX_EXPORT_SIZE) {
                        detail.setExInfo(alarmsBuffer.substring(0, MAX_EXPORT_SIZE) + "...");
                    } else {
                        detail.setExInfo(alarmsBuffer.toString());
                    }
                    // An empty alarm buffer falls back to a generic engine error message.
                    if (detail.getExInfo() == null || detail.getExInfo().isEmpty()) {
                        detail.setExInfo(ResManager.loadKDString("引擎出错。", "TieExporterStdImpl_11", "wtc-wtes-business", new Object[0]));
                    }
                    return detail;
                })).collect(Collectors.toList());
    }

    /**
     * 添加缓存行，判断错误类型。
     */
    public void addCacheLine(TieLineState tieLineState, TieState lineState) {
        // Error-level lines add their person id and message to the alarm buffer, which feeds
        // engine-caused failure details.
        if (TieMsgLevel.ERROR.name().equals(tieLineState.getMessageLevel())) {
            alarmsBuffer.append("pserson:" + tieLineState.getAttPersonId()).append(' ');
            alarmsBuffer.append(tieLineState.getMessage());
        }
        // Once a line terminates, isStop stays set, the cache is emptied and nothing is stored
        // again. A later finishOneSubject or errorOneSubject then finds no cached state for its
        // person.
        if (lineState == TieState.TERMINATING
                || lineState == TieState.TERMINATED
                || isStop) {
            isStop = true;
            cacheMap.clear();
        } else {
            cacheMap.put(tieLineState.getAttPersonId(), tieLineState);
        }
    }
}
