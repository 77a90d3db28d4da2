/*
 * Holds one process-wide bean factory, built when the class is initialised, and forwards static
 * getBean calls to it.
 */
package kd.wtc.wtes.business.support;

import kd.bos.logging.Log;
import kd.wtc.wtes.business.log.TieLogFactory;
import kd.wtc.wtes.common.util.Strings;

/**
 * BeanFactory 帮助类, 封装静态方法
 */
final class TieBeanFactoryHelper {
    private static final Log log = TieLogFactory.getLog(TieBeanFactoryHelper.class);
    private static final TieBeanFactory BEAN_FACTORY = initFactory();

    public static <T> T getBean(String beanName){
        return BEAN_FACTORY.getBean(beanName);
    }

    private static TieBeanFactory initFactory() {
        // A blank configured factory class name selects the default factory.
        String factoryClassName = TieAppConfigHelper.getBeanFactoryClassName();
        if (Strings.isBlank(factoryClassName)) {
            return new TieBeanFactoryDefault();
        } else {
            return createByClassName(factoryClassName);
        }
    }

    private static TieBeanFactory createByClassName(String className) {
        TieBeanFactory beanFactory = null;
        try {
            Class<?> clazz = Class.forName(className);
            beanFactory = (TieBeanFactory)clazz.newInstance();
        }catch (Exception e){
            log.error("Can't Create TieBeanFactory by Class:{},{}", className,e);
            beanFactory = new TieBeanFactoryDefault();
        }
        return beanFactory;
    }


    private TieBeanFactoryHelper() {
    }
}
