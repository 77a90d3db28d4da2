/*
 * A value object holding one bean's name, its implementing class name and whether each lookup
 * returns a fresh copy or one shared instance.
 */
package kd.wtc.wtes.business.support;

import kd.wtc.wtes.common.lang.Nullable;

public class TieBeanDefinition {

    String beanName;

    /**
     * The resolver turns a null class name into an empty string, and the factory treats a blank
     * class name as an undefined bean.
     */
    @Nullable
    String beanClassName;

    /**
     * True makes the factory return a new clone for each request; false keeps one instance per
     * bean name.
     */
    boolean prototype;

    public TieBeanDefinition(String beanName, String beanClassName, boolean prototype) {
        this.beanName = beanName;
        this.beanClassName = beanClassName;
        this.prototype = prototype;
    }

    public String getBeanName() {
        return beanName;
    }

    @Nullable
    public String getBeanClassName() {
        return beanClassName;
    }

    public boolean isPrototype() {
        return prototype;
    }


    @Override
    public String toString() {
        return "{" +
                "beanName='" + beanName + '\'' +
                ", beanClassName='" + beanClassName + '\'' +
                ", prototype=" + prototype +
                '}';
    }
}
