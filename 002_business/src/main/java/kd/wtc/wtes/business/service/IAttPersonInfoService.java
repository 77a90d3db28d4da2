package kd.wtc.wtes.business.service;

import java.time.LocalDate;
import java.util.List;

import kd.wtc.wtbs.business.model.attendperson.AttendPersonHisResult;

public interface IAttPersonInfoService {
    /**
     * Takes a list of person IDs and two dates.
     */
    AttendPersonHisResult getAttendPersonModelResult(List<Long> attPersonIds, LocalDate fromDate, LocalDate toDate);
}
