/*
 * Builds a Monday line with the tag relation and attendance status initializers added and splits
 * it into raw buckets. For each bucket it looks up the punch tag from its punch relation, shift
 * property and card exception codes. It then looks up the status list from that tag and the
 * bucket's bill tags. The expected output is one "times tag [statuses]" string per bucket.
 */
package kd.wtc.wtes.business.executor.rlra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.orm.EntityStore;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.executor.RawTimeLine;
import kd.wtc.wtes.business.executor.rlra.pairtime.core.RawTimeBucketService;
import kd.wtc.wtes.business.model.rlra.AttStatusConfigData;
import kd.wtc.wtes.business.model.rlra.PunchCardTagData;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;
import kd.wtc.wtes.business.util.ContextUtil;

/**
 * The punch tag and attendance status of each raw bucket, looked up as item mapping does in the
 * tag relation and status tables that the initializers load.
 */
class PunchCardTagRelationTest {

    /**
     * Ids of the tag relation table and the status map table in the test data.
     */
    private static final long TAG_RELATIONS = 6701L;

    private static final long STATUS_MAP = 6751L;

    @Test
    void lateAndEarlyBucketsGetTheirTagsAndStatuses() {
        RawTimeLine.load();
        LocalDate monday = LocalDate.of(2026, 3, 2);
        // Monday's cards: 09:17 and now 17:45
        EntityStore.find("wtpm_multicard", 8001L).getDynamicObjectCollection("entryentity").get(1)
                .set("effectivepoint", WTCDateUtils.toDate(monday.atTime(17, 45)));
        // The extra initializers put the tag and status data into the init params, where
        // ContextUtil reads them.
        TieContextStd context = new RawTimeLine(monday, monday, new TieInitializerPunchCardTagRelation(),
                new TieInitializerAttStatusRelation()).on(monday);
        PunchCardTagData tags = ContextUtil.getPunchCardTagData(context);
        AttStatusConfigData statuses = ContextUtil.getAttStatusConfigData(context);
        List<String> result = new ArrayList<>();
        // Buckets are checked in the order the service returns them.
        for (TimeBucket bucket : new RawTimeBucketService().calculate(context, monday)) {
            String tag = tags.getPunchCardTagByParam(TAG_RELATIONS, monday, bucket.getTimeBucketPunchCardRelation().code,
                    bucket.getShiftTimeBucketProperty().code, bucket.getCardExceptionType().code);
            result.add(RawTimeLine.times(bucket) + " " + tag
                    + " " + statuses.getAttStatusListByTags(STATUS_MAP, monday, tag, bucket.getAttendanceBillTag().toNumberList()));
        }
        // late arrival, normal, no punch needed (rest), normal, early leave
        assertEquals(Arrays.asList(
                "09:00-09:17 1010_S [1090_S]",
                "09:17-12:00 1030_S [1012_S]",
                "12:00-13:00 1070_S [1080_S]",
                "13:00-17:45 1030_S [1012_S]",
                "17:45-18:00 1020_S [1050_S]"), result);
    }
}
