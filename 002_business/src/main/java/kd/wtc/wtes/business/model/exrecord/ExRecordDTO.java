/*
 * Carries one exception record's values as a mutable bag of fields with plain getters and setters.
 * The boxed fields stay null until set, while empGroup, punchCardPair and managingScopeId are
 * primitive long and read 0 when unset. setRecordDate is the only setter that changes its input:
 * it cuts the time of day off the date. Two pairs of accessor names reach the same affiliate
 * admin-org field.
 */
package kd.wtc.wtes.business.model.exrecord;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @Description 异常处理和异常统计DTO
 */
public class ExRecordDTO {
    /**
     * 考勤组织
     */
    private Long exOrgId;
    /**
     * 考勤人员
     */
    private Long personId;
    /**
     * Each organisational value comes as an Id and Vid pair. The two are set independently, and
     * nothing here keeps them consistent with each other.
     */
    private Long companyId;
    private Long companyVid;
    private Long departmentId;
    private Long departmentVid;
    private Long positionId;
    private Long positionVid;
    private Long jobId;
    private Long jobVid;
    private Long shiftId;
    private Long shiftVid;
    private Long exattributeId;
    /**
     * 异常项
     */
    private Long attItemId;
    private Long attItemVid;
    /**
     * attItemValue and attItemOrValue are separate fields, so setting one leaves the other
     * unchanged.
     */
    private BigDecimal attItemValue;
    /*** 计算版本
     * PAYROLLEXPENSE-外派异常费
     * PAYROLLKPI-外派工资KPI
     * PAYROLLDEDUCT-外派工资扣款
     * ATTDETAIL-考勤日明细
     * ATTSTATS-考勤异常统计
     * TBPROOFCONSUME-调休证明的使用异常明细
     */
    private String calVersion;
    /**
     * Whenever recordDate is set through setRecordDate, it holds midnight in the JVM default time
     * zone.
     */
    private Date recordDate;
    private Integer exProcessCfg;
    private Long exProcess;
    /**
     * 归属行政组织 此处id为基础资料横孪生id
     */
    private Long affiliateAdminorgId;
    private Long affiliateAdminorgVid;
    /*员工组*/
    private long empGroup;
    /*打卡方案*/
    private long punchCardPair;
    /*异常项的版本id集合*/
    private List<Long> originItemVid;
    /*异常项的id集合*/
    private List<Long> originItemId;
    /**
     * 异常项/值
     */
    private BigDecimal attItemOrValue;
    /** 加班调休比例 **/
    private Long tbPosition;
    /** 异常时长单位 **/
    private String timeUnit;
    /*
     * 管理范围
     */
    private Long manageScopeId;
    private Long manageScopeVid;

    private Long dependencyType;

    private Long dependency;

    /**
     *实际工作地点
     */
    private Long workPlace;

    /**
     * 约定工作地点
     */
    private Long agreedWorkPlace;

    /**
     * 打卡地点
     */
    private String punchCardPoint;

    /**
     * managingScopeId is a primitive field separate from manageScopeId and manageScopeVid. Writing
     * one leaves the others unchanged, and it reads 0 until set.
     */
    public long getManagingScopeId() {
        return managingScopeId;
    }

    public void setManagingScopeId(long managingScopeId) {
        this.managingScopeId = managingScopeId;
    }

    private long managingScopeId;

    public Long getExOrgId() {
        return exOrgId;
    }

