/*
 * Payload for one time pair, carrying start and end times plus shift, roster, bill, punch card and
 * date attributes, along with the attendance item instances mapped onto it. builder() fills a new
 * object and toBuilder() writes into this one, and both set fields directly. Duration is not
 * stored: seconds are worked out from the two times on each call, and days are converted through
 * the shift spec. Several interface getters are fixed at null. The status, label and item lists
 * are never null, and clone gives them independent containers.
 */
package kd.wtc.wtes.business.std.datanode;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.wtc.wtbs.common.enums.DateAttribute;
import kd.wtc.wtbs.common.model.common.DateType;
import kd.wtc.wtes.business.model.AttItemInstance;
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
 * 时间对（时段）：一段从开始时间到结束时间的时间，带班次、排班、单据与打卡的属性，以及映射出的考勤项目。
 * 时长总是由开始与结束时间算出，改动起止时间后随之变化。
 */
public class TimeBucket extends TieDataNode implements ITimeBucket {

    private static final String DATA_NODE_CATEGORY = "TIME_BUCKET";

    private LocalDate originalDate;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private Long shiftTimeBucketSeqId;
    private Long shouldPunchCardSeqId;
    private SourceCode startTimePointSource;
    private SourceCode endTimePointSource;
    /**
     * Defaults to the no-status tag, so a bucket built without bill data still has a tag. The
     * builder can set it to null, and toString handles that case.
     */
    private AttendanceBillTag attendanceBillTag = AttendanceBillTag.NOSTATUSTAG;
    private ShiftTimeBucketPropertyEnum shiftTimeBucketProperty;
    private TimeBucketPositionEnum timeBucketPosition;
    private TimeBucketPunchCardRelationEnum timeBucketPunchCardRelation;
    /**
     * These lists start empty, and the builder and setter swap null for a new empty list, so their
     * getters never return null.
     */
    private List<String> attendanceStatusList = new ArrayList<>();
    private List<String> timeBucketLabelList = new ArrayList<>();
    private String punchCardTag;
    private LocalDate shiftDate;
    private ShiftSpec shiftSpec;
    private Roster roster;
    private DateType dateType;
    private DateAttribute dateAttribute;
    private String attMode;
    private CardExceptionTypeEnum cardExceptionType;
    private List<AttItemInstance> attItemInstances = new ArrayList<>();

    protected TimeBucket() {
    }

    public static Builder builder() {
        return new Builder(new TimeBucket());
    }

    /**
     * 建造者直接修改本对象；需要新对象时先clone或unwrapAndCopy。
     */
    public Builder toBuilder() {
        return new Builder(this);
    }

    @Override
    public LocalDate getOriginalDate() {
        return originalDate;
    }

    @Override
    public LocalDateTime getStartTime() {
        return startTime;
    }

    /**
     * No check against endTime is made; setting a start after the end makes the seconds negative.
     */
    public void setStartTime(LocalDateTime startTime) {
        this.startTime = startTime;
    }

