/*
 * Serializable holder for the rule-engine cache: init fills both maps through
 * RuleEngineInitHelper, and getRuleEngineConfByPlanId and getBizRuleById only read them.
 */
package kd.wtc.wtes.business.ruleengine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtes.business.core.init.InitParamRequest;

public class RuleEngineMetaData implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Log logger = LogFactory.getLog(RuleEngineMetaData.class);

    private Map<Long, RuleEngineConf> confMap = new HashMap<>(16);
    private Map<Long, Object> businessRuleMap = new HashMap<>(16);

    public void init(InitParamRequest initRequest) {
        RuleEngineInitHelper.initConf(initRequest, confMap, businessRuleMap);
        logger.info("confMap = {} | businessRuleMap = {}", confMap, businessRuleMap);
    }

    public RuleEngineConf getRuleEngineConfByPlanId(Long vid) {
        return confMap.get(vid);
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
     * assignment, not here; an unknown id returns null.
     */
    public <T>T getBizRuleById(Long id) {
        return (T) businessRuleMap.get(id);
    }
}
