/*
 * Mutable holder for one configuration layer: the bean factory name, singleton and prototype bean
 * maps of String values keyed by bean name, and free-form params. Any field may be left null.
 * resolve fills empty maps in the main layer, copies a profile layer's non-empty maps and
 * non-blank factory name over it, and then hands both bean maps to TieBeanDefinitionResolve.
 */
package kd.wtc.wtes.business.support;

import java.util.Map;

/**
 * description: app config template
 */
public class TieAppConfigTemplate {
    private String beanFactoryName;
    private Map<String, String> singletonBeans;
    private Map<String, String> prototypeBeans;
    private Map<String, Object> params;

    public TieAppConfigTemplate() {
    }

    public String getBeanFactoryName() {
        return beanFactoryName;
    }

    public void setBeanFactoryName(final String beanFactoryName) {
        this.beanFactoryName = beanFactoryName;
    }

    public Map<String, String> getSingletonBeans() {
        return singletonBeans;
    }

    public void setSingletonBeans(final Map<String, String> singletonBeans) {
        this.singletonBeans = singletonBeans;
    }

    public Map<String, String> getPrototypeBeans() {
        return prototypeBeans;
    }

    public void setPrototypeBeans(final Map<String, String> prototypeBeans) {
        this.prototypeBeans = prototypeBeans;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(final Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "TieAppConfigTemplate{" +
                ", beanFactoryName='" + beanFactoryName + '\'' +
                ", singletonBeans=" + singletonBeans +
                ", prototypeBeans=" + prototypeBeans +
                ", params=" + params +
                '}';
    }
}