    @Override
    public LocalDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
    }

    /**
     * 开始到结束的秒数；缺开始或结束时间时为0。例：08:00-12:00为14400。
     */
    @Override
    public int getTimeIntervalInSeconds() {
        // Example: 08:00 to 12:00 gives 14400. With the times reversed, 12:00 to 08:00 gives
        // -14400.
        if (startTime == null || endTime == null) {
            return 0;
        }
        // Duration.between measures across midnight, so 22:00 to 06:00 the next day gives 28800;
        // any sub-second part is dropped.
        return (int) Duration.between(startTime, endTime).getSeconds();
    }

    /**
     * 时长（秒），同{@link #getTimeIntervalInSeconds()}
     */
    public int getDurationOfSecond() {
        return getTimeIntervalInSeconds();
    }

    /**
     * 时长（天），按班次的全天时长折算；无班次时为0
     */
    public BigDecimal getDurationOfDay() {
        if (shiftSpec == null) {
            return BigDecimal.ZERO;
        }
        // Passes the same seconds as getTimeIntervalInSeconds, so a bucket missing a time sends 0
        // to the shift spec.
        return shiftSpec.secondsToDays(getDurationOfSecond());
    }

    @Override
    public boolean isNonTime() {
        // True exactly when getTimeIntervalInSeconds returns 0 because a time is missing; a bucket
        // with equal start and end is not non-time.
        return startTime == null || endTime == null;
    }

    @Override
    public Long getShiftTimeBucketSeqId() {
        return shiftTimeBucketSeqId;
    }

    /**
     * 时间对不带应打卡对枚举，总为null；用{@link #getShouldPunchCardSeqId()}
     */
    @Override
    @Deprecated
    public ShouldPunchCardSeqEnum getShouldPunchCardSeqEnum() {
        return null;
    }

    @Override
    public Long getShouldPunchCardSeqId() {
        return shouldPunchCardSeqId;
    }

    @Override
    public SourceCode getStartTimePointSource() {
        return startTimePointSource;
    }

    @Override
    public SourceCode getEndTimePointSource() {
        return endTimePointSource;
    }

    @Override
    public AttendanceBillTag getAttendanceBillTag() {
        return attendanceBillTag;
    }

    @Override
    public ShiftTimeBucketPropertyEnum getShiftTimeBucketProperty() {
        return shiftTimeBucketProperty;
    }

    @Override
    public TimeBucketPositionEnum getTimeBucketPosition() {
        return timeBucketPosition;
    }

    @Override
    public TimeBucketPunchCardRelationEnum getTimeBucketPunchCardRelation() {
        return timeBucketPunchCardRelation;
    }

    @Override
    public List<String> getAttendanceStatuses() {
        // Both status getters return the same live list, so adding through either one changes this
        // bucket. Clone first to keep the original unchanged.
        return attendanceStatusList;
    }

    @Override
    public List<String> getAttendanceStatusList() {
        return attendanceStatusList;
    }

    @Override
    public List<String> getTimeBucketLabels() {
        // Both label getters return the same live list, in the same way as the status getters.
        return timeBucketLabelList;
    }

    @Override
    public List<String> getTimeBucketLabelList() {
        return timeBucketLabelList;
    }

    @Override
    public String getPunchCardTag() {
        return punchCardTag;
    }

    @Override
    public LocalDate getShiftDate() {
        return shiftDate;
    }

    @Override
    public ShiftSpec getShiftSpec() {
        return shiftSpec;
    }

    @Override
    public Roster getRoster() {
        return roster;
    }

    @Override
    public DateType getDateType() {
        return dateType;
    }

    @Override
    public DateAttribute getDateAttribute() {
        return dateAttribute;
    }

    /**
     * 时间对不带请假单状态，总为null
     */
    @Override
    public String getAbsenceBillState() {
        return null;
    }

    /**
     * 时间对不带出差单状态，总为null
     */
    @Override
    public String getTravelBillState() {
        return null;
    }

    @Override
    public String getAttMode() {
        return attMode;
    }

    @Override
    public CardExceptionTypeEnum getCardExceptionType() {
        return cardExceptionType;
    }

    @Override
    public List<AttItemInstance> getAttItemInstances() {
        // Returns the live list, so items added by a caller stay on this bucket.
        return attItemInstances;
    }

    public void setAttItemInstances(List<AttItemInstance> attItemInstances) {
        // Null becomes a new empty list; a non-null list is stored as the same reference, so the
        // caller's later changes show here.
        this.attItemInstances = attItemInstances == null ? new ArrayList<>() : attItemInstances;
    }

    @Override
    public String getDataNodeCategory() {
        return DATA_NODE_CATEGORY;
    }

    /**
     * 拷贝：状态、标签、考勤项目实例列表是新的容器；班次、排班等对象共用。
     */
    @Override
    public TimeBucket clone() {
        // super.clone already copied the parent list and label set; this adds copies of the three
        // TimeBucket lists. Shift spec, roster and the list elements stay shared.
        TimeBucket copy = (TimeBucket) super.clone();
        copy.attendanceStatusList = new ArrayList<>(this.attendanceStatusList);
        copy.timeBucketLabelList = new ArrayList<>(this.timeBucketLabelList);
        copy.attItemInstances = new ArrayList<>(this.attItemInstances);
        return copy;
    }

    @Override
    public String toString() {
        // Enums are printed through their name field, with null guards, and seconds are worked out
        // at the moment of printing.
        return "TimeBucket{" + startTime + " -> " + endTime
                + ", shiftDate=" + shiftDate
                + ", originalDate=" + originalDate
                + ", seconds=" + getDurationOfSecond()
                + ", position=" + (timeBucketPosition == null ? null : timeBucketPosition.name)
                + ", property=" + (shiftTimeBucketProperty == null ? null : shiftTimeBucketProperty.name)
                + ", punchCardRelation=" + (timeBucketPunchCardRelation == null ? null : timeBucketPunchCardRelation.name)
                + ", cardException=" + (cardExceptionType == null ? null : cardExceptionType.name)
                + ", billTag=" + (attendanceBillTag == null ? null : attendanceBillTag.getStatus())
                + ", shiftTimeBucketSeqId=" + shiftTimeBucketSeqId
                + ", shouldPunchCardSeqId=" + shouldPunchCardSeqId
                + ", punchCardTag=" + punchCardTag
                + ", attendanceStatuses=" + attendanceStatusList
                + ", labels=" + timeBucketLabelList
                + ", attItemInstances=" + attItemInstances
                + '}';
    }

    /**
     * Every setter writes into the held bucket and returns this builder, so calls can be chained
     * in any order.
     */
    public static class Builder extends TieDataNode.Builder<TimeBucket, Builder> {

        protected Builder(TimeBucket timeBucket) {
            super(timeBucket);
        }

        @Override
        protected Builder self() {
            return this;
        }

        public Builder originalDate(LocalDate originalDate) {
            dataNode.originalDate = originalDate;
            return this;
        }

        public Builder startTime(LocalDateTime startTime) {
            dataNode.startTime = startTime;
            return this;
        }

        public Builder endTime(LocalDateTime endTime) {
            dataNode.endTime = endTime;
            return this;
        }

        public Builder shiftTimeBucketSeqId(Long shiftTimeBucketSeqId) {
            dataNode.shiftTimeBucketSeqId = shiftTimeBucketSeqId;
            return this;
        }

        public Builder shouldPunchCardSeqId(Long shouldPunchCardSeqId) {
            dataNode.shouldPunchCardSeqId = shouldPunchCardSeqId;
            return this;
        }

        public Builder startTimePointSource(SourceCode startTimePointSource) {
            dataNode.startTimePointSource = startTimePointSource;
            return this;
        }

        public Builder endTimePointSource(SourceCode endTimePointSource) {
            dataNode.endTimePointSource = endTimePointSource;
            return this;
        }

        public Builder attendanceBillTag(AttendanceBillTag attendanceBillTag) {
            // Passing null replaces the default no-status tag with null.
            dataNode.attendanceBillTag = attendanceBillTag;
            return this;
        }

        public Builder shiftTimeBucketProperty(ShiftTimeBucketPropertyEnum shiftTimeBucketProperty) {
            dataNode.shiftTimeBucketProperty = shiftTimeBucketProperty;
            return this;
        }

        public Builder timeBucketPosition(TimeBucketPositionEnum timeBucketPosition) {
            dataNode.timeBucketPosition = timeBucketPosition;
            return this;
        }

        public Builder timeBucketPunchCardRelation(TimeBucketPunchCardRelationEnum timeBucketPunchCardRelation) {
            dataNode.timeBucketPunchCardRelation = timeBucketPunchCardRelation;
            return this;
        }

        public Builder attendanceStatusList(List<String> attendanceStatusList) {
            // Null gives a new empty list; a non-null list is stored as given, so the caller and
            // the bucket share it.
            dataNode.attendanceStatusList = attendanceStatusList == null ? new ArrayList<>() : attendanceStatusList;
            return this;
        }

        public Builder timeBucketLabelList(List<String> timeBucketLabelList) {
            // Same null rule as the status list.
            dataNode.timeBucketLabelList = timeBucketLabelList == null ? new ArrayList<>() : timeBucketLabelList;
            return this;
        }

        public Builder punchCardTag(String punchCardTag) {
            dataNode.punchCardTag = punchCardTag;
            return this;
        }

        public Builder shiftDate(LocalDate shiftDate) {
            dataNode.shiftDate = shiftDate;
            return this;
        }

        public Builder shiftSpec(ShiftSpec shiftSpec) {
            dataNode.shiftSpec = shiftSpec;
            return this;
        }

        public Builder roster(Roster roster) {
            dataNode.roster = roster;
            return this;
        }

        public Builder dateType(DateType dateType) {
            dataNode.dateType = dateType;
            return this;
        }

        public Builder dateAttribute(DateAttribute dateAttribute) {
            dataNode.dateAttribute = dateAttribute;
            return this;
        }

        public Builder attMode(String attMode) {
            dataNode.attMode = attMode;
            return this;
        }

        public Builder cardExceptionType(CardExceptionTypeEnum cardExceptionType) {
            dataNode.cardExceptionType = cardExceptionType;
            return this;
        }

        public Builder attItemInstances(List<AttItemInstance> attItemInstances) {
            // Goes through setAttItemInstances so the same null-to-empty rule applies as for
            // direct calls.
            dataNode.setAttItemInstances(attItemInstances);
            return this;
        }
    }
}
