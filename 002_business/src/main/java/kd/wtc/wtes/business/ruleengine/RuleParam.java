/*
 * Carries one rule-engine call's inputs: scene, strategy, business app, input parameters,
 * business-unit number and plan version. Equality and hashing look only at sceneNumber, strategyId
 * and inputParaMap, so params that match on those three count as the same key.
 */
package kd.wtc.wtes.business.ruleengine;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

public class RuleParam implements Serializable {
    private static final long serialVersionUID = 1L;
    private String sceneNumber;
    private Long strategyId;
    private String bizApp;
    private Map<String , Object> inputParaMap;

    private String buNumber;

    private Long planVersionId;

    /**
     * strategyId, buNumber and inputParaMap start null and are set afterwards through setters.
     */
    public RuleParam(String sceneNumber, String bizApp , Long planVersionId) {
        this.sceneNumber = sceneNumber;
        this.bizApp = bizApp;
        this.planVersionId = planVersionId;
    }

    public Long getPlanVersionId() {
        return planVersionId;
    }

    public void setPlanVersionId(Long planVersionId) {
        this.planVersionId = planVersionId;
    }

    public String getBuNumber() {
        return buNumber;
    }

    public void setBuNumber(String buNumber) {
        this.buNumber = buNumber;
    }

    public String getSceneNumber() {
        return sceneNumber;
    }

    public void setSceneNumber(String sceneNumber) {
        this.sceneNumber = sceneNumber;
    }

    public Long getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(Long strategyId) {
        this.strategyId = strategyId;
    }

    public Map<String, Object> getInputParaMap() {
        return inputParaMap;
    }

    public void setInputParaMap(Map<String, Object> inputParaMap) {
        this.inputParaMap = inputParaMap;
    }

    public String getBizApp() {
        return bizApp;
    }

    public void setBizApp(String bizApp) {
        this.bizApp = bizApp;
    }

    /**
     * bizApp, buNumber and planVersionId are ignored, so two params differing only in those
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RuleParam ruleParam = (RuleParam) o;


        return Objects.equals(sceneNumber, ruleParam.sceneNumber) && Objects.equals(strategyId, ruleParam.strategyId) && Objects.equals(inputParaMap, ruleParam.inputParaMap);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals; since they are mutable, changing one after the
        // object is placed in a hash-based collection makes it unfindable there.
        return Objects.hash(sceneNumber, strategyId , inputParaMap);
    }

    @Override
    public String toString() {
        // Unlike equals, the text lists every field, so two equal params can print differently.
        return "RuleParam{" +
                "sceneNumber='" + sceneNumber + '\'' +
                ", strategyId=" + strategyId +
                ", bizApp='" + bizApp + '\'' +
                ", inputParaMap=" + inputParaMap +
                ", buNumber='" + buNumber + '\'' +
                ", planVersionId=" + planVersionId +
                '}';
    }
}
