/*
 * Hands out platform loggers through LogFactory.getLog; the private constructor prevents
 * instances.
 */
package kd.wtc.wtes.business.log;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 引擎日志工厂，日志交给平台日志输出。
 */
public final class TieLogFactory {

    public static Log getLog(Class<?> clazz) {
        return LogFactory.getLog(clazz);
    }

    private TieLogFactory() {
    }
}
