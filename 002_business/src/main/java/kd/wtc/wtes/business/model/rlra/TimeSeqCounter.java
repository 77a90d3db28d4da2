/*
 * Tracks the current planned shift period of each kind (attendance, core attendance, rest and
 * overtime) as card points are fed in, and returns that period's id. The constructor loads each
 * period list from the context and sets the four counters to -1. switchTimeSeqIndex advances a
 * counter on each matching start point. getTimeSeqId uses the counter for the bucket's property as
 * an index into the matching list, so a start point of that kind must be switched in before its id
 * is requested.
 */
package kd.wtc.wtes.business.model.rlra;

import java.util.List;

import kd.wtc.wtes.business.model.base.ShiftPeriod;
import kd.wtc.wtes.business.model.base.ShiftTypeEnum;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.util.ContextUtil;
import kd.wtc.wtes.common.pairtime.AbstractCardPoint;

public class TimeSeqCounter {
    private final static TimeSeqEnum NON_TIME_SEQ = TimeSeqEnum.UNKNOWN;
    /**
     * The id returned for buckets with no shift period of their own, such as those before or after
     * the shift, or of TEMP or UNKNOWN property.
     */
    public final static Long NON_TIME_SEQ_ID = 10000101L;
    private List<ShiftPeriod> attList;
    private List<ShiftPeriod> coreList;
    private List<ShiftPeriod> restList;
    private List<ShiftPeriod> otList;
    private List<ShiftPeriod> nonPlanTimeList;
    /**
     * Each counter is the zero-based position of the current period in its list, and -1 means no
     * start point of that kind has been seen yet.
     */
    private int attSeq;
    private int coreAttSeq;
    private int restSeq;
    private int otSeq;

    public TimeSeqCounter(TieContextStd context) {
        this.attSeq = -1;
        this.coreAttSeq = -1;
        this.restSeq = -1;
        this.otSeq = -1;
        this.attList = ContextUtil.getShiftPeriodByType(context, ShiftTypeEnum.WORK);
        this.coreList = ContextUtil.getShiftPeriodByType(context, ShiftTypeEnum.CORE_WORK);
        this.restList = ContextUtil.getShiftPeriodByType(context, ShiftTypeEnum.REST);
        this.otList = ContextUtil.getShiftPeriodByType(context, ShiftTypeEnum.OVER_WORK);
        this.nonPlanTimeList = ContextUtil.getShiftPeriodByType(context, ShiftTypeEnum.NO_OFF_PLAN);
    }

    public void attSeqAdd() {
        this.attSeq += 1;
    }

    public void coreAttSeqAdd() {
        this.coreAttSeq += 1;
    }

    public void restSeqAdd() {
        this.restSeq += 1;
    }

    public void otSeqAdd() {
        this.otSeq += 1;
    }

    public void switchTimeSeqIndex(AbstractCardPoint cardPoint) {
        switch (cardPoint.getPointType()) {
            case AbstractCardPoint.WORK_TIME_START:
                attSeqAdd();
                break;
            case AbstractCardPoint.CORE_TIME_START:
                coreAttSeqAdd();
                break;
            case AbstractCardPoint.ON_REST_START:
                restSeqAdd();
                break;
            case AbstractCardPoint.OVER_TIME_START:
                otSeqAdd();
                break;
            default:
                break;
        }
    }

    /**
     * Example: after two WORK_TIME_START points, attSeq is 1, so an ATTENDANCE bucket gets the id
     * of the second work period; ATT_OT reads the overtime list through otSeq.
     */
    public Long getTimeSeqId(ShiftTimeBucketPropertyEnum shiftTimeBucketProperty) {
        Long seqId = NON_TIME_SEQ_ID;
        switch (shiftTimeBucketProperty) {
            case ATTENDANCE:
                seqId = this.attList.get(this.attSeq).getId();
                break;
            case CORE_ATT:
                seqId = coreList.get(coreAttSeq).getId();
                break;
            case ATT_OT:
                seqId = otList.get(otSeq).getId();
                break;
            case REST:
                seqId = restList.get(restSeq).getId();
                break;
            case TEMP:
            case UNKNOWN:
                break;
            case NON_PLAN_TIME:
                // Unplanned time ignores the counters and always takes the first entry of its
                // list, so that list must hold at least one period when this case is reached.
                seqId = nonPlanTimeList.get(0).getId();
                break;
            case AFTER_SHIFT:
            case BEFORE_SHIFT:
            default:
                seqId = NON_TIME_SEQ_ID;
                break;
        }
        return seqId;
    }
}
