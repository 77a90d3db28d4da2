/*
 * Exposes the JVM system properties through the typed parameter getters, loaded once at
 * construction.
 */
package kd.wtc.wtes.business.support;

import java.util.Map;

/**
 * <h1> 系统级参数 </h1>
 *
 */
public class TieSystemParam extends TieMapParam {

    public TieSystemParam() {
        Map map = System.getProperties();
        loadParams(map);
    }
}
