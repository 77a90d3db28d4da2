// Stand-in for the host platform's entry collection: the rows of an entry (or multi-select) property.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;

    private final transient DynamicObjectType dynamicObjectType;

    public DynamicObjectCollection() {
        this(null);
    }

    public DynamicObjectCollection(DynamicObjectType dynamicObjectType) {
        this.dynamicObjectType = dynamicObjectType;
    }

    /** The type of the rows; rows made with it belong in this collection. */
    public DynamicObjectType getDynamicObjectType() {
        return dynamicObjectType;
    }
}
