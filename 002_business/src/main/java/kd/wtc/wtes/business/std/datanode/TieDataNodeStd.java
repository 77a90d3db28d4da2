/*
 * Base for standard data nodes that combine two parts taken at construction. A TieDataNodeCore
 * supplies id, step and tree position. The TieDataNode it carries as payload supplies rule, items,
 * category, labels and matched rule. Each interface getter forwards to one of these two.
 * Subclasses add their own accessors on top and can reach the core through unwrap or a cloned
 * payload through unwrapAndCopyTo.
 */
package kd.wtc.wtes.business.std.datanode;

import java.util.List;

import kd.wtc.wtbs.business.IEntity;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.TieDataNodeCore;
import kd.wtc.wtes.business.core.scheme.TieStepIdentity;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.EvaluationRuleModel;
import kd.wtc.wtes.common.util.ILabel;
import kd.wtc.wtes.common.util.LabelSet;

public abstract class TieDataNodeStd
        implements ITieDataNode<TieDataNodeStd>, ITieDataNodeExt<TieDataNodeStd> {
    private final TieDataNodeCore<TieDataNodeStd> dataNodeCore;
    private final TieDataNode ext;

    protected TieDataNodeStd(TieDataNodeCore<TieDataNodeStd> dataNodeCore) {
        this.dataNodeCore = dataNodeCore;
        // The payload is cast once here, so core data of another type fails at construction with
        // ClassCastException. A null payload passes the cast and only fails later, when a payload
        // getter is called.
        this.ext = (TieDataNode) dataNodeCore.getData();
    }

    /**
     * 解包并拷贝数据。 <br>
     * 这些数据与当前对象完全隔离，修改它们不会对当前对象产生任何影响。 <br>
     *
     * @param clazz 数据的类型
     * @return 解包并拷贝后的数据
     */
    public <T extends TieDataNode> T unwrapAndCopyTo(Class<T> clazz) {
        // Clones the payload and then casts the clone, so asking for a class the payload is not an
        // instance of throws ClassCastException rather than returning null.
        return clazz.cast(this.ext.clone());
    }

    @Override
    public long getId() {
        // Id, step, both leaf flags and parents come from the core, while the getters from
        // getEvaluationRule onward read the payload.
        return dataNodeCore.getId();
    }

    @Override
    public TieStepIdentity getStepIdentity() {
        return dataNodeCore.getStepIdentity();
    }

    @Override
    public boolean isLeafInPhase() {
        return dataNodeCore.isLeafInPhase();
    }

    @Override
    public boolean isLeaf() {
        return dataNodeCore.isLeaf();
    }

    @Override
    public List<TieDataNodeStd> parentDataNodes() {
        return dataNodeCore.parentDataNodes();
    }

    @Override
    public EvaluationRuleModel getEvaluationRule() {
        return ext.getEvaluationRule();
    }

    @Override
    public List<AttItemInstance> getAttItemInstances() {
        return ext.getAttItemInstances();
    }

    @Override
    public String getDataNodeCategory() {
        return ext.getDataNodeCategory();
    }

    @Override
    public LabelSet<ILabel> getLabelSet() {
        return ext.getLabelSet();
    }

    @Override
    public IEntity getMatchedRule() {
        return ext.getMatchedRule();
    }

    /**
     * Hands subclasses the core object itself, not a clone as unwrapAndCopyTo does, so changes
     * made through it reach this node.
     */
    protected TieDataNodeCore<TieDataNodeStd> unwrap() {
        return this.dataNodeCore;
    }

    @Override
    public String toString() {
        return "TieDataNodeStd{" + "dataNodeCore=" + dataNodeCore + ", ext=" + ext + '}';
    }
}
