// Stand-in for the host HR rule engine's answer to one scene call: a response code and policy results.
package kd.hr.hbp.common.model.ruleengine;

import java.util.ArrayList;
import java.util.List;

public class SceneResult {

    private final String responseCode;

    private final String message;

    private final List<PolicyResult> policyResults;

    public SceneResult(String responseCode, String message, List<PolicyResult> policyResults) {
        this.responseCode = responseCode;
        this.message = message;
        this.policyResults = policyResults == null ? new ArrayList<>() : policyResults;
    }

    /** "200" when the call succeeded. */
    public String getResponseCode() {
        return responseCode;
    }

    public List<PolicyResult> getPolicyResults() {
        return policyResults;
    }

    @Override
    public String toString() {
        return "SceneResult{responseCode=" + responseCode + ", message=" + message
                + ", policyResults=" + policyResults + "}";
    }
}
