/*
 * Line-stage check that the shift table stored under "ROSTER" has an entry with a non-null roster
 * spec map for the current person; it does not check individual days.
 */
package kd.wtc.wtes.business.core.validator;

import kd.bos.dataentity.resource.ResManager;
import kd.wtc.wtes.business.core.TieEngineErrorCodes;
import kd.wtc.wtes.business.model.ShiftTable;
import kd.wtc.wtes.business.model.ShiftTableSingle;
import kd.wtc.wtes.common.lang.WtesException;

public class ShiftTableSingleValidator extends AbstractTieLineValidator {

    @Override
    public void validate() {
        ShiftTable shiftTable = (ShiftTable) this.initParams.get("ROSTER");
        long attPersonId = this.attSubject.getAttPersonId();
        ShiftTableSingle shiftTableSingle = shiftTable.getByAttPersonId(attPersonId);
        if (null == shiftTableSingle || null == shiftTableSingle.getRosterSpecMap()) {
            // Thrown as a WtesException carrying LINE_VALIDATE_ERR, the same error code
            // TieLineValidatorException uses, instead of as a TieLineValidatorException.
            throw new WtesException(TieEngineErrorCodes.LINE_VALIDATE_ERR,
                    ResManager.loadKDString("找不到考勤人[{0}]的排班表", "ShiftTableSingleValidator_0", "wtc-wtes-business", attPersonId));
        }
    }
}
