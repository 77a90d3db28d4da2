/*
 * Merges attendance item instances from the data nodes of a calculation context into one value per
 * attendance item. A first pass starts at each phase leaf node and walks up through its ancestors
 * in the same phase, setting a flag on each instance: TRUE to keep it, FALSE when its spec id
 * already appears lower in that walk. The merge pass sums only TRUE-flagged instances, grouped by
 * attendance item id. It records the distinct nodes behind each sum as that result's parent nodes.
 */
package kd.wtc.wtes.business.executor.attrecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.chain.TieDataResultStd;
import kd.wtc.wtes.business.std.chain.TieEvaluatorStd;
import kd.wtc.wtes.business.std.datanode.AttItemValue;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;

/**
 * 总卡片的合并计算器
 */
public class AttitemMergeEvaluator implements TieEvaluatorStd {


    /**
     * 先为上下文中所有节点标注合并标识，再对标识为合并的数据进行合并
     *
     * @param context 表达时间容器
     * @return 合并后的结果
     */
    @Override
    public TieDataResultStd doEvaluate(TieContextStd context) {
        List<TieDataNodeStd> allDataNodes = context.getAllDataNodes();
        // Must run before the merge, because the merge ignores any instance whose flag is null or
        // FALSE.
        setAllDataNodesFlag(allDataNodes);
        return doEvaluate(context, allDataNodes);
    }

    /**
     * 设置卡片合并的标示
     *
     * @param allDataNodes 上下文中所有的节点
     */
    private void setAllDataNodesFlag(List<TieDataNodeStd> allDataNodes) {
        // Only phase leaves start a walk. Every instance on a leaf is kept, and its spec ids form
        // the set used to drop matching instances on ancestors.
        allDataNodes.stream().filter(TieDataNodeStd::isLeafInPhase)
                .forEach(tieDataNodeStd -> {
                    List<AttItemInstance> attItemInstances = tieDataNodeStd.getAttItemInstances();
                    Set<Long> itemInstanceSet = new HashSet<>(attItemInstances.size());
                    for (AttItemInstance attItemInstance : attItemInstances) {
                        attItemInstance.setFlag(Boolean.TRUE);
                        itemInstanceSet.add(attItemInstance.getSpecId());
                    }
                    String phaseNumber = tieDataNodeStd.getStepIdentity().getPhaseIdentity().getNumber();
                    List<TieDataNodeStd> parentNodes = tieDataNodeStd.parentDataNodes();
                    for (TieDataNodeStd parentNode : parentNodes) {
                        // Each parent gets its own copy of the set, so ids added on one branch do
                        // not drop instances on a sibling branch.
                        setParentNodesFlag(phaseNumber, parentNode, new HashSet<>(itemInstanceSet));
                    }
                });

    }

    /**
     * 父节点标注合并标识
     *
     * @param phaseNumber       标识
     * @param parentDataNode    父节点
     * @param itemInstanceSet   数据集合
     */
    private void setParentNodesFlag(String phaseNumber, TieDataNodeStd parentDataNode, Set<Long> itemInstanceSet) {
        String parentNumber = parentDataNode.getStepIdentity().getPhaseIdentity().getNumber();
        // The walk stops at the first ancestor in another phase, so flags never cross a phase
        // boundary; that ancestor and the nodes above it are not touched by this walk.
        if (HRStringUtils.equals(parentNumber, phaseNumber)) {
            List<AttItemInstance> attItemInstances = parentDataNode.getAttItemInstances();
            for (AttItemInstance attItemInstance : attItemInstances) {
                Set<Long> tempSet = new HashSet<>();
                Long specId = attItemInstance.getSpecId();
                // A known id marks the ancestor's instance FALSE, even if an earlier walk set it
                // TRUE. An unflagged instance with a new id is kept, and its id joins the set.
                // Instances already flagged but not in the set keep their flag. Example: a leaf
                // holds id 5 and its parent holds 5 and 7, so the parent's 5 becomes FALSE and its
                // 7 becomes TRUE. A same-phase grandparent holding 7 then gets FALSE.
                if (itemInstanceSet.contains(specId)) {
                    attItemInstance.setFlag(Boolean.FALSE);
                } else {
                    Boolean flag = attItemInstance.isFlag();
                    if (Objects.isNull(flag)) {
                        attItemInstance.setFlag(Boolean.TRUE);
                        tempSet.add(specId);
                    }
                }
                itemInstanceSet.addAll(tempSet);
            }
            List<TieDataNodeStd> tieDataNodes = parentDataNode.parentDataNodes();
            for (TieDataNodeStd tieDataNodeStd : tieDataNodes) {
                // Each grandparent again receives a separate copy of the set, including ids added
                // at this level.
                setParentNodesFlag(phaseNumber, tieDataNodeStd, new HashSet<>(itemInstanceSet));
            }
        }
    }

