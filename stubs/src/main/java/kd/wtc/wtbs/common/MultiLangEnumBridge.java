// Stand-in for the base module's multi-language text of an enum constant: the text, its key and project.
package kd.wtc.wtbs.common;

import java.io.Serializable;

import kd.bos.dataentity.resource.ResManager;

public class MultiLangEnumBridge implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String description;
    private final String resourceId;
    private final String systemType;

    public MultiLangEnumBridge(String description, String resourceId, String systemType) {
        this.description = description;
        this.resourceId = resourceId;
        this.systemType = systemType;
    }

    public String loadKDString(Object... args) {
        return ResManager.loadKDString(description, resourceId, systemType, args);
    }

    /** The text, as the engine's log lines print it. */
    @Override
    public String toString() {
        return loadKDString();
    }
}
