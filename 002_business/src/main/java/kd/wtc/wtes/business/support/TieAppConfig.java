/*
 * Builds the application configuration in two layers. A subclass supplies the main template and,
 * optionally, a template for the active profile. resolve copies the profile's values over the main
 * ones and then turns the bean entries into definitions. The profile comes from a system property
 * first, then from the main template, then from a default-profile property. Until resolve or the
 * full constructor has run, the getters return null.
 */
package kd.wtc.wtes.business.support;

import java.util.HashMap;
import java.util.Map;

import kd.bos.logging.Log;
import kd.wtc.wtes.business.log.TieLogFactory;
import kd.wtc.wtes.common.lang.Nullable;
import kd.wtc.wtes.common.util.Assert;
import kd.wtc.wtes.common.util.CollectionUtils;
import kd.wtc.wtes.common.util.Strings;

/**
 * description: application config
 * 先加载主配置，再加载激活的运行环境(profile)配置，后者的配置覆盖前者
 */
public abstract class TieAppConfig {

    protected static final Log log = TieLogFactory.getLog(TieAppConfig.class);
    private String profile;
    private String beanFactoryClassName;
    private Map<String, TieBeanDefinition> beanDefinitionMap;
    private Map<String, Object> params;

    public TieAppConfig() {
    }

    /**
     * Accepts values that are already resolved; each argument may be null, and both maps are
     * passed through CollectionUtils.unmodifiableMap.
     */
    public TieAppConfig(@Nullable String profile, @Nullable String beanFactoryClassName,
                        @Nullable Map<String, TieBeanDefinition> beanDefinitionMap,
                        @Nullable Map<String, Object> params) {
        this.profile = profile;
        this.beanFactoryClassName = beanFactoryClassName;
        this.beanDefinitionMap = CollectionUtils.unmodifiableMap(beanDefinitionMap);
        this.params = CollectionUtils.unmodifiableMap(params);
    }

    /**
     * 解析
     */
    public void resolve() {

        TieAppConfigTemplateMain mainConfigTemplate = loadMainConfigTemplate();
        Assert.nonNull(mainConfigTemplate, "mainConfigTemplate");
        // Missing or empty sections are replaced with new HashMaps so that merge can putAll into
        // them; otherwise a profile that adds params to a main configuration without any would
        // have no target map.
        if (CollectionUtils.isEmpty(mainConfigTemplate.getParams())) {
            mainConfigTemplate.setParams(new HashMap<>(16));
        }
        if (CollectionUtils.isEmpty(mainConfigTemplate.getSingletonBeans())) {
            mainConfigTemplate.setSingletonBeans(new HashMap<>(16));
        }
        if (CollectionUtils.isEmpty(mainConfigTemplate.getPrototypeBeans())) {
            mainConfigTemplate.setPrototypeBeans(new HashMap<>(16));
        }
        log.debug("main app config:{}", mainConfigTemplate);

        // The main template's own activeProfile counts only when the tie.profile.active system
        // property is blank.
        String activeProfile = getActiveProfile(mainConfigTemplate.getActiveProfile());
        log.debug("active profile:{}", activeProfile);

        TieAppConfigTemplate activeConfigTemplate = loadActiveConfigTemplate(activeProfile);
        log.debug("active app config:{}", activeConfigTemplate);

        // When there is no profile template, the main values are used unchanged.
        if (activeConfigTemplate != null) {
            merge(mainConfigTemplate, activeConfigTemplate);
        }

        // Definitions are resolved after merging, so a profile bean entry replaces a main entry
        // with the same name.
        Map<String, TieBeanDefinition> beanDefinitionMap =
                TieBeanDefinitionResolve.resolve(mainConfigTemplate.getSingletonBeans(), mainConfigTemplate.getPrototypeBeans());
        log.debug("beanDefinitionMap:{}", beanDefinitionMap);

        // The fields are assigned only after every earlier step has succeeded, so a resolve that
        // throws leaves the previous values in place.
        this.profile = activeProfile;
        this.beanFactoryClassName = mainConfigTemplate.getBeanFactoryName();
        this.params = CollectionUtils.unmodifiableMap(mainConfigTemplate.getParams());
        this.beanDefinitionMap = CollectionUtils.unmodifiableMap(beanDefinitionMap);
    }

    protected abstract TieAppConfigTemplateMain loadMainConfigTemplate();

    @Nullable
    protected abstract TieAppConfigTemplate loadActiveConfigTemplate(String activeProfile);

    @Nullable
    protected String getActiveProfile(String activeProfileFromMainConfig) {
        // Lookup order is tie.profile.active, then the main template's value, then
        // tie.profile.default; for example, with the first unset and the main template giving dev,
        // the result is dev. The result may be null when none of the three is set.
        String activeProfile = System.getProperty(InfParamNames.SYS_APP_PROFILE_ACTIVE);
        if (Strings.isBlank(activeProfile)) {
            if (Strings.isBlank(activeProfileFromMainConfig)) {
                activeProfile = System.getProperty(InfParamNames.SYS_APP_PROFILE_DEFAULT);
            } else {
                activeProfile = activeProfileFromMainConfig;
            }
        }
        return activeProfile;
    }

    /**
     * Merges in place: a non-blank profile bean factory name replaces the main one, and profile
     * map entries overwrite main entries key by key while other main keys remain; for example,
     * main params {a=1,b=2} with profile {b=3} give {a=1,b=3}.
     */
    private static void merge(final TieAppConfigTemplate mainConfigTemplate, final TieAppConfigTemplate activeConfigTemplate) {
        if (Strings.isNotBlank(activeConfigTemplate.getBeanFactoryName())) {
            mainConfigTemplate.setBeanFactoryName(activeConfigTemplate.getBeanFactoryName());
        }
        merge(mainConfigTemplate.getParams(), activeConfigTemplate.getParams());
        merge(mainConfigTemplate.getSingletonBeans(), activeConfigTemplate.getSingletonBeans());
        merge(mainConfigTemplate.getPrototypeBeans(), activeConfigTemplate.getPrototypeBeans());
    }

    /**
     * The raw target type lets one helper merge both the Object-valued params and the
     * String-valued bean maps; the target must be non-null, which resolve ensures before calling.
     */
    private static void merge(Map target, Map<String, ?> source) {
        if (CollectionUtils.isNotEmpty(source)) {
            target.putAll(source);
        }
    }

    @Nullable
    public String getProfile() {
        return profile;
    }

    @Nullable
    public String getBeanFactoryClassName() {
        return beanFactoryClassName;
    }

    public Map<String, TieBeanDefinition> getBeanDefinitionMap() {
        return beanDefinitionMap;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "TieAppConfig{" +
                "profile='" + profile + '\'' +
                ", beanFactoryClassName='" + beanFactoryClassName + '\'' +
                ", beanDefinitionMap=" + beanDefinitionMap +
                ", params=" + params +
                '}';
    }
}
