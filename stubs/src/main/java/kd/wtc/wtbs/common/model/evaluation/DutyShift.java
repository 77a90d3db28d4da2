// Stand-in for the base module's duty shift model: one person's rostered shift on one date.
package kd.wtc.wtbs.common.model.evaluation;

import java.io.Serializable;
import java.util.Date;

import kd.wtc.wtbs.common.enums.DateAttribute;
import kd.wtc.wtbs.common.model.common.DateType;

/**
 * rosterType "1" is the first shift of the day and wins over "2". The origin date type and
 * attribute are the ones before a rest-day swap.
 */
public class DutyShift implements Serializable {

    private static final long serialVersionUID = 1L;

    private long attPersonId;
    private Date rosterDate;
    private long shiftId;
    private String rosterType;
    private String holiday;
    private DateType dateTypeModel;
    private DateType originDateTypeModel;
    private DateAttribute dateAttribute;
    private DateAttribute orginDateAttribute;

    public void setAttPersonId(long attPersonId) {
        this.attPersonId = attPersonId;
    }

    public Date getRosterDate() {
        return rosterDate;
    }

    public void setRosterDate(Date rosterDate) {
        this.rosterDate = rosterDate;
    }

    public long getShiftId() {
        return shiftId;
    }

    public void setShiftId(long shiftId) {
        this.shiftId = shiftId;
    }

    public String getRosterType() {
        return rosterType;
    }

    public void setRosterType(String rosterType) {
        this.rosterType = rosterType;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public DateType getDateTypeModel() {
        return dateTypeModel;
    }

    public void setDateTypeModel(DateType dateTypeModel) {
        this.dateTypeModel = dateTypeModel;
    }

    public DateType getOriginDateTypeModel() {
        return originDateTypeModel;
    }

    public void setOriginDateTypeModel(DateType originDateTypeModel) {
        this.originDateTypeModel = originDateTypeModel;
    }

    public DateAttribute getDateAttribute() {
        return dateAttribute;
    }

    public void setDateAttribute(DateAttribute dateAttribute) {
        this.dateAttribute = dateAttribute;
    }

    public DateAttribute getOrginDateAttribute() {
        return orginDateAttribute;
    }

    public void setOrginDateAttribute(DateAttribute orginDateAttribute) {
        this.orginDateAttribute = orginDateAttribute;
    }

    @Override
    public String toString() {
        return "DutyShift{attPersonId=" + attPersonId + ", rosterDate=" + rosterDate + ", shiftId=" + shiftId
                + ", rosterType=" + rosterType + '}';
    }
}
