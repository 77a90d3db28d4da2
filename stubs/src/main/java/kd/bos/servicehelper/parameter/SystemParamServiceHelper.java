// Stand-in for the host platform's system parameter service.
// App parameters are rows of entity "bos_appparam" in kd.bos.orm.EntityStore:
// { "appid": "<app id>", "orgid": <org id>, "key": "checkboxfield", "value": true }.
// A row with orgid 0 (or none) holds the value for every org; a row for the org itself wins.
package kd.bos.servicehelper.parameter;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.param.AppParam;
import kd.bos.orm.EntityStore;

public class SystemParamServiceHelper {

    /** Entity number of the app parameter rows. */
    public static final String PARAM_ENTITY = "bos_appparam";

    private SystemParamServiceHelper() {
    }

    /** Every parameter of the app for the org: key to value. */
    public static Map<String, Object> loadAppParameterFromCache(AppParam appParam) {
        Map<String, Object> common = new LinkedHashMap<>();
        Map<String, Object> own = new LinkedHashMap<>();
        long orgId = appParam.getOrgId() == null ? 0L : appParam.getOrgId();
        for (DynamicObject row : EntityStore.rows(PARAM_ENTITY)) {
            if (!String.valueOf(appParam.getAppId()).equals(row.getString("appid"))) {
                continue;
            }
            long rowOrg = row.getLong("orgid");
            if (rowOrg == 0L) {
                common.put(row.getString("key"), row.get("value"));
            } else if (rowOrg == orgId) {
                own.put(row.getString("key"), row.get("value"));
            }
        }
        common.putAll(own);
        return common;
    }

    /** One parameter of the app for the org, or null. */
    public static Object loadAppParameterFromCache(AppParam appParam, String key) {
        return loadAppParameterFromCache(appParam).get(key);
    }
}
