/*
 * Presents a time bucket held in an engine data node through the ITimeBucket read interface. The
 * constructor takes the node core and keeps the core's data object cast to TimeBucket. Every
 * getter then returns the matching value of that one object unchanged, so the node adds no logic
 * of its own. A caller that needs to change values works on the copy from unwrapAndCopy, not on
 * the node.
 */
package kd.wtc.wtes.business.std.datanode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import kd.wtc.wtbs.common.enums.DateAttribute;
import kd.wtc.wtbs.common.model.common.DateType;
import kd.wtc.wtes.business.core.datanode.TieDataNodeCore;
import kd.wtc.wtes.business.model.Roster;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.rlra.AttendanceBillTag;
import kd.wtc.wtes.business.model.rlra.CardExceptionTypeEnum;
import kd.wtc.wtes.business.model.rlra.ShiftTimeBucketPropertyEnum;
import kd.wtc.wtes.business.model.rlra.ShouldPunchCardSeqEnum;
import kd.wtc.wtes.business.model.rlra.TimeBucketPositionEnum;
import kd.wtc.wtes.business.model.rlra.TimeBucketPunchCardRelationEnum;
import kd.wtc.wtes.common.pairtime.SourceCode;

/**
 * 时间对节点：节点核心包着一个{@link TimeBucket}，读取都转给它。
 */
public class TimeBucketStd extends TieDataNodeStd implements ITimeBucket {

    /**
     * Taken once from the core when the node is built, and every later getter reads this same
     * object. If the core's data is swapped afterwards, this node does not follow it.
     */
    private final TimeBucket timeBucket;

    public TimeBucketStd(TieDataNodeCore<TieDataNodeStd> dataNodeCore) {
        super(dataNodeCore);
        // The core's data must be a TimeBucket. Any other type fails here with a
        // ClassCastException, before the node can be used.
        this.timeBucket = (TimeBucket) dataNodeCore.getData();
    }

    /**
     * 解包并拷贝出时间对，修改拷贝不影响本节点
     */
    public TimeBucket unwrapAndCopy() {
        // Calls the inherited copy helper with TimeBucket as the target type, the same type the
        // constructor cast to.
        return unwrapAndCopyTo(TimeBucket.class);
    }

    /**
     * 时长（秒）
     */
    public int getDurationOfSecond() {
        // This getter is not part of ITimeBucket, so only callers holding the TimeBucketStd type
        // itself can reach it.
        return timeBucket.getDurationOfSecond();
    }

    @Override
    public LocalDate getOriginalDate() {
        return timeBucket.getOriginalDate();
    }

    @Override
    public LocalDateTime getStartTime() {
        return timeBucket.getStartTime();
    }

    @Override
    public LocalDateTime getEndTime() {
        return timeBucket.getEndTime();
    }

    @Override
    public int getTimeIntervalInSeconds() {
        return timeBucket.getTimeIntervalInSeconds();
    }

    @Override
    public Long getShiftTimeBucketSeqId() {
        return timeBucket.getShiftTimeBucketSeqId();
    }

    @Override
    @Deprecated
    public ShouldPunchCardSeqEnum getShouldPunchCardSeqEnum() {
        // Kept to satisfy the deprecated interface method, and it still forwards like the other
        // getters.
        return timeBucket.getShouldPunchCardSeqEnum();
    }

    @Override
    public Long getShouldPunchCardSeqId() {
        return timeBucket.getShouldPunchCardSeqId();
    }

    @Override
    public SourceCode getStartTimePointSource() {
        return timeBucket.getStartTimePointSource();
    }

    @Override
    public SourceCode getEndTimePointSource() {
        return timeBucket.getEndTimePointSource();
    }

    @Override
    public AttendanceBillTag getAttendanceBillTag() {
        return timeBucket.getAttendanceBillTag();
    }

    @Override
    public ShiftTimeBucketPropertyEnum getShiftTimeBucketProperty() {
        return timeBucket.getShiftTimeBucketProperty();
    }

    @Override
    public TimeBucketPositionEnum getTimeBucketPosition() {
        return timeBucket.getTimeBucketPosition();
    }

    @Override
    public TimeBucketPunchCardRelationEnum getTimeBucketPunchCardRelation() {
        return timeBucket.getTimeBucketPunchCardRelation();
    }

    @Override
    public List<String> getAttendanceStatuses() {
        // No copy is made at this level, so the list is whatever the wrapped time bucket hands
        // out.
        return timeBucket.getAttendanceStatuses();
    }

    @Override
    public List<String> getTimeBucketLabels() {
        return timeBucket.getTimeBucketLabels();
    }

    @Override
    public String getPunchCardTag() {
        return timeBucket.getPunchCardTag();
    }

    @Override
    public LocalDate getShiftDate() {
        return timeBucket.getShiftDate();
    }

    @Override
    public ShiftSpec getShiftSpec() {
        return timeBucket.getShiftSpec();
    }

    @Override
    public Roster getRoster() {
        return timeBucket.getRoster();
    }

    @Override
    public DateType getDateType() {
        return timeBucket.getDateType();
    }

    @Override
    public DateAttribute getDateAttribute() {
        return timeBucket.getDateAttribute();
    }

    @Override
    public List<String> getAttendanceStatusList() {
        return timeBucket.getAttendanceStatusList();
    }

    @Override
    public List<String> getTimeBucketLabelList() {
        return timeBucket.getTimeBucketLabelList();
    }

    @Override
    public String getAbsenceBillState() {
        return timeBucket.getAbsenceBillState();
    }

    @Override
    public String getTravelBillState() {
        return timeBucket.getTravelBillState();
    }

    @Override
    public String getAttMode() {
        return timeBucket.getAttMode();
    }

    @Override
    public CardExceptionTypeEnum getCardExceptionType() {
        return timeBucket.getCardExceptionType();
    }

    @Override
    public boolean isNonTime() {
        // Returns the wrapped bucket's own flag; the node does not work it out from the start or
        // end time.
        return timeBucket.isNonTime();
    }
}
