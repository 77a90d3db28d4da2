/*
 * Indexes time-sequenced attendance item spec records by bid and by number, and resolves the
 * version for a date through TimeSeqBo.getVersionByDate. Lookups for unknown keys return
 * TimeSeqBo.empty() instead of null.
 */
package kd.wtc.wtes.business.model;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;

public class AttItemSpecData {

    private final Map<Long, TimeSeqBo<AttItemSpec>> bid2SpecBo;

    private final Map<String, TimeSeqBo<AttItemSpec>> number2SpecBo;

    public AttItemSpecData(Map<Long, TimeSeqBo<AttItemSpec>> bid2SpecBo,
                           Map<String, TimeSeqBo<AttItemSpec>> number2SpecBo) {
        this.bid2SpecBo = bid2SpecBo;
        this.number2SpecBo = number2SpecBo;
    }


    /**
     * Fills both maps in one pass over the list. If two records share a bid or a number, the later
     * record in the list replaces the earlier one in that map.
     */
    public static AttItemSpecData of(List<TimeSeqBo<AttItemSpec>> attItemSpecsBo) {
        Map<Long, TimeSeqBo<AttItemSpec>> bid2SpecBo = new HashMap<>(attItemSpecsBo.size());
        Map<String, TimeSeqBo<AttItemSpec>> number2SpecBo = new HashMap<>(attItemSpecsBo.size());
        attItemSpecsBo.forEach(bo -> {
            bid2SpecBo.put(bo.getBid(), bo);
            number2SpecBo.put(bo.getNumber(), bo);
        });
        return new AttItemSpecData(bid2SpecBo, number2SpecBo);
    }

    /**
     * An unknown bid gives TimeSeqBo.empty(), so getByBidAndDate can chain straight into
     * getVersionByDate; what that empty record yields for a date is decided by TimeSeqBo.
     */
    public TimeSeqBo<AttItemSpec> getByBid(long bid) {
        return bid2SpecBo.getOrDefault(bid, TimeSeqBo.empty());
    }

    public AttItemSpec getByBidAndDate(long bid, LocalDate inDate) {
        return getByBid(bid).getVersionByDate(inDate);
    }

    public TimeSeqBo<AttItemSpec> getByNumber(String number) {
        return number2SpecBo.getOrDefault(number, TimeSeqBo.empty());
    }

    public AttItemSpec getByNumberAndDate(String number, LocalDate inDate) {
        return getByNumber(number).getVersionByDate(inDate);
    }

    /**
     * Exposes the internal map itself rather than a copy.
     */
    public Map<Long, TimeSeqBo<AttItemSpec>> getBid2SpecBo() {
        return bid2SpecBo;
    }
}
