package kd.wtc.wtes.business.core.init;

import kd.wtc.wtes.common.lang.NotNull;

/**
 * 计算主体初始化接口
 * 考勤主体 = 考勤人员+考勤期间
 * 
 */
public interface TieParamInitializer {

    /**
     * 初始化器类别
     * 
     * @return String
     */
    @NotNull
    String category();

    /**
     * 初始化考勤主体
     * 传入考勤人员和周期,返回值是:考勤主体集
     * 
     * @param initParamRequest 参数初始化请求
     */
    InitParamResult init(InitParamRequest initParamRequest) throws TieParamInitException;

}
