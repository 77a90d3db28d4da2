// Stand-in for the base module's personal attendance period: one period of one person's file.
package kd.wtc.wtbs.common.model.period;

import java.io.Serializable;
import java.util.Date;

/**
 * Begin and end dates are inclusive. fileId is the attendance file version id, fileBoId its
 * boid; mhsa is the time ascription rule the period uses.
 */
public class PerAttPeriod implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private long personId;
    private long attPeriodId;
    private Date perAttBeginDate;
    private Date perAttEndDate;
    private long fileId;
    private long fileBoId;
    private long mhsa;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public long getAttPeriodId() {
        return attPeriodId;
    }

    public void setAttPeriodId(long attPeriodId) {
        this.attPeriodId = attPeriodId;
    }

    public Date getPerAttBeginDate() {
        return perAttBeginDate;
    }

    public void setPerAttBeginDate(Date perAttBeginDate) {
        this.perAttBeginDate = perAttBeginDate;
    }

    public Date getPerAttEndDate() {
        return perAttEndDate;
    }

    public void setPerAttEndDate(Date perAttEndDate) {
        this.perAttEndDate = perAttEndDate;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getFileBoId() {
        return fileBoId;
    }

    public void setFileBoId(long fileBoId) {
        this.fileBoId = fileBoId;
    }

    public long getMhsa() {
        return mhsa;
    }

    public void setMhsa(long mhsa) {
        this.mhsa = mhsa;
    }

    @Override
    public String toString() {
        return "PerAttPeriod{id=" + id + ", personId=" + personId + ", attPeriodId=" + attPeriodId
                + ", begin=" + perAttBeginDate + ", end=" + perAttEndDate + ", fileId=" + fileId + '}';
    }
}
