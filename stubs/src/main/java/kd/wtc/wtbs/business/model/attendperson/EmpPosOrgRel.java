// Stand-in for the base module's attendance-person model: one version of a position/organization assignment.
package kd.wtc.wtbs.business.model.attendperson;

import java.util.Date;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

public class EmpPosOrgRel extends AbstractTimeSeqVersion {

    private static final long serialVersionUID = 1L;

    private Long cmpEmp;

    private Long workplace;

    private Long contractWorkplace;

    private Date startDate;

    private Date sysEndDate;

    private Long posType;

    private Long posStatus;

    private Long position;

    private Long job;

    private Boolean primary;

    private Long depEmp;

    private Long company;

    private Long adminOrg;

    private AdminOrg adminOrgModel;

    private Company companyModel;

    private Job jobModel;

    private Position positionModel;

    protected EmpPosOrgRel(TimeSeqInfo timeSeqInfo) {
        super(timeSeqInfo);
    }

    public static Builder withTimeSeq(TimeSeqInfo timeSeqInfo) {
        return new Builder(new EmpPosOrgRel(timeSeqInfo));
    }

    public Long getCmpEmp() {
        return cmpEmp;
    }

    public Long getWorkplace() {
        return workplace;
    }

    public Long getContractWorkplace() {
        return contractWorkplace;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getSysEndDate() {
        return sysEndDate;
    }

    public Long getPosType() {
        return posType;
    }

    public Long getPosStatus() {
        return posStatus;
    }

    public Long getPosition() {
        return position;
    }

    public Long getJob() {
        return job;
    }

    public Boolean getIsPrimary() {
        return primary;
    }

    public Long getDepEmp() {
        return depEmp;
    }

    public Long getCompany() {
        return company;
    }

    public Long getAdminOrg() {
        return adminOrg;
    }

    public AdminOrg getAdminOrgModel() {
        return adminOrgModel;
    }

    public Company getCompanyModel() {
        return companyModel;
    }

    public Job getJobModel() {
        return jobModel;
    }

    public Position getPositionModel() {
        return positionModel;
    }

    @Override
    public String toString() {
        return "EmpPosOrgRel{vid=" + id + ", bid=" + getBid() + ", cmpEmp=" + cmpEmp + ", company=" + company
                + ", adminOrg=" + adminOrg + ", position=" + position + ", job=" + job + ", primary=" + primary
                + ", startDate=" + startDate + ", sysEndDate=" + sysEndDate + '}';
    }

    /**
     * Single use: build() hands out the relation.
     */
    public static class Builder {

        private EmpPosOrgRel rel;

        protected Builder(EmpPosOrgRel rel) {
            this.rel = rel;
        }

        public Builder cmpEmp(Long cmpEmp) {
            rel.cmpEmp = cmpEmp;
            return this;
        }

        public Builder workplace(Long workplace) {
            rel.workplace = workplace;
            return this;
        }

        public Builder contractWorkplace(Long contractWorkplace) {
            rel.contractWorkplace = contractWorkplace;
            return this;
        }

        public Builder startDate(Date startDate) {
            rel.startDate = startDate;
            return this;
        }

        public Builder sysEndDate(Date sysEndDate) {
            rel.sysEndDate = sysEndDate;
            return this;
        }

        public Builder posType(Long posType) {
            rel.posType = posType;
            return this;
        }

        public Builder posStatus(Long posStatus) {
            rel.posStatus = posStatus;
            return this;
        }

        public Builder position(Long position) {
            rel.position = position;
            return this;
        }

        public Builder job(Long job) {
            rel.job = job;
            return this;
        }

        public Builder primary(Boolean primary) {
            rel.primary = primary;
            return this;
        }

        public Builder depEmp(Long depEmp) {
            rel.depEmp = depEmp;
            return this;
        }

        public Builder company(Long company) {
            rel.company = company;
            return this;
        }

        public Builder adminOrg(Long adminOrg) {
            rel.adminOrg = adminOrg;
            return this;
        }

        public Builder adminOrgModel(AdminOrg adminOrgModel) {
            rel.adminOrgModel = adminOrgModel;
            return this;
        }

        public Builder companyModel(Company companyModel) {
            rel.companyModel = companyModel;
            return this;
        }

        public Builder jobModel(Job jobModel) {
            rel.jobModel = jobModel;
            return this;
        }

        public Builder positionModel(Position positionModel) {
            rel.positionModel = positionModel;
            return this;
        }

        public EmpPosOrgRel build() {
            EmpPosOrgRel tmp = rel;
            rel = null;
            return tmp;
        }
    }
}
