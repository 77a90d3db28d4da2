/*
 * Error codes for chain execution failures, each built through of.
 */
package kd.wtc.wtes.business.core.chain;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;

/**
 * description: 计算链异常错误码定义
 *
 */
public interface TieChainErrorCodes {

    /**
     * Code B03001; its message takes one argument in place of {0}.
     */
    ErrorCode STEP_EXECUTOR_ERR = of("B03001", ResManager.loadKDString("步骤执行器出错：{0}", "TieChainErrorCodes_1", "wtc-wtes-business"));

    /**
     * 创建异常代码
     *
     * @param code           异常代码
     * @param descriptionKey 描述内容
     * @return ErrorCode
     */
    static ErrorCode of(String code, String descriptionKey) {
        // The resource key is the code prefixed with TieChainErrorCodes_, so B03001 gives
        // TieChainErrorCodes_B03001; the second argument is already-loaded message text.
        return ErrorCode.of(code, "TieChainErrorCodes_" + code, "wtc-wtes-business", descriptionKey);
    }

}
