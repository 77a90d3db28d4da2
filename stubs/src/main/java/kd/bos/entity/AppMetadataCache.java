// Stand-in for the host platform's application metadata cache.
// Apps are rows of entity "bos_app" in kd.bos.orm.EntityStore: { "id": "<app id>", "number": "wtte" }.
// An app number without a row is its own id.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;

public class AppMetadataCache {

    /** Entity number of the app rows. */
    public static final String APP_ENTITY = "bos_app";

    private AppMetadataCache() {
    }

    public static AppInfo getAppInfo(String appNumber) {
        for (DynamicObject row : EntityStore.rows(APP_ENTITY)) {
            if (appNumber.equals(row.getString("number"))) {
                return new AppInfo(row.getString("id"));
            }
        }
        return new AppInfo(appNumber);
    }
}
