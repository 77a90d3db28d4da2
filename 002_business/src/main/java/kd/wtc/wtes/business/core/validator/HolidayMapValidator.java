/*
 * Param-stage check that the init parameters contain a value under "HOLIDAY_MAP"; it throws
 * TieParamValidatorException when that value is null.
 */
package kd.wtc.wtes.business.core.validator;

import kd.bos.dataentity.resource.ResManager;

public class HolidayMapValidator extends AbstractTieParamValidator {

    @Override
    public void validate() {
        Object holidayMap = this.initParams.get("HOLIDAY_MAP");
        if (holidayMap == null) {
            throw new TieParamValidatorException(ResManager.loadKDString("缺少必要初始化参数：假期", "HolidayMapValidator_0", "wtc-wtes-business"));
        }
    }
}
