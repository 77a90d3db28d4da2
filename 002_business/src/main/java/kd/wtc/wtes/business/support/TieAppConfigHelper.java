/*
 * Builds a single TieAppConfig when the class is initialized and exposes its profile, bean factory
 * class name, parameters and bean definitions through static getters. The implementation is
 * TieAppConfigJsonFile unless a system property names another class. That class is loaded and
 * created through its no-argument constructor, and resolve runs before the config is logged and
 * stored.
 */
package kd.wtc.wtes.business.support;

import java.util.Map;

import kd.bos.logging.Log;
import kd.wtc.wtes.business.log.TieLogFactory;
import kd.wtc.wtes.common.lang.WtesException;
import kd.wtc.wtes.common.util.Strings;

/**
 * description: application config helper
 */
public final class TieAppConfigHelper {

    private static final Log log = TieLogFactory.getLog(TieAppConfigJsonFile.class);
    /**
     * Created during class initialization; if loading or resolving throws, initialization fails
     * and later uses of this class fail as well.
     */
    private static final TieAppConfig APP_CONFIG = initAppConfig();

    public static Map<String, Object> getParams() {
        return APP_CONFIG.getParams();
    }

    public static Map<String, TieBeanDefinition> getBeanDefinitionMap() {
        return APP_CONFIG.getBeanDefinitionMap();
    }

    public static String getBeanFactoryClassName() {
        return APP_CONFIG.getBeanFactoryClassName();
    }

    public static String getProfile() {
        return APP_CONFIG.getProfile();
    }


    private static TieAppConfig initAppConfig() {
        String appConfigFactoryClassName = System.getProperty(InfParamNames.SYS_APP_CONFIG_FACTORY_CLASS_NAME);
        TieAppConfig appConfig;
        if (Strings.isBlank(appConfigFactoryClassName)) {
            appConfig = new TieAppConfigJsonFile();
        } else {
            appConfig = createByClassName(appConfigFactoryClassName);
        }
        appConfig.resolve();
        log.info("app config:{}", appConfig);
        return appConfig;
    }


    /**
     * Any failure, including a class that is not a TieAppConfig, is wrapped in a WtesException
     * that names the class.
     */
    private static TieAppConfig createByClassName(final String className) {
        try {
            Class<?> clazz = Class.forName(className);
            return (TieAppConfig) clazz.newInstance();
        } catch (Exception e) {
            throw new WtesException(e, "Can't Create TieAppConfig by Class:" + className);
        }
    }
}
