/*
 * Tracks one attendance subject's pipeline run in a single TieLineState and hands it to the shared
 * TieExporterStdImpl. alarm builds a running message text and raises the run's level, and also
 * forwards errors to the exporter. stateChanged copies task ids, times, level and the message (cut
 * to length) into the state on every change, and caches it once the run reaches SUCCESS, ERROR or
 * TERMINATED. The finishOneChain overloads count finished chains and move the latest finished date
 * forward. errorOneChain or an ERROR state clears stored data packages after the last good date.
 */
package kd.wtc.wtes.business.exporter;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtbs.business.subject.AttSubject.AttFileBo;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.TieState;
import kd.wtc.wtes.business.core.exporter.ITieLineExporter;
import kd.wtc.wtes.business.model.TieLineState;
import kd.wtc.wtes.business.storage.DataPackageStoreManager;

public class TieLineExporterStdImpl implements ITieLineExporter {
    private static final Log LOGGER = LogFactory.getLog(TieLineExporterStdImpl.class);
    private TieExporterStdImpl tieExporter;

    private final TieLineState tieLineState = new TieLineState();

    private final StringBuilder stringBuilder = new StringBuilder();
    private TieMsgLevel level = TieMsgLevel.INFO;

    private final AttSubject attSubject;

    /**
     * Per attendance file, the latest finished chain date that falls inside that file; only
     * pushLastDate fills it.
     */
    private final Map<AttFileBo, LocalDate> lastTieDateMap;

    /**
     * 消息的最大保存长度，超出部分截取
     */
    private static final int MAX_EXPORT_SIZE = 200;

    public TieLineExporterStdImpl(TieExporterStdImpl tieExporter, AttSubject attSubject) {
        this.tieExporter = tieExporter;
        tieLineState.setAttPersonId(attSubject.getAttPersonId());
        tieLineState.setLineBeginDate(attSubject.getStartDate());
        tieLineState.setLineEndDate(attSubject.getEndDate());
        this.attSubject = attSubject;
        // Sized to the number of files, since pushLastDate stores at most one key per file.
        lastTieDateMap = new HashMap<>(attSubject.getAttFileBos().size());
    }

    @Override
    public void alarm(TieMsgLevel msgLevel, String msg) {
        // Messages pile up in call order as level, colon, text, semicolon, and are never cleared.
        stringBuilder.append(msgLevel).append(':');
        stringBuilder.append(msg).append(';');
        // level 以最高优先级为准
        if ( TieMsgLevel.ERROR == msgLevel ) {
            level = msgLevel;
        }
        // The level only rises: ERROR always wins, while WARNING replaces only INFO, so a WARNING
        // after an ERROR keeps ERROR.
        if ( TieMsgLevel.WARNING == msgLevel && TieMsgLevel.INFO == level) {
            level = msgLevel;
        }
        if ( TieMsgLevel.ERROR == msgLevel ) {
            // 记录该考勤人员的错误信息
            tieExporter.pushSubjectErrorMsg(attSubject.getAttPersonId(), msg);
        }
    }

    @Override
    public void stateChanged(TieState oldState, TieState newState) {
        // Runs on every transition and overwrites the same state object, so the last call before
        // caching decides what is cached.
        tieLineState.setEngineStateId(tieExporter.getEngineState().getSubTaskId());
        tieLineState.setTaskId(tieExporter.getEngineState().getTaskid());
        tieLineState.setEndTime(LocalDateTime.now());
        tieLineState.setTaskStatusRefreshTime(LocalDateTime.now());
        tieLineState.setMessageLevel(level.name());

        // With 250 buffered characters the stored message is the first 200 plus "...", 203 in all.
        if (stringBuilder.length() > MAX_EXPORT_SIZE) {
            tieLineState.setMessage(stringBuilder.substring(0, MAX_EXPORT_SIZE) + "...");
        } else {
            tieLineState.setMessage(stringBuilder.toString());
        }

        tieLineState.setStatus(newState.name());

        // Only these three states are cached; other transitions just refresh the fields.
        if (TieState.SUCCESS == newState ||TieState.ERROR== newState || TieState.TERMINATED == newState) {
            // 缓存流水线状态
            tieExporter.addCacheLine(tieLineState, newState);

            if (TieState.ERROR == newState) {
                // 清除出错日期之后的数据
                clearAfterErrorDate();
            }
        }

    }

    @Override
    public Map<AttFileBo, LocalDate> getLastTieDateMap() {
        return lastTieDateMap;
    }

    /** 完成一条流水线 */
    @Override
    public void finishOneChain(LocalDate chainDate) {
        // This overload does not touch lastTieDateMap, unlike the entry-based one.
        tieLineState.setChainFinish(tieLineState.getChainFinish() + 1);
        LocalDate tieToDate = tieLineState.$getTieToDate();
        // Keeps the maximum, so a chain that finishes out of order never moves tieToDate back.
        if ( tieToDate == null || chainDate.isAfter(tieLineState.$getTieToDate())) {
            tieLineState.setTieToDate(chainDate);
        }
    }

    @Override
    public void finishOneChain(AttSubject.AttSubjectEntry attSubjectEntry) {
        LOGGER.info("finishOneChain:{}", attSubjectEntry);
        LocalDate currentDate = attSubjectEntry.getCurrentDate();
        tieLineState.setChainFinish(tieLineState.getChainFinish() + 1);
        if ( tieLineState.$getTieToDate() == null || currentDate.isAfter(tieLineState.$getTieToDate())) {
            tieLineState.setTieToDate(currentDate);
        }

        // Must follow the tieToDate update only for recording per file; the two are independent.
        pushLastDate(currentDate);
    }

    @Override
    public void errorOneChain(AttSubject.AttSubjectEntry attSubjectEntry) {
        LOGGER.info(ResManager.loadKDString("流水线出现失败：errorOneChain:{}", "TieLineExporterStdImpl_0",
                "wtc-wtes-business", new Object[0]), attSubjectEntry);

        clearAfterErrorDate();
    }

    private void pushLastDate(LocalDate currentDate) {

        // 只保存日期所在考勤档案的日期
        List<AttFileBo> attFileBos = attSubject.getAttFileBos();
        for (AttFileBo attFileBo : attFileBos) {
            // Matches start <= date < end, so a date equal to a file's end date is not recorded;
            // the first matching file wins.
            if (( attFileBo.getStartDate().isEqual(currentDate)
                    || attFileBo.getStartDate().isBefore(currentDate))
                    && attFileBo.getEndDate().isAfter(currentDate)) {
                lastTieDateMap.put(attFileBo, currentDate);
                break;
            }
        }
    }

    /**
     * 出错时清除出错日期之后的数据
     */
    private void clearAfterErrorDate() {
        DataPackageStoreManager dataPackageStoreManager = DataPackageStoreManager.getInstance();
        // 代表一个流水线都没成功过
        if ( null == tieLineState.getTieToDate() && null != tieLineState.getLineBeginDate()) {
            // No chain has succeeded, so everything from the line's begin date is cleared.
            dataPackageStoreManager.clearAfterErrorDate(tieLineState.getAttPersonId(), tieLineState.getLineBeginDate());
        } else if ( null != tieLineState.getTieToDate() && null != tieLineState.getLineEndDate()
                && tieLineState.getTieToDate().compareTo(tieLineState.getLineEndDate()) < 0 ) {
            // Clears after tieToDate only while it lies before the line's end date; if it has
            // reached the end, or both dates are null, nothing is cleared.
            dataPackageStoreManager.clearAfterErrorDate(tieLineState.getAttPersonId(), tieLineState.getTieToDate());
        }
    }
}
