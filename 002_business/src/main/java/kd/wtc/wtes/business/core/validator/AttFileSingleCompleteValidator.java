/*
 * Checks, for one attendance person, that an attendance file exists and that a file record can be
 * found for every day from the subject's start date to its end date, both included. Any gap stops
 * validation with a TieLineValidatorException naming the person and, for a missing day, that date.
 */
package kd.wtc.wtes.business.core.validator;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.model.AttFileCabinet;
import kd.wtc.wtes.business.model.AttFileModel;

public class AttFileSingleCompleteValidator extends AbstractTieLineValidator {

    @Override
    public void validate() {
        // Assumes the param-stage check has already put an AttFileCabinet under "ATT_FILE"; if the
        // value is absent, the call below throws a NullPointerException.
        AttFileCabinet attFileCabinet = (AttFileCabinet) this.initParams.get("ATT_FILE");

        AttSubject attSubject = this.attSubject;
        long attPersonId = attSubject.getAttPersonId();
        List<TimeSeqBo<AttFileModel>> attFileModelTimeSeqBoList = attFileCabinet.getByAttPersonId(attPersonId);
        if (null == attFileModelTimeSeqBoList) {
            throw new TieLineValidatorException(ResManager.loadKDString("找不到考勤人[{0}]的档案", "AttFileSingleCompleteValidator_0", "wtc-wtes-business", attPersonId));
        }

        LocalDate startDate = attSubject.getStartDate();
        // until excludes the end date, so a three-day range gives days = 2, and the <= loop checks
        // i = 0, 1 and 2. If the end date is before the start date, days is negative and no day is
        // checked.
        long days = startDate.until(attSubject.getEndDate(), ChronoUnit.DAYS);
        for (long i = 0; i <= days; i++) {
            AttFileModel attFileModel = attFileCabinet.getByAttPersonIdAndDate(attPersonId, startDate.plusDays(i));
            if (null == attFileModel) {
                throw new TieLineValidatorException(ResManager.loadKDString("考勤人[{0}]在[{1}]找不到档案", "AttFileSingleCompleteValidator_2", "wtc-wtes-business", attPersonId, startDate.plusDays(i)));
            }
        }

    }
}
