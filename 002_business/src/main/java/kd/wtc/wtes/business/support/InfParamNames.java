/*
 * Names the system properties that select and locate the app configuration and profile, and the
 * bean names of the parameter objects.
 */
package kd.wtc.wtes.business.support;

/**
 * description: 参数名
 */
public interface InfParamNames {

    // 全局系统级
    String SYS_APP_CONFIG_FACTORY_CLASS_NAME = "tie.app.config.class_name";
    String SYS_APP_CONFIG_FILENAME = "tie.app.config.filename";
    String SYS_APP_CONFIGS = "tie.app.configs";

    // 运行模式
    String SYS_APP_PROFILE_ACTIVE = "tie.profile.active";
    /**
     * Used only when neither tie.profile.active nor the main configuration names a profile.
     */
    String SYS_APP_PROFILE_DEFAULT = "tie.profile.default";
    String SYS_RUNNING_MODE = "tie.running_mode";

    // user scope
    String USER_SCOPE_PROPERTY_FILENAME = "tie.app_param.filename";

    // BEAN
    String BEAN_STATIC_PARAM = "TieParamStatic";
    String BEAN_APP_PARAM = "TieParamApp";
    String BEAN_SYS_PARAM = "TieParamSystem";
}
