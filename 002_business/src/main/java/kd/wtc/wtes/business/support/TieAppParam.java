package kd.wtc.wtes.business.support;

import kd.bos.entity.param.AppParam;

/**
 * <h1> 应用参数 , 参数为业务参数 </h1>
 */
public abstract class TieAppParam extends TieMapParam {

    /**
     * 根据枚举参数类型加载应用参数
     *
     * @param appParam 应用参数枚举类型
     */
    protected abstract void load(AppParam appParam);
}
