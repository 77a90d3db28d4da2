/*
 * Splits attendance bill entry rows into time buckets for one person per roster day, using that
 * person's shift table. splitTimeBucket4Bustrip walks each bill header and its "entryentity" rows.
 * splitOneRow first calls doInit, which resets the per-row fields (result list, person, dates, the
 * person's shift table and an id pool) that every later helper reads and writes. Rows whose start
 * unit type is "3" give at most one bucket drawn from the row's own start and end times. Other
 * rows are cut per day into full-day or half-day ranges, which are split again wherever the day's
 * non-break shift sessions leave a gap. Because this state lives in fields, doInit must run before
 * the helpers, and calls on one instance must not overlap.
 */
package kd.wtc.wtes.business.service.impl;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.model.AttBillTimeBucket;
import kd.wtc.wtes.business.model.Roster;
import kd.wtc.wtes.business.model.ShiftSession;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.ShiftTable;
import kd.wtc.wtes.business.model.ShiftTableSingle;
import kd.wtc.wtes.business.model.shift.OutWorkType;
import kd.wtc.wtes.business.service.IBillTimeBuckSplitService;
import kd.wtc.wtes.business.util.TimeBucketUtil;
import kd.wtc.wtes.common.enums.BillNonPlanEnum;
import kd.wtc.wtes.common.enums.BillTimeBucketType;

public class BillTimeBuckSplitServiceImpl implements IBillTimeBuckSplitService {

    private static final Log LOGGER = LogFactory.getLog(BillTimeBuckSplitServiceImpl.class);

    /**
     * 校正后拆单结果
     */
    private List<AttBillTimeBucket> rowSplitResult;

    /**
     * 当前行对应的人员id
     */
    private long personId;

    /**
     * 待拆人员对应的班次表单
     */
    private ShiftTableSingle shiftTableSingle;

    /**
     * Reassigned from buildBaseInfo for each bucket built; nothing in it is carried from one
     * bucket to the next.
     */
    private AttBillTimeBucket.Builder builder;

    /**
     * Pool of ids generated per row in doInit; each day-split bucket takes the first entry and
     * falls back to ID.genLongId once the pool is empty.
     */
    private List<Long> ids;

    /**
     * Returns the same instant with only the seconds field replaced. With the default lenient
     * Calendar, a second outside 0–59 rolls into the neighbouring minute; for example, 60 gives
     * second 0 of the next minute.
     */
    public static Date getDate(Date date,Integer second) {
        Calendar cal=Calendar.getInstance();//使用日历类
        cal.setTime(date);//设置起时间
        cal.set(Calendar.SECOND, second);//设置秒
        return cal.getTime();
    }


    @Override
    public List<AttBillTimeBucket> splitTimeBucket4Bustrip(ShiftTable shiftTable,
                                                           Iterable<DynamicObject> billSplitList, BillTimeBuckSplitEnum timeBuckSplitEnum) {
        // Buckets are appended in header order, then row order. Each call to splitOneRow returns a
        // fresh list, so later rows never touch earlier results.
        List<AttBillTimeBucket> result = new ArrayList<AttBillTimeBucket>(16);
        // 表头
        for (DynamicObject dynamicObject : billSplitList) {
            // 表体
            DynamicObjectCollection entryRows = dynamicObject.getDynamicObjectCollection("entryentity");
            for (DynamicObject entryRow : entryRows) {
                List<AttBillTimeBucket> rowSplitResult = splitOneRow(shiftTable,
                        dynamicObject, entryRow, timeBuckSplitEnum);
                result.addAll(rowSplitResult);
            }
        }
        return result;
    }




