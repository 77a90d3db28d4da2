package kd.wtc.wtes.business.core.chain;

import kd.wtc.wtes.business.core.VScope;

/**
 * 按作用范围存取的计算变量
 */
public interface TieVariable {

    /**
     * 取变量，不存在时为null
     */
    Object getVariable(String key, VScope scope);

    /**
     * 设置变量
     */
    void setVariable(String key, Object value, VScope scope);

    /**
     * 变量是否存在
     */
    boolean containsVariable(String key, VScope scope);
}