    @Override
    public TieDataResultStd doEvaluate(TieContextStd context, List<TieDataNodeStd> dataNodes) {
        // Both maps are keyed by the id of the instance's attendance item spec. groupMap holds the
        // running total and parentsNodesMap holds the nodes that supplied it.
        Map<Long, AttItemInstance> groupMap = new HashMap<>(16);
        Map<Long, List<TieDataNodeStd>> parentsNodesMap = new HashMap<>(16);
        for (TieDataNodeStd tieDataNodeStd : dataNodes) {
            List<AttItemInstance> attItemInstances = tieDataNodeStd.getAttItemInstances();
            for (AttItemInstance attItemInstance : attItemInstances) {
                // 只合并标识为需要合并的数据
                if (!Objects.equals(Boolean.TRUE, attItemInstance.isFlag())) {
                    continue;
                }
                long attitemId = attItemInstance.getAttItemSpec().getId();
                AttItemInstance itemInstance = groupMap.get(attitemId);
                if (null != itemInstance) {
                    // A null day or value on either instance counts as zero. For example,
                    // days 0.5 and 0.25 give 0.75, and seconds 14400 and 7200 give 21600.
                    BigDecimal sumDay = (Objects.isNull(itemInstance.getDay()) ? BigDecimal.ZERO : itemInstance.getDay()).add(Objects.isNull(attItemInstance.getDay()) ? BigDecimal.ZERO : attItemInstance.getDay());
                    BigDecimal sumItemVal = (Objects.isNull(itemInstance.getItemValue()) ? BigDecimal.ZERO : itemInstance.getItemValue()).add(Objects.isNull(attItemInstance.getItemValue()) ? BigDecimal.ZERO : attItemInstance.getItemValue());
                    int sunSeconds = itemInstance.getSeconds() + attItemInstance.getSeconds();
                    // A new instance holds the sum, so the stored instances are not changed. It
                    // takes the spec and extra labels of the running total only, so the extra
                    // labels of the instance being added are not carried over.
                    AttItemInstance sumItemInstance = new AttItemInstance(itemInstance.getAttItemSpec(), sumItemVal, sumDay, sunSeconds);
                    sumItemInstance.getExtraLabels().addAll(itemInstance.getExtraLabels());
                    groupMap.put(attitemId, sumItemInstance);
                } else {
                    // The first instance for an item is stored as it is and becomes the starting
                    // total.
                    groupMap.put(attitemId, attItemInstance);
                }
                // A node is recorded once per flagged instance, so a node holding two instances of
                // one item appears twice until distinctParentId removes the repeat.
                List<TieDataNodeStd> tieDataNodes = parentsNodesMap.get(attitemId);
                if (null != tieDataNodes) {
                    tieDataNodes.add(tieDataNodeStd);
                    parentsNodesMap.put(attitemId, tieDataNodes);
                } else {
                    List<TieDataNodeStd> parentList = new ArrayList<>();
                    parentList.add(tieDataNodeStd);
                    parentsNodesMap.put(attitemId, parentList);
                }
            }
        }
        // Repeated nodes are removed before the lists become parent nodes of the results.
        this.distinctParentId(parentsNodesMap);
        Iterator<Map.Entry<Long, AttItemInstance>> iterator = groupMap.entrySet().iterator();
        List<AttItemValue> result = new ArrayList<>(groupMap.size());
        while (iterator.hasNext()) {
            Map.Entry<Long, AttItemInstance> entry = iterator.next();
            Long key = entry.getKey();
            AttItemInstance value = entry.getValue();
            List<TieDataNodeStd> parentsNodes = parentsNodesMap.get(key);
            AttItemValue attItemValue = AttItemValue.builder()
                    .parentDataNodes(parentsNodes)
                    .attItemInstance(value)
                    .build();
            result.add(attItemValue);
        }
        return TieDataResultStd.success(result);
    }

    private void distinctParentId(Map<Long, List<TieDataNodeStd>> parentsNodesMap) {
        Iterator<Map.Entry<Long, List<TieDataNodeStd>>> iterator = parentsNodesMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, List<TieDataNodeStd>> entry = iterator.next();
            List<TieDataNodeStd> value = entry.getValue();
            List<TieDataNodeStd> tieDataNodes = distinctList(value);
            entry.setValue(tieDataNodes);
        }
    }

    private List<TieDataNodeStd> distinctList(List<TieDataNodeStd> list) {
        // Keeps the first node seen for each id. The returned order follows HashMap iteration, not
        // the input order.
        Map<Long, TieDataNodeStd> tempMap = new HashMap<>(16);
        for (TieDataNodeStd tieDataNodeStd : list) {
            long id = tieDataNodeStd.getId();
            if (!tempMap.containsKey(id)) {
                tempMap.put(id, tieDataNodeStd);
            }
        }
        return new ArrayList<>(tempMap.values());
    }
}