    /**
     * Returns the rowSplitResult field that doInit has just replaced, so the list holds this row's
     * buckets only.
     */
    private List<AttBillTimeBucket> splitOneRow(ShiftTable shiftTable, DynamicObject dynamic, DynamicObject entryRow,
                                                BillTimeBuckSplitEnum timeBuckSplitEnum) {
        doInit(shiftTable, dynamic, entryRow, timeBuckSplitEnum);

        String unitType = entryRow.getString(timeBuckSplitEnum.startUnitType);
        // Unit type "3" skips the per-day split. VA rows are clipped to the shift range of the
        // ascription day, TL rows keep their raw times, and any other enum value leaves the list
        // empty.
        if ("3".equals(unitType)) {
            switch (timeBuckSplitEnum) {
                case VA_BILL_PRAM:
                    // 可选事件单处理特殊校验
                    getVaOptionalBill(dynamic, entryRow, timeBuckSplitEnum);
                    break;
                case TL_BILL_PRAM:
                    // 外出单处理特殊校验
                    getTlOptionalBill(dynamic, entryRow, timeBuckSplitEnum);
                    break;
                default:
                    break;
            }
        } else {
            LOGGER.info("startDate{},endDate{}",startDate,endDate);
            // Multi-day example: a row from the 1st to the 3rd splits the 1st with the start-side
            // unit, the 2nd as a full day in the loop, and the 3rd with the end-side unit.
            if (startDate.isEqual(endDate)) {
                splitProcess(dynamic, entryRow, timeBuckSplitEnum, correctUnitType(timeBuckSplitEnum, entryRow, true),startDate);
            } else {
                splitProcess(dynamic, entryRow, timeBuckSplitEnum, correctUnitType(timeBuckSplitEnum, entryRow, true),startDate);
                LocalDate temp = startDate.plusDays(1);
                // temp covers only the days strictly between startDate and endDate, so a two-day
                // row never enters the loop.
                while (temp.isBefore(endDate)) {
                    LOGGER.info("nowtemp is {}", temp);
                    getAllDayBill(dynamic, entryRow, timeBuckSplitEnum,temp);
                    temp = temp.plusDays(1);
                }
                splitProcess(dynamic, entryRow, timeBuckSplitEnum, correctUnitType(timeBuckSplitEnum, entryRow, false),endDate);
            }
        }

        return rowSplitResult;
    }

    /**
     * Chooses the unit used for a boundary day. On a single day, matching start and end types keep
     * that type and any mix becomes "2", so start "0" with end "1" gives a full day. Across days,
     * "0" on the first day and "1" on the last day become "2", and other values pass through. So
     * start "1" with end "0" covers mid-point to last shift time on the first day and earliest
     * shift time to mid-point on the last.
     */
    private String correctUnitType(BillTimeBuckSplitEnum timeBuckSplitEnum, DynamicObject entryRow,boolean isStart) {
        String startType = entryRow.getString(timeBuckSplitEnum.startUnitType);
        String endType = entryRow.getString(timeBuckSplitEnum.endUnitType);
        String result;
        if (startDate.isEqual(endDate)) {
            result = startType.equals(endType) ? startType : "2";
        } else {
            if (isStart) {
                result = "0".equals(startType) ? "2" : startType;
            } else {
                result = "1".equals(endType) ? "2" : endType;
            }
        }
        return result;
    }



    /**
     * "0" covers the earliest shift time to the shift mid-point, "1" covers the mid-point to the
     * last shift time, and "2" covers the whole shift. Any other value adds nothing.
     */
    private void splitProcess(DynamicObject dynamic, DynamicObject entryRow, BillTimeBuckSplitEnum timeBuckSplitEnum,String unitType,LocalDate targetDate) {
        switch (unitType) {
            case "0":
                getHalfUpDayBill(dynamic, entryRow, timeBuckSplitEnum,targetDate);
                break;
            case "1":
                getHalfDownDayBill(dynamic, entryRow, timeBuckSplitEnum,targetDate);
                break;
            case "2":
                getAllDayBill(dynamic, entryRow, timeBuckSplitEnum,targetDate);
                break;
            default:
                break;
        }
    }

