/*
 * Plain bean with getters and setters only. Every identifier is a boxed Long, so each one can be
 * null until it is set. The legal flag starts as true, so a range counts as calculable until a
 * caller sets it otherwise. toString prints all seven fields for logging.
 */
package kd.wtc.wtes.business.model.attcaltask;

import java.io.Serializable;
import java.util.Date;

/**
 * 考勤档案版本的实际核算范围：档案版本所属人员、版本id与bo id、核算起止日期，
 * 以及该版本能否核算（不能时附原因）。
 */
public class AttPersonRange implements Serializable {

    /**
     * The fixed serialVersionUID keeps stored ranges readable while the fields stay the same.
     */
    private static final long serialVersionUID = -1417392460150985513L;

    /**
     * 考勤人员id
     */
    private Long personId;

    /**
     * 档案版本id
     */
    private Long attFileBaseId;

    /**
     * 档案bo id
     */
    private Long attFileBaseBoId;

    /**
     * Range dates are kept as java.util.Date, unlike the LocalDate used by the package-data bean.
     * No order between start and end is checked here.
     */
    private Date startDate;

    private Date endDate;

    /**
     * 是否可核算；未被判定为不合规前为true
     */
    private Boolean legal = Boolean.TRUE;

    /**
     * 不可核算的原因
     */
    private String message;

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Long getAttFileBaseId() {
        return attFileBaseId;
    }

    public void setAttFileBaseId(Long attFileBaseId) {
        this.attFileBaseId = attFileBaseId;
    }

    public Long getAttFileBaseBoId() {
        return attFileBaseBoId;
    }

    public void setAttFileBaseBoId(Long attFileBaseBoId) {
        this.attFileBaseBoId = attFileBaseBoId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Boolean getLegal() {
        return legal;
    }

    /**
     * setLegal also accepts null, so getLegal can return null. Boolean.TRUE.equals(getLegal())
     * tests the flag without unboxing a null.
     */
    public void setLegal(Boolean legal) {
        this.legal = legal;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Setting legal back to true leaves this text as it was.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AttPersonRange{" + "personId=" + personId + ", attFileBaseId=" + attFileBaseId + ", attFileBaseBoId="
                + attFileBaseBoId + ", startDate=" + startDate + ", endDate=" + endDate + ", legal=" + legal
                + ", message='" + message + '\'' + '}';
    }
}
