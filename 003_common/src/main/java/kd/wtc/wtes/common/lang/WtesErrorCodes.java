/*
 * Declares three error code categories, user (A), system (B) and third-party (C). Each has a
 * localized pattern whose {0} receives the exception argument.
 */
package kd.wtc.wtes.common.lang;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;

/**
 * 错误码管理
 *
 */
public interface WtesErrorCodes {

    ErrorCode USER_ERR = of("A00001", ResManager.loadKDString("用户端错误 {0}", "WtesErrorCodes_0", "wtc-wtes-common"));

    ErrorCode SYS_ERR = of("B00001", ResManager.loadKDString("系统内部错误 {0}", "WtesErrorCodes_1", "wtc-wtes-common"));

    ErrorCode THIRD_ERR = of("C00001", ResManager.loadKDString("调用第三方服务出错 {0}", "WtesErrorCodes_2", "wtc-wtes-common"));

    /**
     * The resource key is "TieErrorCodes_" followed by the number, for example
     * "TieErrorCodes_A00001".
     */
    static ErrorCode of(String errorNumber, String descriptionPattern) {
        return ErrorCode.of(errorNumber, "wtc-wtes-business", "TieErrorCodes_" + errorNumber,
                descriptionPattern);
    }
}
