package kd.wtc.wtes.business.executor.timeaffiliation.stragegy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.executor.RawTimeLine;
import kd.wtc.wtes.business.executor.rlra.util.RawTimeUtils;
import kd.wtc.wtes.business.executor.timeaffiliation.model.TimeAscriptionRule;
import kd.wtc.wtes.business.executor.timeaffiliation.util.AscriptionUtils;
import kd.wtc.wtes.business.executor.timeaffiliation.util.TimeAffiliationUtils;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;

/**
 * Li Ming's night shift of 2026-03-09 (22:00-06:00, cards at 21:55 and 06:05, a rest day after it)
 * split and ascribed day by day as the time affiliation step does.
 */
class AscriptionActuatorTest {

    private static final LocalDate NIGHT = LocalDate.of(2026, 3, 9);

    private static final LocalDate NEXT = NIGHT.plusDays(1);

    /** The buckets each of the two days gets, as "start-end property". */
    private static List<List<String>> ascribe() {
        return ascribe(NIGHT);
    }

    /** The same for a line that starts on first (NIGHT or NEXT). */
    private static List<List<String>> ascribe(LocalDate first) {
        RawTimeLine line = new RawTimeLine(first, NEXT);
        TimeSeqBo<TimeAscriptionRule> rule = AscriptionUtils.getTimeAscriptionRuleBoMap(Collections.singleton(5201L),
                NIGHT.minusDays(2), NEXT.plusDays(2)).get(5201L);
        List<List<String>> days = new ArrayList<>(2);
        for (LocalDate day : first.equals(NIGHT) ? Arrays.asList(NIGHT, NEXT) : Collections.singletonList(NEXT)) {
            TieContextStd context = line.on(day);
            List<String> ascribed = new ArrayList<>();
            for (TimeBucket bucket : TimeAffiliationUtils.timeAffiliationCal(context, RawTimeUtils.rawTimeCal(context), rule)) {
                ascribed.add(RawTimeLine.times(bucket) + " " + bucket.getShiftTimeBucketProperty());
            }
            days.add(ascribed);
        }
        return days;
    }

    @Test
    void nightShiftBelongsToTheDayTheRuleNames() {
        RawTimeLine.load();
        List<String> night = Arrays.asList("21:55-22:00 BEFORE_SHIFT", "22:00-06:00 ATTENDANCE", "06:00-06:05 AFTER_SHIFT");
        // shift start day
        assertEquals(Arrays.asList(night, Collections.emptyList()), ascribe());
        // shift end day
        RawTimeLine.set("wtp_mhsascription", 5211L, "noholidayascription", "B");
        assertEquals(Arrays.asList(Collections.emptyList(), night), ascribe());
        // fixed time 02:00: cut there
        RawTimeLine.set("wtp_mhsascription", 5211L, "noholidayascription", "C");
        RawTimeLine.set("wtp_mhsascription", 5211L, "noholidaysplittime", 7200L);
        assertEquals(Arrays.asList(
                Arrays.asList("21:55-22:00 BEFORE_SHIFT", "22:00-02:00 ATTENDANCE"),
                Arrays.asList("02:00-06:00 ATTENDANCE", "06:00-06:05 AFTER_SHIFT")), ascribe());
    }

    @Test
    void aWorkingShiftMarkedOffNonPlanStillKeepsItsNightFromTheNextDay() {
        RawTimeLine.load();
        // the flag counts only on a rest day, as for every later day of a line
        RawTimeLine.set("wtbd_shift", 6105L, "offnonplan", "1");
        assertEquals(Arrays.asList(Collections.emptyList()), ascribe(NEXT));
        assertEquals(Collections.emptyList(), ascribe(NIGHT).get(1));
    }
}
