// Stand-in for the base module's plugin service: creates extension objects by their class name.
package kd.wtc.wtbs.business.plugin;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.EntityStore;

/**
 * A plugin name is a fully qualified class name with a public no-argument constructor; each call
 * creates a new instance. Plugins referred to by id are rows of store entity "wtbs_plugin": id,
 * number, classname (the fully qualified class name).
 */
public final class PluginServiceHelper {

    public static final String PLUGIN_ENTITY = "wtbs_plugin";

    private static final Log LOG = LogFactory.getLog(PluginServiceHelper.class);

    private PluginServiceHelper() {
    }

    /**
     * Returns a new instance of the named class, or null when the name is no class of the given
     * type (so the caller can fall back to a bean of that name).
     */
    public static <T> T getObject(Class<T> type, String name) {
        Class<?> clazz = findClass(name);
        if (clazz == null || !type.isAssignableFrom(clazz)) {
            return null;
        }
        try {
            return type.cast(clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | LinkageError e) {
            LOG.warn("plugin {} cannot be created as {}", name, type.getName(), e);
            return null;
        }
    }

    /**
     * Returns a new instance of the class that the registered plugin names; throws when there is
     * no such plugin or its class cannot be created as the type.
     */
    public static <T> T getPluginObject(Class<T> type, Long pluginId) {
        DynamicObject plugin = pluginId == null ? null : EntityStore.find(PLUGIN_ENTITY, pluginId);
        if (plugin == null) {
            throw new IllegalArgumentException("no plugin registered with id " + pluginId);
        }
        String className = plugin.getString("classname");
        T object = getObject(type, className);
        if (object == null) {
            throw new IllegalArgumentException("plugin " + pluginId + " (" + className + ") is no " + type.getName());
        }
        return object;
    }

    private static Class<?> findClass(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = PluginServiceHelper.class.getClassLoader();
        }
        try {
            return Class.forName(name.trim(), false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
