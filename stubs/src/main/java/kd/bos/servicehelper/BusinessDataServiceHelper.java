// Stand-in for the host platform's business data service (rows kept in kd.bos.orm.EntityStore).
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;

public class BusinessDataServiceHelper {

    private BusinessDataServiceHelper() {
    }

    /** A new empty row of the entity; its entry collections are made when first asked for. */
    public static DynamicObject newDynamicObject(String entityNumber) {
        return new DynamicObject(MetadataServiceHelper.getDataEntityType(entityNumber));
    }
}