    /**
     * Covers the shift mid-point to the last shift time on targetDate. A day with no roster or no
     * shift spec adds nothing.
     */
    private void getHalfDownDayBill(DynamicObject dynamic, DynamicObject entryRow,
                                    BillTimeBuckSplitEnum timeBuckSplitEnum,LocalDate targetDate) {
        Roster roster = shiftTableSingle.getRoster(targetDate);
        if (Objects.nonNull(roster)){
            ShiftSpec shiftSpec = roster.getShiftSpec();
            if (shiftSpec == null) {
                return;
            }
            // On a non-plan day exactly one bucket is added, carrying the roster date and the
            // HALF_DAY flag; no start or end time is set here.
            if (shiftSpec.getOffNonPlan()) {
                builder = buildBaseInfo(dynamic, entryRow, timeBuckSplitEnum);
                Long id = ids.isEmpty() ? ID.genLongId() : ids.remove(0);
                builder.rosterDate(targetDate).id(id);
                builder.billNonPlanEnum(BillNonPlanEnum.HALF_DAY);
                rowSplitResult.add(builder.build());
                return;
            }
            // The mid-point is a second-of-day placed on targetDate, so it must lie in 0–86399 or
            // LocalTime.ofSecondOfDay throws.
            splitWithOutRest(dynamic, entryRow, timeBuckSplitEnum,targetDate,
                    LocalDateTime.of(targetDate,LocalTime.ofSecondOfDay(shiftSpec.getShiftMiddleRule().getMiddlepoint())),
                    shiftSpec.getRealLastShiftTime(targetDate));
        }
    }

    /**
     * Mirror of getHalfDownDayBill, covering the earliest shift time to the mid-point.
     */
    private void getHalfUpDayBill(DynamicObject dynamic, DynamicObject entryRow,
                                  BillTimeBuckSplitEnum timeBuckSplitEnum,LocalDate targetDate) {
        Roster roster = shiftTableSingle.getRoster(targetDate);
        if (Objects.nonNull(roster)){
            ShiftSpec shiftSpec = roster.getShiftSpec();
            if (shiftSpec == null) {
                return;
            }
            if (shiftSpec.getOffNonPlan()) {
                builder = buildBaseInfo(dynamic, entryRow, timeBuckSplitEnum);
                Long id = ids.isEmpty() ? ID.genLongId() : ids.remove(0);
                builder.rosterDate(targetDate).id(id);
                builder.billNonPlanEnum(BillNonPlanEnum.HALF_DAY);
                rowSplitResult.add(builder.build());
                return;
            }
            splitWithOutRest(dynamic, entryRow, timeBuckSplitEnum,targetDate,
                    shiftSpec.getRealEarliestShiftTime(targetDate),
                    LocalDateTime.of(targetDate,LocalTime.ofSecondOfDay(shiftSpec.getShiftMiddleRule().getMiddlepoint())));
        }
    }

    /**
     * Also used for every middle day of a multi-day row. A non-plan day gets a single bucket
     * flagged ALL_DAY.
     */
    private void getAllDayBill(DynamicObject dynamic, DynamicObject entryRow,
                               BillTimeBuckSplitEnum timeBuckSplitEnum,LocalDate targetDate) {
        Roster roster = shiftTableSingle.getRoster(targetDate);
        if (Objects.nonNull(roster)){
            ShiftSpec shiftSpec = roster.getShiftSpec();
            if (shiftSpec == null) {
                return;
            }
            if (shiftSpec.getOffNonPlan()) {
                builder = buildBaseInfo(dynamic, entryRow, timeBuckSplitEnum);
                builder.billNonPlanEnum(BillNonPlanEnum.ALL_DAY);
                Long id = ids.isEmpty() ? ID.genLongId() : ids.remove(0);
                builder.rosterDate(targetDate).id(id);
                rowSplitResult.add(builder.build());
                return;
            }
            splitWithOutRest(dynamic, entryRow, timeBuckSplitEnum,targetDate,shiftSpec.getRealEarliestShiftTime(targetDate),shiftSpec.getRealLastShiftTime(targetDate));
        }
    }

