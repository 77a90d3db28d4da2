package kd.wtc.wtes.business.executor.rlra.pairtime.core;

import static kd.wtc.wtes.business.executor.RawTimeLine.describe;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.wtc.wtes.business.executor.RawTimeLine;
import kd.wtc.wtes.business.std.datanode.TimeBucket;

/**
 * Raw time buckets of Li Ming's rostered days, one test per split strategy family.
 */
class RawTimeBucketServiceTest {

    private final RawTimeBucketService service = new RawTimeBucketService();

    @BeforeEach
    void load() {
        RawTimeLine.load();
    }

    private List<TimeBucket> split(int dayOfMarch) {
        LocalDate day = LocalDate.of(2026, 3, dayOfMarch);
        return service.calculate(new RawTimeLine(day, day).on(day), day);
    }

    @Test
    void p2() {
        System.out.println("B " + describe(split(3)));
        System.out.println("C " + describe(split(4)));
        System.out.println("OFF " + describe(split(7)));
        RawTimeLine.set("wtp_attfileschedule", 3202, "mode", "2");
        System.out.println("ONCE " + describe(split(5)));
        System.out.println("ONCE0 " + describe(split(6)));
        System.out.println("ONCEOFF " + describe(split(7)));
        RawTimeLine.set("wtp_attfileschedule", 3202, "mode", "3");
        System.out.println("FREE " + describe(split(2)));
        System.out.println("FREEOFF " + describe(split(7)));
    }
}
