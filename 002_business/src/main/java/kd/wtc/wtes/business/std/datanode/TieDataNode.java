/*
 * Base payload shared by every node kind, holding parent nodes, the evaluation rule, the matched
 * rule and labels. Its generic builder writes straight into one node object and returns that same
 * object from build. clone gives the copy its own parent list and label set, so appending parents
 * or editing labels on the copy leaves the original unchanged. Subclasses add their own fields and
 * builder setters, and extend clone for their own containers.
 */
package kd.wtc.wtes.business.std.datanode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.wtc.wtbs.business.IEntity;
import kd.wtc.wtes.business.core.datanode.ITieTraceable;
import kd.wtc.wtes.business.model.EvaluationRuleModel;
import kd.wtc.wtes.common.lang.TypeCloneable;
import kd.wtc.wtes.common.util.ILabel;
import kd.wtc.wtes.common.util.LabelSet;

/**
 * 数据节点的数据（载荷）：评估器产出它，引擎把它包进节点核心，再由{@link TieDataNodeStd}读出。
 * 父节点、计算规则、匹配规则与标签为各类节点共有。
 */
public abstract class TieDataNode implements ITieTraceable<TieDataNodeStd>, ITieDataNodeExt<TieDataNodeStd>,
        TypeCloneable<TieDataNode> {

    /**
     * Starts as the immutable empty list. This class only ever replaces the list and never adds to
     * it in place, so the default list and lists passed in are not modified here.
     */
    protected List<TieDataNodeStd> parentDataNodes = Collections.emptyList();
    protected EvaluationRuleModel evaluationRule;
    protected IEntity matchedRule;
    /**
     * Each node starts with its own empty label set.
     */
    protected LabelSet<ILabel> labelSet = new LabelSet<>();

    protected TieDataNode() {
    }

    @Override
    public List<TieDataNodeStd> parentDataNodes() {
        return parentDataNodes;
    }

    /**
     * 设置父节点，null视为无父节点。列表按原样保存，不复制。
     */
    @SuppressWarnings("unchecked")
    public void setParentDataNodes(List<? extends TieDataNodeStd> parentDataNodes) {
        this.parentDataNodes = parentDataNodes == null
                ? Collections.emptyList() : (List<TieDataNodeStd>) parentDataNodes;
    }

    /**
     * 追加一个父节点，放到新列表中，原列表不变。
     */
    public void appendParentDataNode(TieDataNodeStd parentDataNode) {
        // Example: parents [a, b] become a new list [a, b, c], while a list passed earlier to
        // setParentDataNodes, or shared with another node, stays [a, b].
        List<TieDataNodeStd> parents = new ArrayList<>(this.parentDataNodes.size() + 1);
        parents.addAll(this.parentDataNodes);
        parents.add(parentDataNode);
        this.parentDataNodes = parents;
    }

    @Override
    public EvaluationRuleModel getEvaluationRule() {
        return evaluationRule;
    }

    public void setEvaluationRule(EvaluationRuleModel evaluationRule) {
        this.evaluationRule = evaluationRule;
    }

    @Override
    public IEntity getMatchedRule() {
        return matchedRule;
    }

    public void setMatchedRule(IEntity matchedRule) {
        this.matchedRule = matchedRule;
    }

    @Override
    public LabelSet<ILabel> getLabelSet() {
        return labelSet;
    }

    /**
     * 拷贝：父节点列表与标签集是新的容器，修改拷贝不影响本对象；父节点、规则等元素本身共用。
     */
    @Override
    public TieDataNode clone() {
        try {
            // Object.clone copies every field by reference, so the lines below give the copy new
            // containers; subclasses do the same for their own lists.
            TieDataNode copy = (TieDataNode) super.clone();
            copy.parentDataNodes = new ArrayList<>(this.parentDataNodes);
            copy.labelSet = new LabelSet<>(this.labelSet);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 各类节点共用的建造者。setter直接写入所持有的节点对象，build返回该对象本身。
     *
     * @param <E> 节点类型
     * @param <B> 建造者自身类型
     */
    public abstract static class Builder<E extends TieDataNode, B extends Builder<E, B>> {
        /**
         * The object under construction. For toBuilder it is the existing node, so each setter
         * changes that node right away.
         */
        protected final E dataNode;

        protected Builder(E dataNode) {
            this.dataNode = dataNode;
        }

        protected abstract B self();

        public B parentDataNodes(List<? extends TieDataNodeStd> parentDataNodes) {
            dataNode.setParentDataNodes(parentDataNodes);
            return self();
        }

        public B appendParentDataNode(TieDataNodeStd parentDataNode) {
            dataNode.appendParentDataNode(parentDataNode);
            return self();
        }

        public B evaluationRule(EvaluationRuleModel evaluationRule) {
            dataNode.setEvaluationRule(evaluationRule);
            return self();
        }

        public B matchedRule(IEntity matchedRule) {
            dataNode.setMatchedRule(matchedRule);
            return self();
        }

        /**
         * Returns the same object on every call, not a fresh copy, so two build calls hand out one
         * shared node.
         */
        public E build() {
            return dataNode;
        }
    }
}
