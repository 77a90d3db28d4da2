// Stand-in for the host HR rule engine's result of one matched rule: result tag to value.
package kd.hr.hbp.common.model.ruleengine;

import java.util.LinkedHashMap;
import java.util.Map;

public class RuleResult {

    private final Map<String, Object> matchResults;

    public RuleResult(Map<String, Object> matchResults) {
        this.matchResults = matchResults == null ? new LinkedHashMap<>() : matchResults;
    }

    public Map<String, Object> getMatchResults() {
        return matchResults;
    }

    @Override
    public String toString() {
        return "RuleResult" + RuleEngineResponseUtils.format(matchResults);
    }
}
