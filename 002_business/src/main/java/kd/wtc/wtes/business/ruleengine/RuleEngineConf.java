/*
 * Holds the rule-engine settings for one policy as built by RuleEngineInitHelper.initConf:
 * strategyId is the policy id, buNumber comes from the policy's first business-unit entry, and
 * filterConditionList lists the entry rules' filter conditions in stored order.
 */
package kd.wtc.wtes.business.ruleengine;

import java.util.List;

public class RuleEngineConf {

    /**
     * initConf never sets this, so it stays null unless a caller assigns it.
     */
    private String sceneNumber;

    private Long strategyId;

    /**
     * initConf leaves this null too; the plan version is the confMap key instead.
     */
    private Long planVersionId;

    private String buNumber;

    private List<String> filterConditionList;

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

    public List<String> getFilterConditionList() {
        return filterConditionList;
    }

    public void setFilterConditionList(List<String> filterConditionList) {
        this.filterConditionList = filterConditionList;
    }
}
