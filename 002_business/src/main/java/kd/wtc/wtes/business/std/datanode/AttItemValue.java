/*
 * Data payload that holds a single attendance item instance and inherits the parent, rule, matched
 * rule and label fields from TieDataNode. builder() starts from a new empty object, while
 * toBuilder() writes straight into this one. It always reports the fixed category ATT_ITEM_VALUE.
 * TieDataNodeWrapperStd wraps it as AttItemValueStd.
 */
package kd.wtc.wtes.business.std.datanode;

import java.util.Collections;
import java.util.List;

import kd.wtc.wtes.business.model.AttItemInstance;

/**
 * 考勤项目值：持有一个考勤项目实例的数据节点。
 */
public class AttItemValue extends TieDataNode {

    private static final String DATA_NODE_CATEGORY = "ATT_ITEM_VALUE";

    private AttItemInstance attItemInstance;

    protected AttItemValue() {
    }

    public static Builder builder() {
        return new Builder(new AttItemValue());
    }

    /**
     * 建造者直接修改本对象；需要新对象时先clone或unwrapAndCopy。
     */
    public Builder toBuilder() {
        return new Builder(this);
    }

    public AttItemInstance getAttItemInstance() {
        return attItemInstance;
    }

    /**
     * 只含本节点的那一个实例，没有实例时为空列表
     */
    @Override
    public List<AttItemInstance> getAttItemInstances() {
        // Collections.singletonList is unmodifiable, so callers cannot add items to this node
        // through the returned list.
        return attItemInstance == null ? Collections.emptyList() : Collections.singletonList(attItemInstance);
    }

    @Override
    public String getDataNodeCategory() {
        return DATA_NODE_CATEGORY;
    }

    @Override
    public AttItemValue clone() {
        // super.clone already gives the copy its own parent list and label set; the item instance
        // itself stays shared between the two.
        return (AttItemValue) super.clone();
    }

    @Override
    public String toString() {
        // Parent nodes are shown only as a count.
        return "AttItemValue{" + "attItemInstance=" + attItemInstance
                + ", evaluationRule=" + evaluationRule
                + ", parentDataNodes=" + parentDataNodes.size() + '}';
    }

    public static class Builder extends TieDataNode.Builder<AttItemValue, Builder> {

        protected Builder(AttItemValue attItemValue) {
            super(attItemValue);
        }

        @Override
        protected Builder self() {
            return this;
        }

        public Builder attItemInstance(AttItemInstance attItemInstance) {
            // For a builder made by toBuilder, this changes the existing node at once, even before
            // build is called.
            dataNode.attItemInstance = attItemInstance;
            return this;
        }
    }
}
