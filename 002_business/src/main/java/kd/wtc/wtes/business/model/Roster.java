/*
 * Describes one roster day for a person: its date, date type and attribute plus their original
 * values, roster type, holiday and a time sequence of shift specs. Instances are built through
 * Builder, starting either from an empty Roster via with() or from a shallow clone of an existing
 * one via withCopy(). getShiftSpec reads the shift spec for the roster's own date from that
 * sequence.
 */
package kd.wtc.wtes.business.model;

import java.io.Serializable;
import java.time.LocalDate;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.common.enums.DateAttribute;
import kd.wtc.wtbs.common.model.common.DateType;
import kd.wtc.wtes.common.lang.WtesException;

/**
 * Cloning is Object's shallow copy, so a clone shares the same DateType, DateAttribute and
 * TimeSeqBo instances as its source.
 */
public class Roster implements Cloneable, Serializable{
	private static final long serialVersionUID = 8719422855740450005L;
	private long id;
	private LocalDate rosterDate;
	private DateType dateType;
	private DateType originDateTypeModel;
	private DateAttribute dateAttribute;
	private DateAttribute orginDateAttribute;
    private String rosterType;
    private String holiday;
    private TimeSeqBo<ShiftSpec> shiftSpecTimeSeqBo;

    /**
     * Leaves id at 0 and both date attributes and originDateTypeModel null; the builder is the way
     * to set those.
     */
    public Roster(LocalDate rosterDate, DateType dateType, String rosterType, String holiday, TimeSeqBo<ShiftSpec> shiftSpecTimeSeqBo){
        this.rosterDate = rosterDate;
        this.dateType = dateType;
        this.rosterType = rosterType;
        this.holiday = holiday;
        this.shiftSpecTimeSeqBo = shiftSpecTimeSeqBo;
    }
    public Roster(){
    }

    public LocalDate getRosterDate() {
        return rosterDate;
    }

    public DateType getDateType() {
        return dateType;
    }

    public String getRosterType() {
        return rosterType;
    }

    public String getHoliday() {
        return holiday;
    }

    public TimeSeqBo<ShiftSpec> getShiftSpecTimeSeqBo() {
        return shiftSpecTimeSeqBo;
    }

    public long getId() {
		return id;
	}

    /**
     * Starts a builder on a fresh Roster whose fields are all default until the builder sets them.
     */
    public static Builder with(){
        return new Builder(new Roster());
    }

    /**
     * Builder setters then change only the clone's fields, so the source keeps its own values;
     * nested objects are still shared. Roster implements Cloneable, so the wrapped exception
     * cannot occur here.
     */
    public static Builder withCopy(Roster roster){
        Roster clone = null;
		try {
			clone = (Roster)roster.clone();
		} catch (CloneNotSupportedException e) {
			//Won't happen
			throw new WtesException(e);
		}
		return new Builder(clone);
    }

    public DateAttribute getDateAttribute() {
        return dateAttribute;
    }

    public void setDateAttribute(DateAttribute dateAttribute) {
        this.dateAttribute = dateAttribute;
    }

    public DateType getOriginDateTypeModel() {
        return originDateTypeModel;
    }

    public void setOriginDateTypeModel(DateType originDateTypeModel) {
        this.originDateTypeModel = originDateTypeModel;
    }

    public DateAttribute getOrginDateAttribute() {
        return orginDateAttribute;
    }

    public void setOrginDateAttribute(DateAttribute orginDateAttribute) {
        this.orginDateAttribute = orginDateAttribute;
    }

    /**
     * Writes straight into the private fields of the Roster it was given, so the object is
     * assembled in place rather than copied at the end.
     */
    public static class Builder{
        private Roster roster;
        protected Builder(Roster roster){
            this.roster = roster;
        }
        public Builder id(long id){
            this.roster.id = id;
            return this;
        }
        public Builder rosterDate(LocalDate rosterDate){
            this.roster.rosterDate = rosterDate;
            return this;
        }
        public Builder dateType(DateType dateType){
            this.roster.dateType = dateType;
            return this;
        }
        public Builder originDateTypeModel(DateType originDateTypeModel){
            this.roster.originDateTypeModel = originDateTypeModel;
            return this;
        }
        public Builder rosterType(String rosterType){
            this.roster.rosterType = rosterType;
            return this;
        }
        public Builder holiday(String holiday){
            this.roster.holiday = holiday;
            return this;
        }
        public Builder shiftSpecTimeSeqBo(TimeSeqBo<ShiftSpec> shiftSpecTimeSeqBo){
            this.roster.shiftSpecTimeSeqBo  = shiftSpecTimeSeqBo;
            return this;
        }

        public Builder dateAttribute(DateAttribute dateAttribute) {
            this.roster.dateAttribute = dateAttribute;
            return this;
        }

		public Builder orginDateAttribute(DateAttribute orginDateAttribute) {
            this.roster.orginDateAttribute = orginDateAttribute;
            return this;
		}

        /**
         * Hands over the Roster and drops its own reference, so a builder works once: a second
         * build returns null and any setter after build throws NullPointerException.
         */
        public Roster build(){
            Roster tmp=roster;
            roster=null;
            return tmp;
        }
    }

    /**
     * Returns null when no roster date is set; otherwise it passes the date to getVersionByDate on
     * the shift spec sequence and returns that result, so the sequence must be set whenever a date
     * is.
     */
    public ShiftSpec getShiftSpec(){
        if(null == getRosterDate()){
            return null;
        }
        return getShiftSpecTimeSeqBo().getVersionByDate(getRosterDate());
    }

	/**
	 * Made public so withCopy and other callers can clone; Object.clone copies every field value
	 * as is.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Lists every field, including the whole shift spec sequence through its own toString.
	 */
	@Override
	public String toString() {
		return "Roster{" +
				"id=" + id +
				", rosterDate=" + rosterDate +
				", dateType=" + dateType +
				", rosterType='" + rosterType + '\'' +
				", holiday='" + holiday + '\'' +
				", shiftSpecTimeSeqBo=" + shiftSpecTimeSeqBo +
				", dateAttribute=" + dateAttribute +
				", originDateTypeModel=" + originDateTypeModel +
				", orginDateAttribute=" + orginDateAttribute +
				'}';
	}
}
