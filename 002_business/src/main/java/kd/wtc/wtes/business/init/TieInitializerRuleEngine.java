/*
 * Creates rule-engine metadata and fills it from the request. The result is returned under
 * "RULE_ENGINE".
 */
package kd.wtc.wtes.business.init;

import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.ruleengine.RuleEngineMetaData;

public class TieInitializerRuleEngine implements TieParamInitializer {

    @Override
    public InitParamResult init(InitParamRequest initRequest) {

        RuleEngineMetaData ruleEngineMetaData = new RuleEngineMetaData();
        // The metadata must be initialized with the request before it is wrapped as the result.
        ruleEngineMetaData.init(initRequest);
        return InitParamResult.success(ruleEngineMetaData);
    }

    @Override
    public String category() {
        return "RULE_ENGINE";
    }
}
