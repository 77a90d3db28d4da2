package kd.wtc.wtes.business.core.exporter;

import java.time.LocalDate;
import java.util.Map;

import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieAlarm;
import kd.wtc.wtes.business.core.TieState;
import kd.wtc.wtes.business.core.TieStateListener;

/**
 * @Description 行上报器接口，配合ITieExporter
 */
public interface ITieLineExporter extends TieAlarm, TieStateListener {

    /**
     * 考勤主体一个计算链表成功
     *
     * @param entry 考勤主体条目
     */
    default void finishOneChain(AttSubject.AttSubjectEntry entry) {

    }

    /**
     * 考勤主体一次计算链条出错
     *
     * @param entry 考勤主体条目
     */
    default void errorOneChain(AttSubject.AttSubjectEntry entry) {

    }

    /**
     * 状态改变事件
     *
     * @param oldState 旧状态
     * @param newState 新状态
     */
    @Override
    default void stateChanged(TieState oldState, TieState newState) {

    }


    /**
     * 返回上期间
     * @return 上期间
     */
    Map<AttSubject.AttFileBo, LocalDate> getLastTieDateMap();

    /**
     * 考勤主体一个计算链表成功(旧的接口，不包含账户id)
     * @param chainDate 计算日期
     */
    @Deprecated
    default void finishOneChain(LocalDate chainDate) {

    }
}