    /**
     * Cuts [start, end] on targetDate into buckets that follow the day's non-break sessions.
     * Callers reach it only after finding a roster with a shift spec for targetDate. Example:
     * sessions 09:00–12:00, a break 12:00–13:00 and 13:00–18:00. With range 09:00–12:30, the break
     * and the afternoon session drop out, giving one bucket 09:00–12:00. With range 09:00–18:00,
     * the 12:00/13:00 gap gives 09:00–12:00 and 13:00–18:00.
     */
    private void splitWithOutRest(DynamicObject dynamic, DynamicObject entryRow,
                                  BillTimeBuckSplitEnum timeBuckSplitEnum, LocalDate targetDate,LocalDateTime start,LocalDateTime end) {
        Roster roster = shiftTableSingle.getRoster(targetDate);
        ShiftSpec shiftSpec = roster.getShiftSpec();
        // Copied into a LinkedList so trimming leaves the shift spec's list untouched. Trimming
        // from both ends treats the sessions as ordered by time.
        LinkedList<ShiftSession> shiftSessions = new LinkedList<>(shiftSpec.getShiftSessions());
        // 去除所有中休，得到所有不为中休片段的班次区间
        shiftSessions.removeIf(shiftSession -> OutWorkType.BREAK == shiftSession.getOutWorkType());
        // 去掉结束早于区间开始、开始晚于区间结束的班次片段
        // 如果此时全部班次都被过滤，则不生成结果
        while(!shiftSessions.isEmpty()&&shiftSessions.getFirst().getAbsoluteShiftEndDate(targetDate).isBefore(start)){
            shiftSessions.removeFirst();
        }
        while(!shiftSessions.isEmpty()&&shiftSessions.getLast().getAbsoluteShiftStartDate(targetDate).isAfter(end)){
            shiftSessions.removeLast();
        }
        // No bucket is made when no non-break session reaches into the range.
        if(shiftSessions.isEmpty()){
            return ;
        }
        // 起点取区间开始和第一个班次片段开始中较晚者
        LocalDateTime maybeStart = shiftSessions.getFirst().getAbsoluteShiftStartDate(targetDate);
        LocalDateTime culStart = start.isAfter(maybeStart)?start:maybeStart;
        // 如果班次造成间段，则提前拆单
        for (int i = 1; i < shiftSessions.size(); i++) {
            ShiftSession prev = shiftSessions.get(i - 1);
            ShiftSession cul = shiftSessions.get(i);
            // A gap closes the current bucket at the earlier session's end and starts the next at
            // the later session's start, so time between sessions is left uncovered.
            if(!prev.getAbsoluteShiftEndDate(targetDate).isEqual(cul.getAbsoluteShiftStartDate(targetDate))){
                builder = buildBaseInfo(dynamic, entryRow, timeBuckSplitEnum);
                // One id per bucket, so a day with several gaps can use up the pool early.
                Long id = ids.isEmpty() ? ID.genLongId() : ids.remove(0);
                builder.rosterDate(targetDate).id(id);
                builder.startTime(culStart).endTime(prev.getAbsoluteShiftEndDate(targetDate));
                rowSplitResult.add(builder.build());
                culStart = cul.getAbsoluteShiftStartDate(targetDate);
            }
        }
        builder = buildBaseInfo(dynamic, entryRow, timeBuckSplitEnum);
        Long id = ids.isEmpty() ? ID.genLongId() : ids.remove(0);
        builder.rosterDate(targetDate).id(id);
        // The last bucket ends at the last remaining session's end, or at the range end if that is earlier.
        LocalDateTime maybeEnd = shiftSessions.getLast().getAbsoluteShiftEndDate(targetDate);
        builder.startTime(culStart).endTime(end.isBefore(maybeEnd)?end:maybeEnd);
        rowSplitResult.add(builder.build());
    }


