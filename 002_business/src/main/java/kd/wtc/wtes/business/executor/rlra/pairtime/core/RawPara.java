/*
 * Carries the inputs for raw time-bucket splitting of one shift date: the date, the roster, that
 * day's logic cards, the attendance mode code and an optional trial interval. The fields are
 * package-private, so classes in this package can read and write them directly. Through the public
 * methods, only the roster and the interval can change after construction.
 */
package kd.wtc.wtes.business.executor.rlra.pairtime.core;

import java.util.Date;
import java.util.List;

import kd.wtc.wtbs.common.model.TimeInterval;
import kd.wtc.wtes.business.model.LogicCard;
import kd.wtc.wtes.business.model.Roster;

/**
 * 原始时段拆分的入参：班次日期、排班、当日逻辑卡与考勤方式；单据试算时另带试算时段。
 */
public class RawPara {

    /**
     * 班次日期
     */
    Date shiftDate;

    /**
     * 排班
     */
    Roster roster;

    /**
     * 当日逻辑卡
     */
    List<LogicCard> logicCards;

    /**
     * 考勤方式编码
     */
    String attMode;

    /**
     * 单据试算的时段
     */
    TimeInterval timeInterval;

    /**
     * The list is kept as the same reference the caller passed, and timeInterval starts as null.
     */
    public RawPara(Date shiftDate, Roster roster, List<LogicCard> logicCards, String attMode) {
        this.shiftDate = shiftDate;
        this.roster = roster;
        this.logicCards = logicCards;
        this.attMode = attMode;
    }

    public Date getShiftDate() {
        return shiftDate;
    }

    public Roster getRoster() {
        return roster;
    }

    public void setRoster(Roster roster) {
        this.roster = roster;
    }

    public List<LogicCard> getLogicCards() {
        return logicCards;
    }

    public String getAttMode() {
        return attMode;
    }

    /**
     * There is no getter for the interval; code in this package reads the field directly.
     */
    public void setTimeInterval(TimeInterval timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public String toString() {
        return "RawPara{" +
                "shiftDate=" + shiftDate +
                ", roster=" + roster +
                ", logicCards=" + logicCards +
                ", attMode='" + attMode + '\'' +
                ", timeInterval=" + timeInterval +
                '}';
    }
}
