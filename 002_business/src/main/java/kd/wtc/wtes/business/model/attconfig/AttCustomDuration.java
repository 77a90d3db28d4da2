/*
 * Holds one versioned custom-duration setting for an attendance item and works out its length from
 * other items' durations. getSeconds adds or subtracts the seconds of the configured items,
 * skipping any item switched off by a condition entry, while filterAttItems picks the data nodes
 * that carry one of those items. Instances come only from create() and its Builder, which must set
 * both entry lists before either method is called.
 */
package kd.wtc.wtes.business.model.attconfig;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.Tuple;
import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;
import kd.wtc.wtes.business.std.datanode.AttItemValueStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;

/**
 * 自定义时长配置
 */
public class AttCustomDuration extends AbstractTimeSeqVersion {

    private TimeSeqInfo timeSeqInfo;

    private Long attItemBid;

    private String attItemNumber;

    /**
     * Each entry pairs an attendance item id with its calculation-method code, CALMETHOD_ADD or
     * CALMETHOD_SUB.
     */
    private List<Tuple<Long, String>> durationEntryList;

    /**
     * Each entry pairs a condition item id with the id of an item to leave out whenever the
     * condition item has a positive duration.
     */
    private List<Tuple<Long, Long>> condEntryList;

    @Override
    public TimeSeqInfo getTimeSeqInfo() {
        return this.timeSeqInfo;
    }

    public String getAttItemNumber() {
        return attItemNumber;
    }

    public Long getAttItemBid() {
        return attItemBid;
    }

    /**
     * Example: condition entry (A,B), duration entries (B,add),(C,add),(D,sub) and data
     * {A:60,B:100,C:300,D:50} give 300-50=250 because A excludes B; with A at 0 or absent the
     * result is 350. Items missing from the map add nothing, and the total can be negative.
     */
    public int getSeconds(Map<Long, Integer> dataMap) {
        int seconds = 0;
        // 条件项目有时长时，对应的项目不参与计算
        Set<Long> excludeAttItemIdSet = Sets.newHashSetWithExpectedSize(condEntryList.size());
        for (Tuple<Long, Long> condTuple : condEntryList) {
            Integer dataSeconds = dataMap.get(condTuple.item1);
            if (dataSeconds != null && dataSeconds > 0) {
                excludeAttItemIdSet.add(condTuple.item2);
            }
        }
        for (Tuple<Long, String> durationTuple : durationEntryList) {
            if (excludeAttItemIdSet.contains(durationTuple.item1)) {
                continue;
            }
            Integer dataSeconds = dataMap.get(durationTuple.item1);
            if (dataSeconds != null) {
                // A method code equal to neither constant makes the entry contribute nothing.
                if (AttConfigConst.CALMETHOD_ADD.equals(durationTuple.item2)) {
                    seconds += dataSeconds;
                } else if (AttConfigConst.CALMETHOD_SUB.equals(durationTuple.item2)) {
                    seconds -= dataSeconds;
                }
            }
        }
        return seconds;
    }

    public List<TieDataNodeStd> filterAttItems(List<TieDataNodeStd> attItemNodes) {
        // Built from every duration entry, ignoring condition exclusions, so this filter can keep
        // nodes that getSeconds would skip.
        Set<Long> calAttItemIdSet = durationEntryList.stream().map(t -> t.item1).collect(Collectors.toSet());
        List<TieDataNodeStd> parentNodes = Lists.newLinkedList();
        // Input order is kept; nodes of any type other than TimeBucketStd and AttItemValueStd are
        // dropped.
        for (TieDataNodeStd attItemNode : attItemNodes) {
            if (attItemNode instanceof TimeBucketStd) {
                TimeBucketStd itemNode = (TimeBucketStd) attItemNode;
                // A time bucket is kept if any one of its item instances matches; a null instance
                // list drops it.
                if (itemNode.getAttItemInstances() != null &&
                        itemNode.getAttItemInstances().stream().anyMatch(attIns
                                -> calAttItemIdSet.contains(attIns.getAttItemSpec().getId()))) {
                    parentNodes.add(attItemNode);
                }
            } else if (attItemNode instanceof AttItemValueStd) {
                AttItemValueStd itemNode = (AttItemValueStd) attItemNode;
                if (calAttItemIdSet.contains(itemNode.getAttItemInstance().getAttItemSpec().getId())) {
                    parentNodes.add(itemNode);
                }
            }
        }
        return parentNodes;
    }

    private AttCustomDuration() {
    }

    public static Builder create() {
        return new Builder(new AttCustomDuration());
    }

    public static class Builder {

        private AttCustomDuration attCustomDuration;

        protected Builder(AttCustomDuration attCustomDuration) {
            this.attCustomDuration = attCustomDuration;
        }

        public Builder setTimeSeqInfo(TimeSeqInfo timeSeqInfo) {
            attCustomDuration.timeSeqInfo = timeSeqInfo;
            return this;
        }

        public Builder setDurationEntryList(List<Tuple<Long, String>> durationEntryList) {
            attCustomDuration.durationEntryList = durationEntryList;
            return this;
        }

        public Builder setCondEntryList(List<Tuple<Long, Long>> condEntryList) {
            attCustomDuration.condEntryList = condEntryList;
            return this;
        }

        public Builder setAttItemNumber(String attItemNumber) {
            attCustomDuration.attItemNumber = attItemNumber;
            return this;
        }

        public Builder setAttItemBid(Long attItemBid) {
            attCustomDuration.attItemBid = attItemBid;
            return this;
        }

        /**
         * Hands over the built object and clears the builder's reference, so a later setter call
         * throws a NullPointerException and a second build returns null.
         */
        public AttCustomDuration build() {
            AttCustomDuration tmp = attCustomDuration;
            attCustomDuration = null;
            return tmp;
        }

    }
}
