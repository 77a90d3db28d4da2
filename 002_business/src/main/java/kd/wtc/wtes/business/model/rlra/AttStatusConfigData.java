/*
 * Looks up attendance status codes in versioned matching tables, keyed by table bid. The static
 * factory indexes each time-sequence object by its bid. The lookup picks the version in force on
 * the given date and tests each entry's punch-card tag and bill tag through the two comma-list
 * helpers. The map is not changed after construction.
 */
package kd.wtc.wtes.business.model.rlra;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;

/**
 * @Description 考勤状态匹配数据：按匹配表bid存放各版本。
 */
public class AttStatusConfigData {

    private static final Log logger = LogFactory.getLog(AttStatusConfigData.class);

    private final Map<Long, TimeSeqBo<AttStatusConfigEntity>> bid2SpecBo;

    public AttStatusConfigData(Map<Long, TimeSeqBo<AttStatusConfigEntity>> bid2SpecBo) {
        this.bid2SpecBo = bid2SpecBo;
    }

    public static AttStatusConfigData of(List<TimeSeqBo<AttStatusConfigEntity>> attStatusConfigList) {
        Map<Long, TimeSeqBo<AttStatusConfigEntity>> bid2SpecBo = new HashMap<>(attStatusConfigList.size());
        // put overwrites, so if two objects share a bid, the later one in the list wins.
        attStatusConfigList.forEach(bo -> bid2SpecBo.put(bo.getBid(), bo));
        return new AttStatusConfigData(bid2SpecBo);
    }

    /**
     * 按匹配表bid与日期，取打卡标签与单据标签对应的考勤状态编码。
     * Every row whose punch card tag is empty or holds the tag, and whose bill tag holds one of
     * the bill tags (an empty bill tag matches only a bucket with no bill tag), adds its status
     * once, in table order. With no table or no matching row the status is OTHER.
     */
    public List<String> getAttStatusListByTags(Long bid, LocalDate date, String punchCardTag, List<String> billTags) {
        // A null bid, or a bid with no table, skips matching entirely and falls through to the
        // OTHER fallback.
        TimeSeqBo<AttStatusConfigEntity> bo = bid == null ? null : bid2SpecBo.get(bid);
        AttStatusConfigEntity entity = bo == null ? null : bo.getVersionByDate(date);
        List<String> statuses = new ArrayList<>(4);
        if (entity != null) {
            for (AttStatusConfigEntity.AttStatusEntry entry : entity.getEntryList()) {
                String status = entry.getAttStatus();
                // This runs before any tag test, so a blank status is never returned and a status
                // already collected skips the tag checks.
                if (status == null || status.trim().isEmpty() || statuses.contains(status)) {
                    continue;
                }
                if (contains(entry.getPunchCardTag(), punchCardTag) && containsAny(entry.getBillTag(), billTags)) {
                    statuses.add(status);
                }
            }
        }
        // The result is never empty: with no match it holds exactly one element, OTHER's code.
        if (statuses.isEmpty()) {
            logger.info("未匹配到考勤状态,入参id{},localDate{},punchCardTag{},billTags{}", bid, date, punchCardTag, billTags);
            statuses.add(AttStatusEnum.OTHER.getCode());
        }
        return statuses;
    }

    private static boolean contains(String values, String value) {
        // A blank list matches every value, null included. Items are trimmed but the value is not:
        // "A, B" matches "B" but not " B" or "C".
        if (values == null || values.trim().isEmpty()) {
            return true;
        }
        for (String one : values.split(",")) {
            if (one.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsAny(String values, List<String> candidates) {
        if (values == null || values.trim().isEmpty()) {
            return candidates == null || candidates.isEmpty();
        }
        // A filled bill tag never matches a null candidate list. Otherwise the first hit wins:
        // "L1,L2" against [L3, L2] is true.
        if (candidates == null) {
            return false;
        }
        for (String candidate : candidates) {
            if (contains(values, candidate)) {
                return true;
            }
        }
        return false;
    }
}
