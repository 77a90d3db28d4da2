/*
 * Param-stage check that the engine's init parameters contain a value under "ATT_FILE"; it throws
 * TieParamValidatorException when the value is null.
 */
package kd.wtc.wtes.business.core.validator;

import kd.bos.dataentity.resource.ResManager;

public class AttFileValidator extends AbstractTieParamValidator {

    @Override
    public void validate() {
        Object attFileCabinet = this.initParams.get("ATT_FILE");
        if (attFileCabinet == null) {
            throw new TieParamValidatorException(ResManager.loadKDString("缺少必要初始化参数：考勤档案", "AttFileValidator_0", "wtc-wtes-business"));
        }
    }
}
