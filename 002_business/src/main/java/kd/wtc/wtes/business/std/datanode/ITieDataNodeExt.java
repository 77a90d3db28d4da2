/*
 * Business-side view of a data node, layered on the traceable contract. Implementers supply the
 * evaluation rule, item instances, category, labels and matched rule. The default methods derive
 * parent ids, a typed matched rule and an item-spec check from those values, so implementers do
 * not have to write them.
 */
package kd.wtc.wtes.business.std.datanode;

import java.util.List;
import java.util.Objects;

import kd.wtc.wtbs.business.IEntity;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.ITieTraceable;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.model.EvaluationRuleModel;
import kd.wtc.wtes.common.util.ILabel;
import kd.wtc.wtes.common.util.LabelSet;

/**
 * 数据节点的业务数据接口：来源节点、计算规则、考勤项目实例、标签与匹配到的规则。
 *
 * @param <T> 数据节点类型
 */
public interface ITieDataNodeExt<T extends ITieDataNode<T>> extends ITieTraceable<T> {

    /**
     * 产生此节点的计算规则，可为null
     */
    EvaluationRuleModel getEvaluationRule();

    /**
     * 节点持有的考勤项目实例
     */
    List<AttItemInstance> getAttItemInstances();

    /**
     * 节点的类别
     */
    String getDataNodeCategory();

    /**
     * 节点上的标签
     */
    LabelSet<ILabel> getLabelSet();

    /**
     * 匹配到的规则，可为null
     */
    IEntity getMatchedRule();

    /**
     * 父节点（来源节点）的ID，顺序同父节点
     */
    default long[] getParentIds() {
        // A null parent list gives an empty array instead of throwing.
        List<T> parents = parentDataNodes();
        if (parents == null) {
            return new long[0];
        }
        // Ids come out in parent order; for example, parents with ids 3 and 7 give [3, 7].
        return parents.stream().mapToLong(ITieDataNode::getId).toArray();
    }

    /**
     * 按类型取匹配到的规则；规则为null或不是该类型时返回null
     */
    default <R> R getMatchedRule(Class<R> ruleClass) {
        IEntity matchedRule = getMatchedRule();
        // isInstance is false for null, so a missing rule and a rule of another class both return
        // null without a ClassCastException.
        return ruleClass.isInstance(matchedRule) ? ruleClass.cast(matchedRule) : null;
    }

    /**
     * 节点是否持有该考勤项目规格的实例
     */
    default boolean containsAttItem(AttItemSpec attItemSpec) {
        List<AttItemInstance> attItemInstances = getAttItemInstances();
        if (attItemSpec == null || attItemInstances == null) {
            return false;
        }
        // Null instances are skipped. Specs are compared with Objects.equals, so the result
        // depends on how AttItemSpec defines equals.
        for (AttItemInstance attItemInstance : attItemInstances) {
            if (attItemInstance != null && Objects.equals(attItemInstance.getAttItemSpec(), attItemSpec)) {
                return true;
            }
        }
        return false;
    }
}
