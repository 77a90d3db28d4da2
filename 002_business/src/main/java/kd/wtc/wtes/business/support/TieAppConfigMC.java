/*
 * Reads the configuration as JSON text from system properties instead of resources and parses it
 * with fastjson: the main template comes from tie.app.configs, and a profile's template from that
 * key followed by a dot and the profile name.
 */
package kd.wtc.wtes.business.support;

import com.alibaba.fastjson.JSONObject;

import kd.wtc.wtes.common.lang.Nullable;
import kd.wtc.wtes.common.util.Strings;

/**
 * description: config mc
 */
class TieAppConfigMC extends TieAppConfig {

    @Override
    protected TieAppConfigTemplateMain loadMainConfigTemplate() {
        String mainAppConfigs = getMainAppConfigFromMC();
        // Blank or missing text yields an empty template rather than null.
        if (Strings.isNotBlank(mainAppConfigs)) {
            return JSONObject.parseObject(mainAppConfigs, TieAppConfigTemplateMain.class);
        }
        return new TieAppConfigTemplateMain();
    }

    @Nullable
    protected String getMainAppConfigFromMC() {
        return System.getProperty(InfParamNames.SYS_APP_CONFIGS);
    }

    @Override
    protected TieAppConfigTemplate loadActiveConfigTemplate(final String activeProfile) {
        if (Strings.isNotBlank(activeProfile)) {
            String activeConfigs = getActiveConfigFromMC(activeProfile);
            if (Strings.isNotBlank(activeConfigs)) {
                return JSONObject.parseObject(activeConfigs, TieAppConfigTemplate.class);
            }
        }

        return null;
    }

    @Nullable
    protected String getActiveConfigFromMC(final String activeProfile) {

        // For example, profile dev reads the property tie.app.configs.dev.
        String activeConfigsKey = InfParamNames.SYS_APP_CONFIGS + "." + activeProfile;
        return System.getProperty(activeConfigsKey);
    }
}
