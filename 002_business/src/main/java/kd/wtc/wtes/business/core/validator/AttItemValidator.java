/*
 * Param-stage check that the init parameters contain a value under "ATT_ITEM_SPEC"; it throws
 * TieParamValidatorException when that value is null.
 */
package kd.wtc.wtes.business.core.validator;

import kd.bos.dataentity.resource.ResManager;

public class AttItemValidator extends AbstractTieParamValidator {

    @Override
    public void validate() {
        Object attItemSpecData = this.initParams.get("ATT_ITEM_SPEC");
        if (attItemSpecData == null) {
            throw new TieParamValidatorException(ResManager.loadKDString("缺少必要初始化参数：考勤项目", "AttItemValidator_0", "wtc-wtes-business"));
        }
    }
}
