/*
 * Declares the read-only view of one time bucket. A bucket is a span from start to end time with
 * its length in whole seconds as an int. It is tied to an original date and a shift date, a shift,
 * a roster and a date type. It also carries punch-card, source, position and status details. It
 * extends ITieDataNodeExt over TieDataNodeStd, binding buckets to the standard node type. Only
 * isNonTime has a body, so every other method must be supplied by each implementation.
 */
package kd.wtc.wtes.business.std.datanode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import kd.wtc.wtbs.common.enums.DateAttribute;
import kd.wtc.wtbs.common.model.common.DateType;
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
 * @description: 时段接口
 */
public interface ITimeBucket extends ITieDataNodeExt<TieDataNodeStd> {

    /**
     * 获取所属日期
     */
    LocalDate getOriginalDate();

    /**
     * 获取开始时间
     */
    LocalDateTime getStartTime();

    /**
     * 获取结束时间
     */
    LocalDateTime getEndTime();

    /**
     * 获取时长（以秒为单位）
     */
    int getTimeIntervalInSeconds();

    /**
     * 获取所属的班次时段Id
     */
    Long getShiftTimeBucketSeqId();

    /**
     * 获取应刷卡序号
     */
    @Deprecated
    ShouldPunchCardSeqEnum getShouldPunchCardSeqEnum();

    /**
     * 获取应班次刷卡序号
     */
    Long getShouldPunchCardSeqId();

    /**
     * 获取开始信息源
     */
    SourceCode getStartTimePointSource();

    /**
     * 获取结束信息源
     */
    SourceCode getEndTimePointSource();

    /**
     * 获取来源
     */
    AttendanceBillTag getAttendanceBillTag();

    /**
     * 获取班次时段属性
     */
    ShiftTimeBucketPropertyEnum getShiftTimeBucketProperty();

    /**
     * 获取时段所属位置
     */
    TimeBucketPositionEnum getTimeBucketPosition();

    /**
     * 获取时段与打卡的关系
     */
    TimeBucketPunchCardRelationEnum getTimeBucketPunchCardRelation();


    /**
     * 获考勤项目状态列表
     */
    List<String> getAttendanceStatuses();

    /**
     * 获时段标签
     */
    List<String> getTimeBucketLabels();

    /**
     * 获打卡Tag
     */
    String getPunchCardTag();

    /**
     * 考勤日期
     */
    LocalDate getShiftDate();

    /**
     * 获取班次
     */

    ShiftSpec getShiftSpec();

    /**
     * 获取排班
     */
    Roster getRoster();

    /**
     * 获取日期类型
     */
    DateType getDateType();

    /**
     * 获取日期属性
     */
    DateAttribute getDateAttribute();

    /**
     * Declared beside getAttendanceStatuses and getTimeBucketLabels with the same return types;
     * the interface does not relate the two pairs, so each implementation decides what each one
     * returns.
     */
    List<String> getAttendanceStatusList();

    List<String> getTimeBucketLabelList();

    /**
     * The bill states and the attendance mode come back as plain strings, so the interface itself
     * fixes no allowed values for them.
     */
    String getAbsenceBillState();

    String getTravelBillState();

    String getAttMode();

    /**
     * Unlike the string states above, the card exception kind is limited to the values of
     * CardExceptionTypeEnum.
     */
    CardExceptionTypeEnum getCardExceptionType();

    /**
     * 是否为非打卡异常时间段
     */
    default boolean isNonTime(){
        // Implementations that do not override this are all treated as ordinary buckets; only one
        // that overrides it can report a span that is not a punch-card exception.
        return false;
    }
}
