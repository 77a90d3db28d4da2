/*
 * Defines the engine's error codes as constants, each pairing a code number with a localized
 * description pattern whose {0} placeholder takes detail text. Numbers starting with B are core
 * failures, and those starting with C are business conditions such as a user termination or no
 * persons to process. The static of helper builds each ErrorCode, deriving its resource key from
 * the number.
 */
package kd.wtc.wtes.business.core;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;

/**
 * 核算引擎异常码
 *
 */
public interface TieEngineErrorCodes {

    ErrorCode ENGINE_ERR = of("B01001",
            ResManager.loadKDString("引擎运行出错：{0}", "TieEngineErrorCodes_0", "wtc-wtes-business", new Object[0]));
    ErrorCode PARAM_INIT_ERR = of("B01002",
            ResManager.loadKDString("参数初始化出错：{0}", "TieEngineErrorCodes_1", "wtc-wtes-business", new Object[0]));
    ErrorCode CHAIN_EXECUTOR_ERR = of("B01003",
            ResManager.loadKDString("核算链执行出错：{0}", "TieEngineErrorCodes_2", "wtc-wtes-business", new Object[0]));
    ErrorCode LINE_RUNNER_ERR = of("B01004",
            ResManager.loadKDString("计算流水线运行出错：{0}", "TieEngineErrorCodes_3", "wtc-wtes-business", new Object[0]));
    ErrorCode DROUTER_ERR = of("B01005",
            ResManager.loadKDString("数据包路由出错：{0}", "TieEngineErrorCodes_4", "wtc-wtes-business", new Object[0]));
    ErrorCode EXPORTER_ERR = of("B01006",
            ResManager.loadKDString("状态上报出错：{0}", "TieEngineErrorCodes_5", "wtc-wtes-business", new Object[0]));
    ErrorCode EXPORTER_LINE_ERR = of("B01007",
            ResManager.loadKDString("流水线状态上报出错：{0}", "TieEngineErrorCodes_6", "wtc-wtes-business", new Object[0]));

    /**
     * Carried by both TieInterruptingException constructors, so a terminate() request surfaces
     * under this code.
     */
    ErrorCode ENGINE_TERMINATED = of("C01100",
            ResManager.loadKDString("用户终止计算", "TieEngineErrorCodes_7", "wtc-wtes-business", new Object[0]));
    ErrorCode NON_PERSON_NEED_TO_TIE = of("C01101",
            ResManager.loadKDString("没有需要核算的考勤人", "TieEngineErrorCodes_8", "wtc-wtes-business", new Object[0]));
    ErrorCode NON_PARAM_INITIALIZER = of("C01102",
            ResManager.loadKDString("没有配置参数初始化器，跳过参数初始化过程", "TieEngineErrorCodes_9", "wtc-wtes-business", new Object[0]));
    ErrorCode LINE_BREAK = of("C01103",
            ResManager.loadKDString("{0}计算出错，流水线退出", "TieEngineErrorCodes_10", "wtc-wtes-business", new Object[0]));
    ErrorCode PARAM_VALIDATE_ERR = of("C01104",
            ResManager.loadKDString("参数校验出错：{0}", "TieEngineErrorCodes_11", "wtc-wtes-business", new Object[0]));
    ErrorCode LINE_VALIDATE_ERR = of("C01105",
            ResManager.loadKDString("流水线校验出错：{0}", "TieEngineErrorCodes_12", "wtc-wtes-business", new Object[0]));


    /**
     * 快速构建异常码
     * 异常码 B 核心错误, B开头
     * 异常码 C 业务错误, C开头
     *
     * @param errorNumber        错误code
     * @param descriptionPattern 描述信息
     * @return 异常码
     */
    static ErrorCode of(String errorNumber, String descriptionPattern) {
        // The key is the fixed prefix plus the number, e.g. B01001 gives
        // TieEngineErrorCodes_B01001, unlike the TieEngineErrorCodes_0 style keys used above to
        // load the patterns.
        return ErrorCode.of(errorNumber, "TieEngineErrorCodes_" + errorNumber, "wtc-wtes-business", descriptionPattern);
    }
}
