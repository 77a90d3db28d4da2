/*
 * Loads the main configuration from a JSON resource and the active profile's configuration from a
 * sibling resource whose name is derived from the main one. The main location is the constructor
 * argument, which must end with .json, or else a system property with classpath:tie-app.json as
 * its default.
 */
package kd.wtc.wtes.business.support;

import kd.wtc.wtes.common.util.Assert;
import kd.wtc.wtes.common.util.Strings;

/**
 * description: 配置文件方式加载配置
 */
class TieAppConfigJsonFile extends TieAppConfig {

    private final String mainConfigFileName;

    /**
     * The argument must be non-null and end with .json; the profile resource name is derived from
     * it later.
     */
    public TieAppConfigJsonFile(final String mainConfigResourceLocation) {
        Assert.isTrue(mainConfigResourceLocation.endsWith(".json"),
                () -> "mainConfigResourceLocation is not end with .json:" + mainConfigResourceLocation);
        this.mainConfigFileName = mainConfigResourceLocation;
    }

    public TieAppConfigJsonFile() {
        this.mainConfigFileName = System.getProperty(InfParamNames.SYS_APP_CONFIG_FILENAME, "classpath:tie-app.json");
    }

    @Override
    protected TieAppConfigTemplateMain loadMainConfigTemplate() {
        TieAppConfigTemplateMain configTemplateMain = TieResourceUtils.readObject(this.mainConfigFileName, TieAppConfigTemplateMain.class);
        // A resource that reads as null yields an empty template, which resolve then fills with
        // empty maps.
        return configTemplateMain == null ? new TieAppConfigTemplateMain() : configTemplateMain;
    }

    @Override
    protected TieAppConfigTemplate loadActiveConfigTemplate(final String activeProfile) {
        // A blank profile, or a main name from which no location can be derived, means there is no
        // profile layer.
        if (Strings.isNotBlank(activeProfile)) {
            String resourceLocation = getActiveProfileResourceLocation(activeProfile);
            if (resourceLocation != null) {
                return TieResourceUtils.readObject(resourceLocation, TieAppConfigTemplate.class);
            }
        }

        return null;
    }

    private String getActiveProfileResourceLocation(final String activeProfile) {
        // Keeps everything before the last occurrence of character code 46 and appends a hyphen,
        // the profile and .json; a name without that character gives null, so no profile resource
        // is read.
        int index = this.mainConfigFileName.lastIndexOf(46);
        if (index > -1) {
            String prefix = this.mainConfigFileName.substring(0, index);
            return prefix + "-" + activeProfile + ".json";
        } else {
            return null;
        }
    }
}
