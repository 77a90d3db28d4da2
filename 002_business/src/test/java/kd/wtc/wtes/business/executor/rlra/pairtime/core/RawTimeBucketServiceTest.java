/*
 * Splits single rostered days into raw time buckets with RawTimeBucketService and compares them as
 * "start-end property position relation" strings. There is one test each for fixed, flexible and
 * core-time shifts, once-card and no-card modes, a worked rest day, and roster lookups. The store
 * is reloaded before each test, and the punch mode is changed on schedule row 3202 before a line
 * is built.
 */
package kd.wtc.wtes.business.executor.rlra.pairtime.core;

import static kd.wtc.wtes.business.executor.RawTimeLine.describe;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.wtc.wtbs.common.enums.DateAttribute;
import kd.wtc.wtes.business.executor.RawTimeLine;
import kd.wtc.wtes.business.model.ShiftTableSingle;
import kd.wtc.wtes.business.model.rlra.CardExceptionTypeEnum;
import kd.wtc.wtes.business.std.datanode.TimeBucket;
import kd.wtc.wtes.business.util.ContextUtil;
import kd.wtc.wtes.common.lang.WtesException;

/**
 * Raw time buckets of Li Ming's rostered days in March 2026 (rawtime.json), one test per split
 * strategy family, and the roster the split reads its shift from.
 */
class RawTimeBucketServiceTest {

    /**
     * First day of the test week; the other days are taken as offsets from it.
     */
    private static final LocalDate MONDAY = LocalDate.of(2026, 3, 2);

    private final RawTimeBucketService service = new RawTimeBucketService();

    @BeforeEach
    void load() {
        // Fresh data for each test, so a mode set by one test never reaches another.
        RawTimeLine.load();
    }

    /**
     * A one-day line, so its init params cover the day plus two days either side.
     */
    private List<TimeBucket> split(LocalDate day) {
        return service.calculate(new RawTimeLine(day, day).on(day), day);
    }

    private static void setMode(String mode) {
        // The mode code is written to the row as given.
        RawTimeLine.set("wtp_attfileschedule", 3202L, "mode", mode);
    }

    private static List<Long> seqIds(List<TimeBucket> buckets) {
        return buckets.stream().map(TimeBucket::getShiftTimeBucketSeqId).collect(Collectors.toList());
    }

    @Test
    void fixedShiftLateArrivalGivesALateBucket() {
        // 09:00-18:00 with a break at noon, cards at 09:17 and 18:02
        List<TimeBucket> buckets = split(MONDAY);
        assertEquals(Arrays.asList(
                "09:00-09:17 ATTENDANCE IN_SHIFT BEFORE_ON_DUTY",
                "09:17-12:00 ATTENDANCE IN_SHIFT IN_DUTY",
                "12:00-13:00 REST IN_REST IN_DUTY",
                "13:00-18:00 ATTENDANCE IN_SHIFT IN_DUTY",
                "18:00-18:02 AFTER_SHIFT AFTER_SHIFT IN_DUTY"), describe(buckets));
        TimeBucket late = buckets.get(0);
        // 09:00 to 09:17 is 17 minutes, so 1020 seconds.
        assertEquals(17 * 60, late.getDurationOfSecond());
        // A late bucket still has the NORMAL card exception type.
        assertEquals(CardExceptionTypeEnum.NORMAL, late.getCardExceptionType());
        // work periods 1 and 2, rest period 1; none after the shift
        assertEquals(Arrays.asList(6401L, 6401L, 6409L, 6402L, 10000101L), seqIds(buckets));
        // Every in-shift bucket, the rest included, refers to punch sequence 6501; the after-shift
        // bucket has 0.
        assertEquals(Arrays.asList(6501L, 6501L, 6501L, 6501L, 0L),
                buckets.stream().map(TimeBucket::getShouldPunchCardSeqId).collect(Collectors.toList()));
    }

    @Test
    void flexibleShiftWorksFromTheFirstToTheLastCard() {
        // nominal 09:00-18:00, cards at 09:40 and 18:40: no late bucket, the break stays
        assertEquals(Arrays.asList(
                "09:40-12:00 ATTENDANCE IN_SHIFT IN_DUTY",
                "12:00-13:00 REST IN_REST IN_DUTY",
                "13:00-18:40 ATTENDANCE IN_SHIFT IN_DUTY"), describe(split(MONDAY.plusDays(1))));
    }

