/*
 * Checks that the attendance file cabinet holds an entry list for the current attendance person.
 * It fails with a TieLineValidatorException only when the cabinet returns null for that person; it
 * does not check dates.
 */
package kd.wtc.wtes.business.core.validator;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.model.AttFileCabinet;
import kd.wtc.wtes.business.model.AttFileModel;

public class AttFileSingleValidator extends AbstractTieLineValidator {

    @Override
    public void validate() {
        AttFileCabinet attFileCabinet = (AttFileCabinet) this.initParams.get("ATT_FILE");
        long attPersonId = this.attSubject.getAttPersonId();
        List<TimeSeqBo<AttFileModel>> attFileModelTimeSeqBoList = attFileCabinet.getByAttPersonId(attPersonId);
        // Only null fails; an empty list passes this check.
        if (null == attFileModelTimeSeqBoList) {
            throw new TieLineValidatorException(ResManager.loadKDString("找不到考勤人[{0}]的档案", "AttFileSingleValidator_0", "wtc-wtes-business", attPersonId));
        }

    }
}
