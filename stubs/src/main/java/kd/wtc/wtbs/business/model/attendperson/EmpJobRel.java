// Stand-in for the base module's attendance-person model: one version of the person's job relation.
package kd.wtc.wtbs.business.model.attendperson;

import java.math.BigDecimal;
import java.util.Date;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

public class EmpJobRel extends AbstractTimeSeqVersion {

    private static final long serialVersionUID = 1L;

    private Date startDate;

    private Date endDate;

    private Long jobLevel;

    private Long jobGrade;

    private Long job;

    private Long company;

    private Long adminOrg;

    private Long position;

    private BigDecimal jobLength;

    private Long jobClass;

    private Long jobFamily;

    private Long jobSeq;

    private Long hrBu;

    public EmpJobRel(TimeSeqInfo timeSeqInfo) {
        super(timeSeqInfo);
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

    public Long getJobLevel() {
        return jobLevel;
    }

    public void setJobLevel(Long jobLevel) {
        this.jobLevel = jobLevel;
    }

    public Long getJobGrade() {
        return jobGrade;
    }

    public void setJobGrade(Long jobGrade) {
        this.jobGrade = jobGrade;
    }

    public Long getJob() {
        return job;
    }

    public void setJob(Long job) {
        this.job = job;
    }

    public Long getCompany() {
        return company;
    }

    public void setCompany(Long company) {
        this.company = company;
    }

    public Long getAdminOrg() {
        return adminOrg;
    }

    public void setAdminOrg(Long adminOrg) {
        this.adminOrg = adminOrg;
    }

    public Long getPosition() {
        return position;
    }

    public void setPosition(Long position) {
        this.position = position;
    }

    public BigDecimal getJobLength() {
        return jobLength;
    }

    public void setJobLength(BigDecimal jobLength) {
        this.jobLength = jobLength;
    }

    public Long getJobClass() {
        return jobClass;
    }

    public void setJobClass(Long jobClass) {
        this.jobClass = jobClass;
    }

    public Long getJobFamily() {
        return jobFamily;
    }

    public void setJobFamily(Long jobFamily) {
        this.jobFamily = jobFamily;
    }

    public Long getJobSeq() {
        return jobSeq;
    }

    public void setJobSeq(Long jobSeq) {
        this.jobSeq = jobSeq;
    }

    public Long getHrBu() {
        return hrBu;
    }

    public void setHrBu(Long hrBu) {
        this.hrBu = hrBu;
    }

    @Override
    public String toString() {
        return "EmpJobRel{vid=" + id + ", bid=" + getBid() + ", startDate=" + startDate + ", endDate=" + endDate
                + ", job=" + job + ", company=" + company + ", adminOrg=" + adminOrg + ", position=" + position + '}';
    }
}
