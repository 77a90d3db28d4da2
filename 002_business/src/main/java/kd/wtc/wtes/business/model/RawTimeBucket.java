/*
 * Wraps a list of time buckets ordered by start time, then by end time, with null times first. It
 * is built only through sorted(), which filters the given nodes down to TimeBucketStd, sorts them
 * with TIME_ORDER and keeps that new list. The getter returns the held list itself.
 */
package kd.wtc.wtes.business.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;

/**
 * 原始时间对：一天的时间桶，按开始时间（同时按结束时间）升序排列。
 */
public final class RawTimeBucket {

    /**
     * Nulls sort first on each key. So a bucket with no start comes before one starting at 08:00,
     * and among equal starts, a null end comes before any set end.
     */
    private static final Comparator<TimeBucketStd> TIME_ORDER = Comparator
            .comparing(TimeBucketStd::getStartTime, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(TimeBucketStd::getEndTime, Comparator.nullsFirst(Comparator.naturalOrder()));

    private final List<TimeBucketStd> timeBuckets;

    private RawTimeBucket(List<TimeBucketStd> timeBuckets) {
        this.timeBuckets = timeBuckets;
    }

    /**
     * Keeps the time buckets among the nodes, in ascending time order. Nodes of other kinds are
     * left out; a null list gives an empty result.
     */
    public static RawTimeBucket sorted(List<? extends TieDataNodeStd> dataNodes) {
        List<TimeBucketStd> buckets = new ArrayList<>(dataNodes == null ? 0 : dataNodes.size());
        if (dataNodes != null) {
            for (TieDataNodeStd dataNode : dataNodes) {
                if (dataNode instanceof TimeBucketStd) {
                    buckets.add((TimeBucketStd) dataNode);
                }
            }
        }
        // The filtered list is a fresh one, so sorting it leaves the caller's list in its original
        // order.
        buckets.sort(TIME_ORDER);
        return new RawTimeBucket(buckets);
    }

    public List<TimeBucketStd> getTimeBuckets() {
        return timeBuckets;
    }

    @Override
    public String toString() {
        return "RawTimeBucket{" + "timeBuckets=" + timeBuckets + '}';
    }
}