    /**
     * Resets every per-row field before any split. Both checks throw KDException, which propagates
     * out of splitTimeBucket4Bustrip when the shift table or the person's entry is missing.
     */
    private void doInit(ShiftTable shiftTable, DynamicObject dynamic, DynamicObject entryRow, BillTimeBuckSplitEnum timeBuckSplitEnum) {
        shiftTableCheck(shiftTable);
        rowSplitResult = new ArrayList<>(16);
        personId = dynamic.getLong(timeBuckSplitEnum.personId);
        Object date = entryRow.get(timeBuckSplitEnum.ownDate);
        // Cleared first so a row without an own date does not inherit the previous row's
        // ascription; in that case it stays null.
        ascription = null;
        if (date != null){
            ascription = WTCDateUtils.toLocalDate((Date) date);
        }
        startDate = WTCDateUtils.toLocalDate(entryRow.getDate(timeBuckSplitEnum.startDate));
        endDate = WTCDateUtils.toLocalDate(entryRow.getDate(timeBuckSplitEnum.endDate));
        // Looked up by the person id read from the bill header, not from the entry row.
        shiftTableSingle = shiftTable.getByAttPersonId(personId);
        shiftTableSingleCheck();
        // Pool size is the day span plus two. A row from the 1st to the 3rd gets 2 + 2 = 4 ids, at
        // least one per day; buckets beyond that draw new ids one at a time.
        ids = Arrays.stream(ID.genLongIds((int)(ChronoUnit.DAYS.between(startDate,endDate) + 2))).boxed().collect(Collectors.toList());
    }

    private void shiftTableCheck(ShiftTable shiftTable) {
        if (shiftTable == null) {
            //"班次表为空"
            throw new KDException(ErrorCode.of("500", "BillTimeBuckSplitServiceImpl", "wtc-wtte-business",
                    "shiftTable is null"), new Object[0]);
        }
    }

    private void shiftTableSingleCheck() {
        LOGGER.info("personId{}",personId);
        if (shiftTableSingle == null) {
            //"班次单表为空"
            throw new KDException(ErrorCode.of("500", "BillTimeBuckSplitServiceImpl", "wtc-wtte-business",
                    "shiftTableSingle is null"), new Object[0]);
        }
    }

    /**
     * Calendar dates of the row's start and end, set by doInit and read by splitOneRow and
     * correctUnitType.
     */
    private LocalDate startDate, endDate;

    /**
     * The row's own date, used as the roster day for unit type "3"; null when the row has none.
     */
    private LocalDate ascription;

