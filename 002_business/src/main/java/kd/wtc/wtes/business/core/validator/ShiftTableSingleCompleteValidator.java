/*
 * Line-stage check that one person has a shift table and that every day from the subject's start
 * date to its end date, both included, has a roster entry with both a holiday value and a shift
 * spec. The first gap throws a TieLineValidatorException naming the person and, for a day-level
 * gap, that date. Days are checked in order, so only the earliest problem is reported.
 */
package kd.wtc.wtes.business.core.validator;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import kd.bos.dataentity.resource.ResManager;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.model.Roster;
import kd.wtc.wtes.business.model.ShiftTable;
import kd.wtc.wtes.business.model.ShiftTableSingle;

public class ShiftTableSingleCompleteValidator extends AbstractTieLineValidator {

    @Override
    public void validate() {
        // The "ROSTER" value is cast to ShiftTable, so the roster param must hold that type; the
        // param-stage RosterValidator only checks that the value is not null.
        ShiftTable shiftTable = (ShiftTable) this.initParams.get("ROSTER");

        AttSubject attSubject = this.attSubject;
        long attPersonId = attSubject.getAttPersonId();
        ShiftTableSingle shiftTableSingle = shiftTable.getByAttPersonId(attPersonId);
        // A person entry with a null roster spec map is treated the same as a missing entry.
        if (null == shiftTableSingle || null == shiftTableSingle.getRosterSpecMap()) {
            throw new TieLineValidatorException(ResManager.loadKDString("找不到考勤人[{0}]的排班表", "ShiftTableSingleCompleteValidator_0", "wtc-wtes-business", attPersonId));
        }

        LocalDate startDate = attSubject.getStartDate();
        // As with the file check, until excludes the end date, and the <= loop adds it back: a
        // range of a single day gives days = 0 and checks that one day.
        long days = startDate.until(attSubject.getEndDate(), ChronoUnit.DAYS);
        for (long i = 0; i <= days; i++) {
            Roster roster = shiftTableSingle.getRoster(startDate.plusDays(i));
            if (null == roster) {
                throw new TieLineValidatorException(ResManager.loadKDString("考勤人[{0}]在[{1}]找不到班次", "ShiftTableSingleCompleteValidator_2", "wtc-wtes-business", attPersonId, startDate.plusDays(i)));
            }
            // Checked before the shift spec, so a day that lacks both values is reported as
            // missing its holiday field.
            if (null == roster.getHoliday()) {
                throw new TieLineValidatorException(ResManager.loadKDString("考勤人[{0}]在[{1}]班次缺少holiday字段", "ShiftTableSingleCompleteValidator_5", "wtc-wtes-business", attPersonId, startDate.plusDays(i)));
            }
            if (null == roster.getShiftSpec()) {
                throw new TieLineValidatorException(ResManager.loadKDString("考勤人[{0}]在[{1}]找不到有效班次", "ShiftTableSingleCompleteValidator_6", "wtc-wtes-business", attPersonId, startDate.plusDays(i)));
            }
        }
    }
}
