/*
 * Declares the application's error codes for bean lookup, bean creation, bean definition parsing
 * and parameter parsing; each message pattern has a {0} placeholder for the name or detail
 * involved.
 */
package kd.wtc.wtes.business.support;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;

/**
 * description: 应用级错误码
 */
interface InfErrorCodes {

    // bean相关错误
    ErrorCode BEAN_NOT_FOUND = of("B50001", ResManager.loadKDString("找不到bean定义,bean的名称是：{0}", "InfErrorCodes_0", "wtc-wtes-business", new Object[0]));
    ErrorCode BEAN_CREATE_ERR = of("B50002", ResManager.loadKDString("类创建失败，类名是：{0}", "InfErrorCodes_1", "wtc-wtes-business", new Object[0]));
    ErrorCode BEAN_RESOLVE_ERR = of("B50010", ResManager.loadKDString("bean定义解析错误：{0}", "InfErrorCodes_2", "wtc-wtes-business", new Object[0]));
    ErrorCode BEAN_DEFINITION_ILLEGAL = of("B50011", ResManager.loadKDString("bean定义非法：{0}", "InfErrorCodes_3", "wtc-wtes-business", new Object[0]));

    // 参数相关错误
    ErrorCode PARAM_RESOLVE_ERR = of("B50020", ResManager.loadKDString("参数解析错误，参数名称是：{0}", "InfErrorCodes_4", "wtc-wtes-business", new Object[0]));

    /**
     * Builds an ErrorCode in the wtc-wtes-business group whose resource key is formed from the
     * number; for example, B50001 gives InfErrorCodes_B50001.
     */
    static ErrorCode of(String errorNumber, String descriptionPattern) {
        return ErrorCode.of(errorNumber, "wtc-wtes-business", "InfErrorCodes_" + errorNumber, descriptionPattern);
    }
}