    /**
     * Produces at most one bucket on the ascription day, with the entry row's own id instead of a
     * pooled one. A non-plan day keeps the raw times. Otherwise the bill must overlap the
     * earliest-to-last shift range, or nothing is added. Example: with a 09:00–18:00 shift, a bill
     * 08:00–10:00 has only its end inside, giving 09:00–10:00.
     */
    private void getVaOptionalBill(DynamicObject dynamic, DynamicObject entryRow,
                                   BillTimeBuckSplitEnum timeBuckSplitEnum) {
        LocalDateTime realStartDate = WTCDateUtils.toLocalDateTime(entryRow.getDate(timeBuckSplitEnum.startDate));
        LocalDateTime realEndDate = WTCDateUtils.toLocalDateTime(entryRow.getDate(timeBuckSplitEnum.endDate));
        Roster roster = shiftTableSingle.getRoster(ascription);
        if (Objects.nonNull(roster)){
            ShiftSpec shiftSpec = roster.getShiftSpec();
            if (shiftSpec == null) {
                return;
            }
            if(shiftSpec.getOffNonPlan()){
                // 当天非计划休息
                rowSplitResult.add(AttBillTimeBucket.with().attPersonId(personId).billId(((Long) dynamic.getPkValue()))
                        .billTypeBig("VA").endTime(realEndDate).id(((Long) entryRow.getPkValue())).number(dynamic.getString("billno"))
                        .rosterDate(ascription).startTime(realStartDate).billType(entryRow.getLong(timeBuckSplitEnum.billType)).type(BillTimeBucketType.BILL_ONE_SHIFT).build());
                return;
            }
            if(TimeBucketUtil.hasIntersection(realStartDate,realEndDate,shiftSpec.getRealEarliestShiftTime(ascription),shiftSpec.getRealLastShiftTime(ascription))){
                boolean start = TimeBucketUtil.hasInTimeBucket(realStartDate, shiftSpec.getRealEarliestShiftTime(ascription),shiftSpec.getRealLastShiftTime(ascription));
                boolean end = TimeBucketUtil.hasInTimeBucket(realEndDate, shiftSpec.getRealEarliestShiftTime(ascription),shiftSpec.getRealLastShiftTime(ascription));
                LocalDateTime startTime,endTime;
                // If only the start lies inside the shift, the end is cut to the last shift time.
                // Otherwise the start becomes the earliest shift time, and the end is cut to the
                // last shift time if it lies outside the shift.
                if(start&&end){
                    startTime = realStartDate;
                    endTime = realEndDate;
                }else if (start){
                    startTime = realStartDate;
                    endTime = shiftSpec.getRealLastShiftTime(ascription);
                }else{
                    startTime = shiftSpec.getRealEarliestShiftTime(ascription);
                    endTime = end ? realEndDate : shiftSpec.getRealLastShiftTime(ascription);
                }
                rowSplitResult.add(AttBillTimeBucket.with().attPersonId(personId).billId(((Long) dynamic.getPkValue()))
                        .billTypeBig("VA").endTime(endTime).id(((Long) entryRow.getPkValue())).number(dynamic.getString("billno"))
                        .rosterDate(ascription).startTime(startTime).billType(entryRow.getLong(timeBuckSplitEnum.billType)).type(BillTimeBucketType.BILL_ONE_SHIFT).build());

            }
        }
    }

    /**
     * Does no roster lookup: it adds one BT bucket on the ascription day with the raw start and
     * end and the entry row's own id.
     */
    private void getTlOptionalBill(DynamicObject dynamic, DynamicObject entryRow,
                                   BillTimeBuckSplitEnum timeBuckSplitEnum) {
        LocalDateTime realStartDate = WTCDateUtils.toLocalDateTime(entryRow.getDate(timeBuckSplitEnum.startDate));
        LocalDateTime realEndDate = WTCDateUtils.toLocalDateTime(entryRow.getDate(timeBuckSplitEnum.endDate));
        // 按单据原始起止时间生成一条
        rowSplitResult.add(AttBillTimeBucket.with().attPersonId(personId).billId(((Long) dynamic.getPkValue()))
                .billTypeBig("BT").endTime(realEndDate).id(((Long) entryRow.getPkValue())).number(dynamic.getString("billno"))
                .rosterDate(ascription).startTime(realStartDate).billType(entryRow.getLong(timeBuckSplitEnum.billType)).type(BillTimeBucketType.BILL_ONE_SHIFT).build());
    }

    /**
     * Fields shared by every day-split bucket; the big type is "BT" only for TL_BILL_PRAM and "VA"
     * for any other enum value. Callers then add the roster date, a pooled id and the times.
     */
    private AttBillTimeBucket.Builder buildBaseInfo(DynamicObject dynamic, DynamicObject entryRow,
                                                    BillTimeBuckSplitEnum timeBuckSplitEnum) {
        return AttBillTimeBucket.with().attPersonId(dynamic.getLong(timeBuckSplitEnum.personId))
                .billId((Long) dynamic.getPkValue()).billTypeBig(BillTimeBuckSplitEnum.TL_BILL_PRAM == timeBuckSplitEnum ? "BT" : "VA")
                .id((Long) entryRow.getPkValue()).number(dynamic.getString("billno"))
                .billType(entryRow.getLong(timeBuckSplitEnum.billType)).type(BillTimeBucketType.BILL_ONE_SHIFT);
    }

}
