/*
 * Immutable, serializable value naming a rule by its id and source entity code, created through
 * of(). Equality and hash code use both fields, so two instances with the same id but different
 * source codes are unequal.
 */
package kd.wtc.wtes.business.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * 数据节点的计算规则：规则的id及其来源实体编码（如 wtp_exrule、wtp_varule）。
 */
public final class EvaluationRuleModel implements Serializable {

    private static final long serialVersionUID = -2851530954236184523L;

    /**
     * 规则id
     */
    private final long id;

    /**
     * 规则来源实体编码
     */
    private final String ruleSourceNumber;

    private EvaluationRuleModel(long id, String ruleSourceNumber) {
        this.id = id;
        this.ruleSourceNumber = ruleSourceNumber;
    }

    public static EvaluationRuleModel of(long id, String ruleSourceNumber) {
        return new EvaluationRuleModel(id, ruleSourceNumber);
    }

    public long getId() {
        return id;
    }

    public String getRuleSourceNumber() {
        return ruleSourceNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, and because the class is final, no subclass can break the
        // symmetry of equals.
        if (!(o instanceof EvaluationRuleModel)) {
            return false;
        }
        EvaluationRuleModel that = (EvaluationRuleModel) o;
        // Objects.equals lets two null source codes compare as equal.
        return id == that.id && Objects.equals(ruleSourceNumber, that.ruleSourceNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, ruleSourceNumber);
    }

    @Override
    public String toString() {
        return "EvaluationRuleModel{" + "id=" + id + ", ruleSourceNumber='" + ruleSourceNumber + '\'' + '}';
    }
}