    public void setExOrgId(Long exOrgId) {
        this.exOrgId = exOrgId;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public Long getPositionId() {
        return positionId;
    }

    public void setPositionId(Long positionId) {
        this.positionId = positionId;
    }

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public Long getShiftId() {
        return shiftId;
    }

    public void setShiftId(Long shiftId) {
        this.shiftId = shiftId;
    }

    public Long getExattributeId() {
        return exattributeId;
    }

    public void setExattributeId(Long exattributeId) {
        this.exattributeId = exattributeId;
    }

    public Long getAttItemId() {
        return attItemId;
    }

    public void setAttItemId(Long attItemId) {
        this.attItemId = attItemId;
    }

    public BigDecimal getAttItemValue() {
        return attItemValue;
    }

    public void setAttItemValue(BigDecimal attItemValue) {
        this.attItemValue = attItemValue;
    }

    public String getCalVersion() {
        return calVersion;
    }

    /**
     * Any string is accepted; the codes listed on the field are not checked here.
     */
    public void setCalVersion(String calVersion) {
        this.calVersion = calVersion;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(Date recordDate) {
        // A new formatter is built on each call because SimpleDateFormat holds mutable state and
        // is not safe to share across threads.
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
        // If parsing fails, the exception is swallowed and recordDate keeps its earlier value.
        try {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day in the default time
            // zone. For example, a value at 15:30 on some day is stored as 00:00 of that same day,
            // and a value already at local midnight comes back as an equal Date.
            this.recordDate = sdf.parse(sdf.format(recordDate));
        } catch (ParseException e) {
        }

    }

    public Integer getExProcessCfg() {
        return exProcessCfg;
    }

    public void setExProcessCfg(Integer exProcessCfg) {
        this.exProcessCfg = exProcessCfg;
    }

    public Long getExProcess() {
        return exProcess;
    }

    public void setExProcess(Long exProcess) {
        this.exProcess = exProcess;
    }

    public Long getCompanyVid() {
        return companyVid;
    }

    public void setCompanyVid(Long companyVid) {
        this.companyVid = companyVid;
    }

    public Long getDepartmentVid() {
        return departmentVid;
    }

    public void setDepartmentVid(Long departmentVid) {
        this.departmentVid = departmentVid;
    }

    public Long getPositionVid() {
        return positionVid;
    }

    public void setPositionVid(Long positionVid) {
        this.positionVid = positionVid;
    }

    public Long getJobVid() {
        return jobVid;
    }

    public void setJobVid(Long jobVid) {
        this.jobVid = jobVid;
    }

    public Long getShiftVid() {
        return shiftVid;
    }

    public void setShiftVid(Long shiftVid) {
        this.shiftVid = shiftVid;
    }

    public Long getAttItemVid() {
        return attItemVid;
    }

    public void setAttItemVid(Long attItemVid) {
        this.attItemVid = attItemVid;
    }

    /**
     * Reads the same field as getAffiliateAdminorgId, so both getter spellings always return the
     * same value.
     */
    public Long getAffiliateadminorgid() {
        return affiliateAdminorgId;
    }

    /**
     * Writes the same field as setAffiliateAdminorgId, so whichever of the two setters runs last
     * wins.
     */
    public void setAffiliateadminorgid(Long affiliateadminorgid) {
        this.affiliateAdminorgId = affiliateadminorgid;
    }

    public Long getAffiliateAdminorgVid() {
        return affiliateAdminorgVid;
    }

    public void setAffiliateAdminorgVid(Long affiliateAdminorgVid) {
        this.affiliateAdminorgVid = affiliateAdminorgVid;
    }

    public long getEmpGroup() {
        return empGroup;
    }

    public void setEmpGroup(long empGroup) {
        this.empGroup = empGroup;
    }

    public long getPunchCardPair() {
        return punchCardPair;
    }

    public void setPunchCardPair(long punchCardPair) {
        this.punchCardPair = punchCardPair;
    }

    /**
     * Returns only what setAttItemOrValue stored; the value is not derived from attItemId or
     * attItemValue.
     */
    public BigDecimal getAttItemOrValue() {
        return attItemOrValue;
    }

    public void setAttItemOrValue(BigDecimal attItemOrValue) {
        this.attItemOrValue = attItemOrValue;
    }

    public Long getTbPosition() {
        return tbPosition;
    }

    public void setTbPosition(Long tbPosition) {
        this.tbPosition = tbPosition;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public List<Long> getOriginItemVid() {
        return originItemVid;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getOriginItemVid. The same holds for setOriginItemId.
     */
    public void setOriginItemVid(List<Long> originItemVid) {
        this.originItemVid = originItemVid;
    }

    public List<Long> getOriginItemId() {
        return originItemId;
    }

    public void setOriginItemId(List<Long> originItemId) {
        this.originItemId = originItemId;
    }

    public Long getAffiliateAdminorgId() {
        return affiliateAdminorgId;
    }

    public void setAffiliateAdminorgId(Long affiliateAdminorgId) {
        this.affiliateAdminorgId = affiliateAdminorgId;
    }

    public Long getManageScopeId() {
        return manageScopeId;
    }

    public void setManageScopeId(Long manageScopeId) {
        this.manageScopeId = manageScopeId;
    }

    public Long getManageScopeVid() {
        return manageScopeVid;
    }

    public void setManageScopeVid(Long manageScopeVid) {
        this.manageScopeVid = manageScopeVid;
    }

    public Long getDependencyType() {
        return dependencyType;
    }

    public void setDependencyType(Long dependencyType) {
        this.dependencyType = dependencyType;
    }

    public Long getDependency() {
        return dependency;
    }

    public void setDependency(Long dependency) {
        this.dependency = dependency;
    }

    public Long getWorkPlace() {
        return workPlace;
    }

    public void setWorkPlace(Long workPlace) {
        this.workPlace = workPlace;
    }

    public Long getAgreedWorkPlace() {
        return agreedWorkPlace;
    }

    public void setAgreedWorkPlace(Long agreedWorkPlace) {
        this.agreedWorkPlace = agreedWorkPlace;
    }

    public String getPunchCardPoint() {
        return punchCardPoint;
    }

    /**
     * Stores the text as given; it has no link to the punchCardPair id field.
     */
    public void setPunchCardPoint(String punchCardPoint) {
        this.punchCardPoint = punchCardPoint;
    }
}
