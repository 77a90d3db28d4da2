package kd.wtc.wtes.business.executor.timeaffiliation.stragegy;

import static kd.wtc.wtes.business.executor.RawTimeLine.describe;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.executor.RawTimeLine;
import kd.wtc.wtes.business.executor.rlra.util.RawTimeUtils;
import kd.wtc.wtes.business.executor.timeaffiliation.model.TimeAscriptionRule;
import kd.wtc.wtes.business.executor.timeaffiliation.util.AscriptionUtils;
import kd.wtc.wtes.business.executor.timeaffiliation.util.TimeAffiliationUtils;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;

class AscriptionActuatorTest {

    private static final LocalDate NIGHT = LocalDate.of(2026, 3, 9);
    private static final LocalDate NEXT = NIGHT.plusDays(1);

    @BeforeEach
    void load() {
        RawTimeLine.load();
    }

    private List<List<String>> ascribe() {
        RawTimeLine line = new RawTimeLine(NIGHT, NEXT);
        TimeSeqBo<TimeAscriptionRule> rule = AscriptionUtils.getTimeAscriptionRuleBoMap(Collections.singleton(5201L),
                NIGHT.minusDays(2), NEXT.plusDays(2)).get(5201L);
        List<List<String>> days = new java.util.ArrayList<>();
        for (LocalDate day : Arrays.asList(NIGHT, NEXT)) {
            TieContextStd context = line.on(day);
            List<TimeBucket> buckets = TimeAffiliationUtils.timeAffiliationCal(context, RawTimeUtils.rawTimeCal(context), rule);
            days.add(describe(buckets));
        }
        return days;
    }

    @Test
    void p() {
        System.out.println("A " + ascribe());
        RawTimeLine.set("wtp_mhsascription", 5211, "noholidayascription", "B");
        System.out.println("B " + ascribe());
        RawTimeLine.set("wtp_mhsascription", 5211, "noholidayascription", "C");
        System.out.println("C " + ascribe());
        RawTimeLine.set("wtp_mhsascription", 5211, "noholidaysplittime", 7200L);
        System.out.println("C2 " + ascribe());
    }
}
