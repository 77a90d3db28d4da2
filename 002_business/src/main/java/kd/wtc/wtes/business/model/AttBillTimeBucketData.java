/*
 * Indexes a list of attendance bill time buckets in two ways: by bucket id, and by person and then
 * roster date. Callers can therefore fetch one bucket, one person's buckets for a day, or all of a
 * person's buckets. Both indexes are built once in of and are not changed afterwards by this
 * class.
 */
package kd.wtc.wtes.business.model;

import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kd.wtc.wtes.common.lang.NotNull;

/**
 * 考勤单据的集合，可以用人员ID取所相关的申请单
 *
 */
public class AttBillTimeBucketData {

    /**
     * A duplicate id keeps only the last bucket here, while every duplicate still appears in the
     * per-day lists.
     */
    private Map<Long, AttBillTimeBucket> btbId2Btb;
    private Map<Long, Map<LocalDate, List<AttBillTimeBucket>>> attPersonId2DailyBtb;

    private AttBillTimeBucketData() {}

    public static AttBillTimeBucketData of(List<AttBillTimeBucket> btbs) {
        AttBillTimeBucketData btbData = new AttBillTimeBucketData();
        // A null list throws NullPointerException at size().
        Map<Long, AttBillTimeBucket> btbId2Btb = new HashMap<>(btbs.size());
        Map<Long, Map<LocalDate, List<AttBillTimeBucket>>> attPersonId2DailyBtb = new HashMap<>(16);
        for (AttBillTimeBucket btb : btbs) {
            btbId2Btb.put(btb.getId(), btb);
            Map<LocalDate, List<AttBillTimeBucket>> date2Btbs =
                    attPersonId2DailyBtb.computeIfAbsent(btb.getAttPersonId(), key -> new HashMap<>(16));
            // A null roster date is a valid HashMap key, so buckets without one are grouped
            // together under null.
            List<AttBillTimeBucket> btbList = date2Btbs.computeIfAbsent(btb.getRosterDate(), key -> new LinkedList<>());
            btbList.add(btb);
        }
        btbData.btbId2Btb = btbId2Btb;
        btbData.attPersonId2DailyBtb = attPersonId2DailyBtb;
        return btbData;
    }

    /**
     * 获取某人当日的申请单
     *
     * @param attPersonId
     * @param inDate
     * @return
     */
    @NotNull
    public List<AttBillTimeBucket> getBillTimeBuckets(long attPersonId, LocalDate inDate) {
        Map<LocalDate, List<AttBillTimeBucket>> date2Btbs = attPersonId2DailyBtb.get(attPersonId);
        if (date2Btbs == null) {
            return Collections.emptyList();
        }
        // Returns the stored list itself, so changes made by the caller alter the index. The empty
        // fallback is immutable.
        return date2Btbs.getOrDefault(inDate, Collections.emptyList());
    }

    /**
     * 获取某人的所有单据
     *
     * @param attPersonId
     * @return
     */
    @NotNull
    public List<AttBillTimeBucket> getBillTimeBuckets(long attPersonId) {
        Map<LocalDate, List<AttBillTimeBucket>> date2Btbs = attPersonId2DailyBtb.get(attPersonId);
        if (date2Btbs == null) {
            return Collections.emptyList();
        }
        // A new list on each call, in the HashMap's date order rather than sorted by date.
        List<AttBillTimeBucket> btbs = new LinkedList<>();
        for (List<AttBillTimeBucket> btbList: date2Btbs.values()) {
            btbs.addAll(btbList);
        }
        return btbs;
    }

    /**
     * 获取某个申请单数据
     *
     * @param id
     * @return
     */
    public AttBillTimeBucket getBillTimeBucketById(long id) {
        return btbId2Btb.get(id);
    }

    public long getBillTypeById(long id) {
        AttBillTimeBucket btb = getBillTimeBucketById(id);
        if (btb == null) {
            // 0 stands for an unknown id, so a real bill type of 0 cannot be told apart from a
            // miss.
            return 0L;
        }
        return btb.getBillType();
    }

    public Map<Long, AttBillTimeBucket> getBtbId2Btb() {
        return btbId2Btb;
    }
}
