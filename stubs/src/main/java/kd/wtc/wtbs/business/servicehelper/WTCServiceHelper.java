// Stand-in for the base module's remote-service helper: answers the host services the engine calls.
package kd.wtc.wtbs.business.servicehelper;

import java.util.Collection;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Served calls (all others throw):
 * <ul>
 * <li>invokeHRMPService("brm", "IBRMRuleService", "callRuleEngine", {request map}): the rule
 * engine, see {@link BrmRuleEngine};</li>
 * <li>invokeBizService("wtc", "wtte", "IwtteInfoService", "queryAllWtteInfoByFileBoId", {ids}) and
 * ("updateAccounttoBatchByFileBoId", {[{boid: date}]}): the attendance-calculation info, see
 * {@link WtteInfoService}.</li>
 * </ul>
 */
public final class WTCServiceHelper {

    private WTCServiceHelper() {
    }

    @SuppressWarnings("unchecked")
    public static Object invokeHRMPService(String appId, String serviceName, String methodName, Object[] args) {
        if ("brm".equals(appId) && "IBRMRuleService".equals(serviceName) && "callRuleEngine".equals(methodName)
                && args != null && args.length == 1 && args[0] instanceof Map) {
            return BrmRuleEngine.callRuleEngine((Map<String, Object>) args[0]);
        }
        throw unsupported(appId, serviceName, methodName);
    }

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object[] args) {
        if ("wtc".equals(cloudId) && "wtte".equals(appId) && "IwtteInfoService".equals(serviceName)
                && args != null && args.length == 1 && (args[0] == null || args[0] instanceof Collection)) {
            if ("queryAllWtteInfoByFileBoId".equals(methodName)) {
                return WtteInfoService.queryAllWtteInfoByFileBoId((Collection<?>) args[0]);
            }
            if ("updateAccounttoBatchByFileBoId".equals(methodName)) {
                WtteInfoService.updateAccounttoBatchByFileBoId((Collection<?>) args[0]);
                return null;
            }
        }
        throw unsupported(appId, serviceName, methodName);
    }

    /**
     * The attendance-calculation info row of a file BO, or null (for the attendance file service).
     */
    public static DynamicObject findWtteInfo(long attFileBoId) {
        return WtteInfoService.findByFileBoId(attFileBoId);
    }

    private static UnsupportedOperationException unsupported(String appId, String serviceName, String methodName) {
        return new UnsupportedOperationException("no stand-in for service " + appId + "/" + serviceName + "#" + methodName);
    }
}
