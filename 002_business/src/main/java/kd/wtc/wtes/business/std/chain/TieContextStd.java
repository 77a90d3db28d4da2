/*
 * Wraps another TieContext and forwards every interface method to it. It adds shortcuts that read
 * the person, dates and version from the wrapped subject entry or data package.
 * getLeafDateNodeList picks out the data nodes whose attendance items count as adopted. It first
 * runs setAllDataNodesFlag, which marks every item of each phase-leaf node as adopted and then
 * climbs through parents in the same phase via setParentNodesFlag. Only after that does it keep
 * the nodes holding at least one item flagged true. The flags are written onto the item objects
 * themselves, so they stay on the nodes after the call.
 */
package kd.wtc.wtes.business.std.chain;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.chain.TieContext;
import kd.wtc.wtes.business.core.chain.TieVariable;
import kd.wtc.wtes.business.core.datanode.DataPackage;
import kd.wtc.wtes.business.core.scheme.TieStepIdentity;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.common.util.CollectionUtils;

/**
 * description: TieContext的扩展支持类
 */
public class TieContextStd implements TieContext<TieDataNodeStd> {

    /**
     * All state lives in the wrapped context, so values read here change whenever that context
     * changes.
     */
    private final TieContext<TieDataNodeStd> context;


    public TieContextStd(TieContext<TieDataNodeStd> context) {
        this.context = context;
    }

    /**
     * 获取当前考勤人员
     *
     * @return 当前考勤人员
     */
    public long getAttPersonId() {
        return context.getAttSubjectEntry().getAttPersonId();
    }

    /**
     * 获取计算日期
     *
     * @return 计算日期
     */
    public LocalDate getChainDate() {
        // The chain date comes from the data package, while the start and end dates below come
        // from the subject entry.
        return context.getDataPackage().getChainDate();
    }

    /**
     * 获取核算起始日期
     *
     * @return 起始日期
     */
    public LocalDate getStartDate() {
        return context.getAttSubjectEntry().getStartDate();
    }

    /**
     * 获取核算结束日期
     *
     * @return 结束日期
     */
    public LocalDate getEndDate() {
        return context.getAttSubjectEntry().getEndDate();
    }


    /**
     * 获取当前核算版本号
     *
     * @return 当前核算版本号
     */
    public String getVersion() {
        return context.getDataPackage().getVersion();
    }


    /**
     * 获取当前考勤主题条目
     */
    @Override
    public AttSubject.AttSubjectEntry getAttSubjectEntry() {
        return context.getAttSubjectEntry();
    }

    /**
     * 获取核算请求参数
     */
    @Override
    public TieRequest getRequest() {
        return context.getRequest();
    }

    /**
     * 获取当前节点计算结果的数据包
     *
     * @return 计算结果的数据包
     */
    @Override
    public DataPackage<TieDataNodeStd> getDataPackage() {
        return context.getDataPackage();
    }

    /**
     * 获取所有的计算节点
     *
     * @return 所有的计算节点
     */
    @Override
    public List<TieDataNodeStd> getAllDataNodes() {
        return context.getAllDataNodes();
    }

    @Override
    public TieVariable getTieVariable() {
        return context.getTieVariable();
    }

    @Override
    public Map<String, Object> getInitParams() {
        return context.getInitParams();
    }

    @Override
    public TieStepIdentity getTieStepIdentity() {
        return context.getTieStepIdentity();
    }

    /**
     * 获取第一个阶段计算结果中的叶子节点（只读）.
     *
     * @return 第一个阶段的叶子节点，无阶段结果时为空列表
     */
    public List<TieDataNodeStd> getRawTimeBuckets() {
        DataPackage<TieDataNodeStd> dataPackage = getDataPackage();
        // With no phase results, an empty list is returned instead of indexing a missing first
        // phase.
        if (dataPackage.getPhaseDataResults().isEmpty()) {
            return Collections.emptyList();
        }
        // Only the first phase result's leaf nodes are used, wrapped read-only by
        // CollectionUtils.unmodifiableList.
        return CollectionUtils.unmodifiableList(dataPackage.getPhaseDataResults().get(0).getPhaseLeafDataNodes());
    }

