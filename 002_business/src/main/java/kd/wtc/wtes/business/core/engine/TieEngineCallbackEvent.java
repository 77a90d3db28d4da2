/*
 * Holds what a callback listener needs after a tie run: the constructor reads the engine's
 * last-tie-date map, init params, state and request once, and every getter then returns those held
 * references instead of asking the engine again. The task and subtask ids are read from the held
 * request. The involved person ids and attendance file boids are both derived from the keys of the
 * last-tie-date map, so they follow that map's iteration order and each call builds a new list.
 */
package kd.wtc.wtes.business.core.engine;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieObject;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.TieState;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;

/** 核算引擎回调事件
 */
@TieObject
public class TieEngineCallbackEvent {

    private final TieState state;


    /***
     * 核算线节点
     */
    private final ReportNode reportNode;

    /***注意：本字段可能被废掉
     * 引擎
     */
    private final TieEngine<?> engine;

    /**
     * Keyed by attendance file rather than by person, so one person with several files contributes
     * several entries.
     */
    private final Map<AttSubject.AttFileBo, LocalDate> lastTieDateMap;

    private final Map<String, Object> initParams;

    private final TieRequest request;

    /**
     * Package-private, so only code in this package creates events. The engine's getters are read
     * exactly once, here, so the engine must already hold its request, state, params and date map
     * when the event is built.
     */
    TieEngineCallbackEvent(ReportNode reportNode, TieEngine<?> engine) {
        this.reportNode = reportNode;
        this.engine = engine;
        this.lastTieDateMap = engine.getLastTieDateMap();
        this.initParams = engine.getInitParams();
        this.state = engine.getState();
        this.request = engine.getTieRequest();
    }

    /**
     * 任务编号
     */
    public long getTaskId() {
        // Delegates to the held request, so a null request fails here rather than in the
        // constructor.
        return request.getTaskId();
    }
    /**
     * 子任务编号
     */
    public long getSubTaskId() {
        return request.getSubTaskId();
    }

    /**
     * 核算引擎状态
     */
    public TieState getState() {
        return state;
    }

    /***
     * 获取核算线节点
     */
    public ReportNode getReportNode() {
        return reportNode;
    }

    /***
     * 核算引擎
     * @see #getRequest()
     */
    @Deprecated
    public TieEngine<?> getEngine() {
        return engine;
    }

    /***
     * 线上次核算结束日期<p>
     * key: 考勤档案
     */
    public Map<AttSubject.AttFileBo, LocalDate> getLastTieDateMap() {
        return lastTieDateMap;
    }

    /**
     * 本次核算参与人员id
     */
    public List<Long> getInvolvedAttPersonIds() {
        // Gives one id per attendance file key with no de-duplication, so a person with two files
        // in the map appears twice in the list.
        return lastTieDateMap.keySet()
            .stream()
            .map(attFileBo -> attFileBo.getAttSubject().getAttPersonId())
            .collect(Collectors.toList());
    }
    /**
     * 本次核算参与考勤档案boid
     */
    public List<Long> getInvolvedAttFileBoids() {
        // Walks the same key set as getInvolvedAttPersonIds, so over an unchanged map the two
        // lists line up index by index.
        return lastTieDateMap.keySet()
                .stream()
                .map(AttSubject.AttFileBo::getAttFileBoid)
                .collect(Collectors.toList());
    }

    /***
     * 初始化数据
     */
    public Map<String, Object> getInitParams() {
        return initParams;
    }

    /**
     * @return tie request
     */
    public TieRequest getRequest() {
        return request;
    }

}
