/*
 * Tracks which should-punch-card pair the current card point belongs to as points are fed in one
 * at a time. switchShouldPunchCardSeqIndex updates an on-duty state and a zero-based pair index
 * from each point's type. The two getters read that shared state and return either a slot enum or
 * the id of the matching PunchCardPair from the context. They return a real value only while the
 * state is on duty and the bucket is in shift or in rest.
 */
package kd.wtc.wtes.business.model.rlra;

import java.util.List;

import kd.wtc.wtes.business.model.base.PunchCardPair;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.util.ContextUtil;
import kd.wtc.wtes.common.pairtime.AbstractCardPoint;

/**
 * 应打卡对序号计数器
 *
 */
public class ShouldPunchCardSeqCounter {

    /**
     * Maps the zero-based pair index to a slot, so index 0 gives SHOULD_PUNCH_CARD_1; with eight
     * entries, only indexes 0 to 7 can be looked up here.
     */
    private static final ShouldPunchCardSeqEnum[] SHOULD_PUNCH_CARD_SEQ_ENUMS =
            new ShouldPunchCardSeqEnum[]{
                    ShouldPunchCardSeqEnum.SHOULD_PUNCH_CARD_1,
                    ShouldPunchCardSeqEnum.SHOULD_PUNCH_CARD_2,
                    ShouldPunchCardSeqEnum.SHOULD_PUNCH_CARD_3,
                    ShouldPunchCardSeqEnum.SHOULD_PUNCH_CARD_4,
                    ShouldPunchCardSeqEnum.SHOULD_PUNCH_CARD_5,
                    ShouldPunchCardSeqEnum.SHOULD_PUNCH_CARD_6,
                    ShouldPunchCardSeqEnum.SHOULD_PUNCH_CARD_7,
                    ShouldPunchCardSeqEnum.SHOULD_PUNCH_CARD_8,
            };

    /**
     * State codes are 0 before any on-duty point, 1 on duty, 2 after an off-duty point, and 3 for
     * a rest that began while off duty; it is package-visible, so other code in this package can
     * read it.
     */
    int onDutyStatus;
    /**
     * Starts at -1 and becomes 0 at the first on-duty point, so it is a usable list or array
     * position only after an on-duty point has been seen.
     */
    private int index;
    private List<PunchCardPair> punchCardPairs;

    public ShouldPunchCardSeqCounter(TieContextStd context) {
        init(context);
    }

    private void init(TieContextStd context) {
        index = -1;
        onDutyStatus = 0;
        punchCardPairs = ContextUtil.getPunchCardPairs(context);
    }

    /**
     * The new state is worked out from the old one, so the on-duty branch can still tell the first
     * pair from later ones before the state is overwritten at the end. Example: on-duty, off-duty,
     * on-duty gives index 0, 0, 1 and state 1, 2, 1.
     */
    public void switchShouldPunchCardSeqIndex(AbstractCardPoint cardPoint) {
        int statusNew = onDutyStatus;
        switch (cardPoint.getPointType()){
            case AbstractCardPoint.ONDUTY_SUPPOSED_1:
            case AbstractCardPoint.ONDUTY_SUPPOSED_2:
            case AbstractCardPoint.ONDUTY_SUPPOSED_EQ_EFFECTIVE:
            case AbstractCardPoint.ONDUTY_EFFECTIVE_BEFORE:
            case AbstractCardPoint.ONDUTY_EFFECTIVE_AFTER:
            case AbstractCardPoint.ONDUTY_NORMAL_OFFDUTY_SUPPLE:
                // 置为上班状态，并推进应打卡对序号（初始状态时从第一对开始）
                statusNew = 1;
                if (onDutyStatus == 0) {
                    index = 0;
                } else {
                    index++;
                }
                break;
            case AbstractCardPoint.OFFDUTY_SUPPOSED_1:
            case AbstractCardPoint.OFFDUTY_SUPPOSED_2:
            case AbstractCardPoint.OFFDUTY_SUPPOSED_EQ_EFFECTIVE:
            case AbstractCardPoint.OFFDUTY_EFFECTIVE_BEFORE:
            case AbstractCardPoint.OFFDUTY_EFFECTIVE_AFTER:
            case AbstractCardPoint.OFFDUTY_NORMAL_ONDUTY_SUPPLE:
                statusNew = 2;
                break;
            case AbstractCardPoint.ON_REST_START:
                // 仅在状态2时切换为状态3
                if(onDutyStatus == 2){
                    statusNew = 3;
                }
                break;
            case AbstractCardPoint.ON_REST_END:
            case AbstractCardPoint.CORE_TIME_START:
            case AbstractCardPoint.CORE_TIME_END:
            case AbstractCardPoint.OVER_TIME_START:
            case AbstractCardPoint.OVER_TIME_END:
                // 置为上班状态，不推进序号
                statusNew = 1;
                break;
            default:
                break;
        }
        onDutyStatus = statusNew;
    }

    /**
     * 获取应打卡对序号
     * @deprecated see {@link #getShouldPunchCardSeqId(TimeBucketPositionEnum)}
     */
    @Deprecated
    public ShouldPunchCardSeqEnum getShouldPunchCardSeq(TimeBucketPositionEnum timeBucketPosition) {
        ShouldPunchCardSeqEnum seqEnum = ShouldPunchCardSeqEnum.NONE;
        if ((timeBucketPosition == TimeBucketPositionEnum.IN_SHIFT ||
                timeBucketPosition == TimeBucketPositionEnum.IN_REST) &&
                onDutyStatus == 1) {
            seqEnum = SHOULD_PUNCH_CARD_SEQ_ENUMS[index];
        }
        return seqEnum;
    }

    /**
     * 获取应打卡对序号
     */
    public long getShouldPunchCardSeqId(TimeBucketPositionEnum timeBucketPosition) {
        long ShouldPunchCardSeqId = 0L;
        if ((timeBucketPosition == TimeBucketPositionEnum.IN_SHIFT ||
                timeBucketPosition == TimeBucketPositionEnum.IN_REST) &&
                onDutyStatus == 1) {
            // Reads from the context's pair list rather than the eight-slot array, so the index
            // must be below the size of that list.
            ShouldPunchCardSeqId = punchCardPairs.get(index).getId();
        }
        return ShouldPunchCardSeqId;
    }
}
