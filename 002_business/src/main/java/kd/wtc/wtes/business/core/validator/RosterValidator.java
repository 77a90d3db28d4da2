/*
 * Param-stage check that the init parameters contain a value under "ROSTER"; it throws
 * TieParamValidatorException when that value is null.
 */
package kd.wtc.wtes.business.core.validator;

import kd.bos.dataentity.resource.ResManager;

public class RosterValidator extends AbstractTieParamValidator {

    @Override
    public void validate() {
        Object roster = this.initParams.get("ROSTER");
        if (roster == null) {
            throw new TieParamValidatorException(ResManager.loadKDString("缺少必要初始化参数：排班表", "RosterValidator_0", "wtc-wtes-business"));
        }
    }
}
