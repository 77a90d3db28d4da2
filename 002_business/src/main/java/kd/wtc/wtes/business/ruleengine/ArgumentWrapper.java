/*
 * Bundles an attendance file, an optional person model and a date as the source from which rule
 * engine arguments are read. All three fields are public and final, so a wrapper cannot change
 * after construction.
 */
package kd.wtc.wtes.business.ruleengine;

import java.time.LocalDate;

import kd.wtc.wtes.business.model.AttFileModel;
import kd.wtc.wtes.business.model.attendperson.AttendPersonModel;

/**
 * 规则引擎入参取值的来源对象：考勤档案（及人员信息）连同取值日期。
 */
public class ArgumentWrapper {

    public final AttFileModel attFileModel;

    /**
     * 人员信息，仅任职取值时有值
     */
    public final AttendPersonModel attendPersonModel;

    public final LocalDate localDate;

    /**
     * Leaves the person model null, so any code reading attendancePersonModel must allow for it
     * being absent.
     */
    public ArgumentWrapper(AttFileModel attFileModel, LocalDate localDate) {
        this(attFileModel, null, localDate);
    }

    public ArgumentWrapper(AttFileModel attFileModel, AttendPersonModel attendPersonModel, LocalDate localDate) {
        this.attFileModel = attFileModel;
        this.attendPersonModel = attendPersonModel;
        this.localDate = localDate;
    }

    @Override
    public String toString() {
        return "ArgumentWrapper{" + "attFileModel=" + attFileModel + ", attendPersonModel=" + attendPersonModel
                + ", localDate=" + localDate + '}';
    }
}