    /**
     * 获取含有被采纳考勤项（标志为true）的结点
     *
     * @param dataNodes 全量结点信息
     * @return 含有被采纳考勤项的结点
     */
    public List<TieDataNodeStd> getLeafDateNodeList(List<TieDataNodeStd> dataNodes) {
        // Flags must be set before filtering, because the loop below reads them. Running this
        // again overwrites flags on leaf items with true.
        setAllDataNodesFlag(dataNodes);
        List<TieDataNodeStd> resultList = new ArrayList<>();
        for (TieDataNodeStd tieDataNodeStd : dataNodes) {
            List<AttItemInstance> attItemInstances = tieDataNodeStd.getAttItemInstances();
            List<AttItemInstance> attItemInstanceList = new ArrayList<>(attItemInstances.size());
            for (AttItemInstance attItemInstance : attItemInstances) {
                // A null flag counts as not adopted, just like false.
                if (!Objects.equals(Boolean.TRUE, attItemInstance.isFlag())) {
                    continue;
                }
                attItemInstanceList.add(attItemInstance);
            }
            // The collected list is only used to test for at least one adopted item. The node
            // itself, with all its items, goes into the result.
            if (!attItemInstanceList.isEmpty()) {
                resultList.add(tieDataNodeStd);
            }
        }
        return resultList;
    }

    /**
     * 为所有结点的考勤项设置采纳标志.
     * 从阶段内的叶子结点开始，先把其考勤项标记为采纳，再向上逐级标记同阶段的父结点。
     *
     * @param allDataNodes 全量结点信息
     */
    private void setAllDataNodesFlag(List<TieDataNodeStd> allDataNodes) {
        // Only nodes that are leaves within their phase start a climb; other nodes are reached
        // solely as parents.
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
                        // Each parent branch gets its own copy of the set, so marks made on one
                        // branch do not affect a sibling branch.
                        setParentNodesFlag(phaseNumber, parentNode, new HashSet<>(itemInstanceSet));
                    }
                });
    }

    /**
     * 向上递归标志同阶段的父结点.
     * 父结点的考勤项已被下级标记过时，标志为false；
     * 未标记过且尚无标志时，标志为true并加入已标记集合；然后继续向上标志。
     *
     * @param phaseNumber     叶子结点所在阶段编码
     * @param parentDataNode  当前结点
     * @param itemInstanceSet 下级已标记的考勤项id
     */
    private void setParentNodesFlag(String phaseNumber, TieDataNodeStd parentDataNode, Set<Long> itemInstanceSet) {
        String parentNumber = parentDataNode.getStepIdentity().getPhaseIdentity().getNumber();
        // A parent in a different phase ends the climb, and neither it nor its ancestors are
        // marked by this leaf.
        if (HRStringUtils.equals(parentNumber, phaseNumber)) {
            List<AttItemInstance> attItemInstances = parentDataNode.getAttItemInstances();
            for (AttItemInstance attItemInstance : attItemInstances) {
                Set<Long> tempSet = new HashSet<>();
                Long specId = attItemInstance.getSpecId();
                // Example: a leaf holds items with spec ids 1 and 2, and its same-phase parent
                // holds 1 and 3 with null flags. Item 1 is set false because it was already
                // counted below, while item 3 becomes true. The grandparent is then visited with
                // the set {1, 2, 3}.
                if (itemInstanceSet.contains(specId)) {
                    attItemInstance.setFlag(Boolean.FALSE);
                } else {
                    Boolean flag = attItemInstance.isFlag();
                    // An item whose flag is already true or false, and whose spec id is not in the
                    // set, keeps its flag and is not added to the set.
                    if (Objects.isNull(flag)) {
                        attItemInstance.setFlag(Boolean.TRUE);
                        tempSet.add(specId);
                    }
                }
                // The set grows after each item, so a later item of the same spec id in the same
                // node is marked false.
                itemInstanceSet.addAll(tempSet);
            }
            List<TieDataNodeStd> tieDataNodes = parentDataNode.parentDataNodes();
            for (TieDataNodeStd tieDataNodeStd : tieDataNodes) {
                setParentNodesFlag(phaseNumber, tieDataNodeStd, new HashSet<>(itemInstanceSet));
            }
        }
    }

}
