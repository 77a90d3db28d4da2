/*
 * Param-stage check that the init parameters contain a value under "ATT_PERIOD"; it throws
 * TieParamValidatorException when that value is null.
 */
package kd.wtc.wtes.business.core.validator;

import kd.bos.dataentity.resource.ResManager;

public class AttPeriodInitValidator extends AbstractTieParamValidator {

    @Override
    public void validate() {
        Object attPeriod = this.initParams.get("ATT_PERIOD");
        if (attPeriod == null) {
            throw new TieParamValidatorException(ResManager.loadKDString("缺少必要初始化参数：考勤期间", "AttPeriodInitValidator_0", "wtc-wtes-business"));
        }
    }
}
