/*
 * A mutable holder that each wrapper around a data node sits on top of. The step executor sets the
 * ID, the producing step and the payload, and clears the leaf flags. The parent nodes are read
 * through the payload, since the core has no parent list of its own.
 */
package kd.wtc.wtes.business.core.datanode;

import java.util.Collections;
import java.util.List;

import kd.wtc.wtes.business.core.scheme.TieStepIdentity;

/**
 * 数据节点核心：节点ID、产生它的步骤、叶子标记和节点数据（载荷）。
 * 新建时是叶子，也是阶段内叶子；有子节点产生时由步骤执行器清除标记。
 */
public class TieDataNodeCore<T extends ITieDataNode<T>> {

    private long id;
    private ITieTraceable<T> data;
    private TieStepIdentity stepIdentity;
    /**
     * Both leaf flags start true, so a new node counts as a leaf until it gets children.
     */
    private boolean leaf = true;
    /**
     * This flag is cleared separately from leaf, so a node can have children only in a later phase
     * and still be a leaf within its own phase.
     */
    private boolean leafInPhase = true;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ITieTraceable<T> getData() {
        return data;
    }

    public void setData(ITieTraceable<T> data) {
        this.data = data;
    }

    public TieStepIdentity getStepIdentity() {
        return stepIdentity;
    }

    public void setStepIdentity(TieStepIdentity stepIdentity) {
        this.stepIdentity = stepIdentity;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public boolean isLeafInPhase() {
        return leafInPhase;
    }

    public void setLeafInPhase(boolean leafInPhase) {
        this.leafInPhase = leafInPhase;
    }

    /**
     * @return 数据的父节点，没有数据时为空列表
     */
    public List<T> parentDataNodes() {
        // With no payload set, the node has no parents.
        if (data == null) {
            return Collections.emptyList();
        }
        List<T> parents = data.parentDataNodes();
        // A null list from the payload is replaced with an empty list, so callers can always
        // iterate the result; a non-null list is returned as it is.
        return parents == null ? Collections.emptyList() : parents;
    }

    @Override
    public String toString() {
        return "TieDataNodeCore{" +
                "id=" + id +
                ", step=" + (stepIdentity == null ? null : stepIdentity.getNumber()) +
                ", leaf=" + leaf +
                ", leafInPhase=" + leafInPhase +
                '}';
    }
}
