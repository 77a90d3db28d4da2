// Stand-in for the host HR rule engine's result of one policy: matched rules and default results.
package kd.hr.hbp.common.model.ruleengine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PolicyResult {

    private final List<RuleResult> ruleResults;

    private final Map<String, Object> defaultResults;

    public PolicyResult(List<RuleResult> ruleResults, Map<String, Object> defaultResults) {
        this.ruleResults = ruleResults == null ? new ArrayList<>() : ruleResults;
        this.defaultResults = defaultResults == null ? new LinkedHashMap<>() : defaultResults;
    }

    /** The results of the rules whose conditions matched (empty when none did). */
    public List<RuleResult> getRuleResults() {
        return ruleResults;
    }

    /** The policy's results for when no rule matched. */
    public Map<String, Object> getDefaultResults() {
        return defaultResults;
    }

    @Override
    public String toString() {
        return "PolicyResult{ruleResults=" + ruleResults + ", defaultResults=" + RuleEngineResponseUtils.format(defaultResults) + "}";
    }
}