    @Test
    void coreTimeShiftKeepsItsCoreBuckets() {
        // 08:00-18:00 with core time 10:00-12:00 and 13:00-16:00, cards at 08:30 and 17:10
        List<TimeBucket> buckets = split(MONDAY.plusDays(2));
        // The core periods cut work periods 1 and 2, leaving a 30-minute before-duty bucket and a
        // 50-minute after-duty bucket at the edges.
        assertEquals(Arrays.asList(
                "08:00-08:30 ATTENDANCE IN_SHIFT BEFORE_ON_DUTY",
                "08:30-10:00 ATTENDANCE IN_SHIFT IN_DUTY",
                "10:00-12:00 CORE_ATT IN_SHIFT IN_DUTY",
                "12:00-13:00 REST IN_REST IN_DUTY",
                "13:00-16:00 CORE_ATT IN_SHIFT IN_DUTY",
                "16:00-17:10 ATTENDANCE IN_SHIFT IN_DUTY",
                "17:10-18:00 ATTENDANCE IN_SHIFT AFTER_OFF_DUTY"), describe(buckets));
        // The core buckets carry their own sequence ids, while the buckets around them keep those
        // of the work periods.
        assertEquals(Arrays.asList(6401L, 6401L, 6405L, 6409L, 6406L, 6402L, 6402L), seqIds(buckets));
    }

    @Test
    void onceCardModeNeedsOneCardOfTheDay() {
        setMode("2");
        // a card at 09:05 on Thursday does not split the shift
        assertEquals(Arrays.asList(
                "09:00-12:00 ATTENDANCE IN_SHIFT IN_DUTY",
                "12:00-13:00 REST IN_REST IN_DUTY",
                "13:00-18:00 ATTENDANCE IN_SHIFT IN_DUTY"), describe(split(MONDAY.plusDays(3))));
        // no card on Friday
        List<TimeBucket> friday = split(MONDAY.plusDays(4));
        // Without a card every bucket, the rest included, is NON_CARD_ABSENT.
        assertEquals(Arrays.asList(
                "09:00-12:00 ATTENDANCE IN_SHIFT NON_CARD_ABSENT",
                "12:00-13:00 REST IN_REST NON_CARD_ABSENT",
                "13:00-18:00 ATTENDANCE IN_SHIFT NON_CARD_ABSENT"), describe(friday));
        // The card exception type of the first bucket is ABSENT.
        assertEquals(CardExceptionTypeEnum.ABSENT, friday.get(0).getCardExceptionType());
    }

    @Test
    void noCardModeIgnoresTheCards() {
        setMode("3");
        // Monday's late card no longer makes a late bucket
        assertEquals(Arrays.asList(
                "09:00-12:00 ATTENDANCE IN_SHIFT IN_DUTY",
                "12:00-13:00 REST IN_REST IN_DUTY",
                "13:00-18:00 ATTENDANCE IN_SHIFT IN_DUTY"), describe(split(MONDAY)));
    }

    @Test
    void workedOffDayIsNonPlanTime() {
        // rest day, cards at 10:00 and 14:30
        LocalDate saturday = MONDAY.plusDays(5);
        List<TimeBucket> buckets = split(saturday);
        // The single bucket runs exactly from the first card to the last.
        assertEquals(Arrays.asList("10:00-14:30 NON_PLAN_TIME NON_PLAN_TIME IN_DUTY"), describe(buckets));
        assertEquals(Arrays.asList(6412L), seqIds(buckets));
        // without punching an off day has no bucket but its bills'
        setMode("3");
        // With punching switched off the same day now yields an empty list.
        assertTrue(split(saturday).isEmpty());
    }

    @Test
    void rosterGivesTheShiftOfTheDateAndNothingOffTheRoster() {
        LocalDate saturday = MONDAY.plusDays(5);
        LocalDate sunday = MONDAY.plusDays(6);
        // One line for the whole week, so a single init covers every day checked below.
        RawTimeLine week = new RawTimeLine(MONDAY, sunday);
        assertEquals("S0900", ContextUtil.getShiftSpec(week.on(MONDAY)).getNumber());
        assertEquals("RESTDAY", ContextUtil.getCurrentDateType(week.on(saturday)).getNumber());
        assertEquals(DateAttribute.RESTDAY, ContextUtil.getCurrentDateAttribute(week.on(saturday)));
        ShiftTableSingle table = ContextUtil.getCurrentShiftTable(week.on(sunday));
        // Sunday is inside the range but has no roster row, so both lookups give null.
        assertNull(table.getRoster(sunday));
        assertNull(table.getShiftSpec(sunday));
        // Only one person was requested, so another person id finds no table.
        assertNull(ContextUtil.getShiftTable(week.on(sunday)).getByAttPersonId(2002L));
        // a day without shift inside the range stops the split, the day after the range is empty
        assertThrows(WtesException.class, () -> service.calculate(week.on(sunday), sunday));
        RawTimeLine workdays = new RawTimeLine(MONDAY, saturday);
        // The context is on Saturday and the request ends there; asking for Sunday gives an empty
        // list instead of an exception.
        assertTrue(service.calculate(workdays.on(saturday), sunday).isEmpty());
    }
}
