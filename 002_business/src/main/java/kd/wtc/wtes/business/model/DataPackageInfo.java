/*
 * Serializable carrier for one attendance calculation unit: who is calculated and by whom, for
 * which owning date, shift and attendance period, and the organisation, position, job and places
 * the person belongs to, many with matching version ids. It has only plain getters and setters
 * with no checks, so callers fill it field by field and read it back later. Nothing here keeps an
 * id and its version id in agreement. Boxed fields start as null and primitive fields start as 0
 * until set.
 */
package kd.wtc.wtes.business.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Because the class is Serializable, every field value, including the contents of initParams, must
 * itself be serializable for an instance to be written out.
 */
public class DataPackageInfo implements Serializable {
    /**
     * Fixed stream identifier; Java serialization rejects a stream whose class declares a
     * different value, so keep it unchanged unless old serialized packages are meant to become
     * unreadable.
     */
    private static final long serialVersionUID = -7649340484799441435L;

    // 同班组刷卡区分版本号
    private String version;
    // 分片号
    private int shardingIndex;
    // 计算日期
    private Date calculateDate;
    // 计算人
    private Long calculatorId;
    // 考勤档案id
    private Long attPersonId;
    // 归属日期
    private Date ownDate;
    // 计算模式
    private String mode;
    // 班次方案id
    private Long shiftId;

    // 考勤档案Id
    private Long attFileid;
    // 考勤档案版本Id
    private Long attFileVid;
    // 考勤档案Id->bo_id
	private long attfileBoId;
    // 归属组织
    private Long org;
    // 归属部门
    private Long department;
    // 归属公司
    private Long company;
    // 归属岗位
    private Long position;
    // 归属职务
    private Long job;
    // 考勤期间Id
    private Long attPeriodId;
    // 考勤期间编码
    private String perAttPeriodId;
    // 开始日期
    private Date perAttBeginDate;
    // 结束日期
    private Date perAttEndDate;
    // 归属班次方案主版本Id
    private long shiftFid;
    // 归属部门版本Id
    private long departmentVid;
    // 归属公司版本Id
    private long companyVid;
    // 归属岗位版本Id
    private long positionVid;
    // 归属职务版本Id
    private long jobVid;
    // 归属分组
    private long empgroup;
    // 归属职族
    private long dependencytype;
    // 归属职种
    private long dependency;
    //归属行政组织id
    private long affiliateadminorgid;
    //归属行政组织版本id
    private long affiliateadminorgvid;

    //管理范围
    private long managingScope;
    //管理范围id
	private long managescopeid;
    //管理范围版本id
	private long managescopevid;
    //考勤地点
	private long agreedworkplace;

	//工作地
	private long workplace;
    /**
     * Package-private, with no access modifier, so classes in this package can read and replace
     * the map without the accessors.
     */
    Map<String, Object> initParams;

    /**
     * Returns the stored map itself, so changes the caller makes to it are seen by every other
     * holder of this package.
     */
    public Map<String, Object> getInitParams() {
        return initParams;
    }

    public void setInitParams(Map<String, Object> initParams) {
        this.initParams = initParams;
    }

    /**
     * The period appears twice: this String getter returns the period code, while getAttPeriodId
     * returns a separate Long id, and the two are set independently.
     */
    public String getPerAttPeriodId() {
        return perAttPeriodId;
    }

    public void setPerAttPeriodId(String perAttPeriodId) {
        this.perAttPeriodId = perAttPeriodId;
    }

    /**
     * The begin and end dates are mutable java.util.Date objects returned by reference, so a
     * caller that changes one changes this package too.
     */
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

    /**
     * Plain value with no format check; whatever string the caller stores comes back unchanged.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Date getCalculateDate() {
        return calculateDate;
    }

    public void setCalculateDate(Date calculateDate) {
        this.calculateDate = calculateDate;
    }

    /**
     * Boxed Long, so this returns null when never set; unboxing it into a long at the call site
     * would then throw.
     */
    public Long getAttPersonId() {
        return attPersonId;
    }

    public void setAttPersonId(Long attPersonId) {
        this.attPersonId = attPersonId;
    }

    public Date getOwnDate() {
        return ownDate;
    }

    public void setOwnDate(Date ownDate) {
        this.ownDate = ownDate;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Long getShiftId() {
        return shiftId;
    }

    public void setShiftId(Long shiftId) {
        this.shiftId = shiftId;
    }

    /**
     * Stored separately from attPersonId and attfileBoId; setting one never updates the others.
     */
    public Long getAttFileid() {
        return attFileid;
    }

    public void setAttFileid(Long attFileid) {
        this.attFileid = attFileid;
    }

    public Long getOrg() {
        return org;
    }

    public void setOrg(Long org) {
        this.org = org;
    }

    public Long getDepartment() {
        return department;
    }

    public void setDepartment(Long department) {
        this.department = department;
    }

    public Long getCompany() {
        return company;
    }

    public void setCompany(Long company) {
        this.company = company;
    }

    public Long getPosition() {
        return position;
    }

    public void setPosition(Long position) {
        this.position = position;
    }

    public Long getJob() {
        return job;
    }

    public void setJob(Long job) {
        this.job = job;
    }

    public Long getAttPeriodId() {
        return attPeriodId;
    }

    public void setAttPeriodId(Long attPeriodId) {
        this.attPeriodId = attPeriodId;
    }

    /**
     * From here the version ids and most belonging fields are primitive long, so an unset value
     * reads as 0 rather than null, and 0 cannot be told apart from a stored 0.
     */
    public long getShiftFid() {
        return shiftFid;
    }

    public void setShiftFid(long shiftFid) {
        this.shiftFid = shiftFid;
    }

    public long getDepartmentVid() {
        return departmentVid;
    }

    public void setDepartmentVid(long departmentVid) {
        this.departmentVid = departmentVid;
    }

    public long getCompanyVid() {
        return companyVid;
    }

    public void setCompanyVid(long companyVid) {
        this.companyVid = companyVid;
    }

    public long getPositionVid() {
        return positionVid;
    }

    public void setPositionVid(long positionVid) {
        this.positionVid = positionVid;
    }

    public long getJobVid() {
        return jobVid;
    }

    public void setJobVid(long jobVid) {
        this.jobVid = jobVid;
    }

    /**
     * Boxed like the other person ids, so null means it was never assigned.
     */
    public Long getCalculatorId() {
        return calculatorId;
    }

    public void setCalculatorId(Long calculatorId) {
        this.calculatorId = calculatorId;
    }

    public long getEmpgroup() {
        return empgroup;
    }

    public void setEmpgroup(long empgroup) {
        this.empgroup = empgroup;
    }

    public long getDependencytype() {
        return dependencytype;
    }

    public void setDependencytype(long dependencytype) {
        this.dependencytype = dependencytype;
    }

    public long getDependency() {
        return dependency;
    }

    public void setDependency(long dependency) {
        this.dependency = dependency;
    }

    public long getAffiliateadminorgid() {
        return affiliateadminorgid;
    }

    public void setAffiliateadminorgid(long affiliateadminorgid) {
        this.affiliateadminorgid = affiliateadminorgid;
    }

    public long getAffiliateadminorgvid() {
        return affiliateadminorgvid;
    }

    public void setAffiliateadminorgvid(long affiliateadminorgvid) {
        this.affiliateadminorgvid = affiliateadminorgvid;
    }

	/**
	 * managescopeid and managescopevid are independent of managingScope; each has its own setter.
	 */
	public long getManagescopeid() {
		return managescopeid;
	}

	public void setManagescopeid(long managescopeid) {
		this.managescopeid = managescopeid;
	}

	public long getManagescopevid() {
		return managescopevid;
	}

	public void setManagescopevid(long managescopevid) {
		this.managescopevid = managescopevid;
	}

	public long getAgreedworkplace() {
		return agreedworkplace;
	}

	public void setAgreedworkplace(long agreedworkplace) {
		this.agreedworkplace = agreedworkplace;
	}

	public long getWorkplace() {
		return workplace;
	}

	public void setWorkplace(long workplace) {
		this.workplace = workplace;
	}

    /**
     * Boxed, unlike the primitive attfileBoId below, so the two report an unset value differently:
     * null here, 0 there.
     */
    public Long getAttFileVid() {
        return attFileVid;
    }

    public void setAttFileVid(Long attFileVid) {
        this.attFileVid = attFileVid;
    }

	public long getAttfileBoId() {
		return attfileBoId;
	}

	public void setAttfileBoId(long attfileBoId) {
		this.attfileBoId = attfileBoId;
	}

	public long getManagingScope() {
		return managingScope;
	}

	public void setManagingScope(long managingScope) {
		this.managingScope = managingScope;
	}

	/**
	 * Primitive int, so it reads 0 until a shard index is assigned.
	 */
	public int getShardingIndex() {
		return shardingIndex;
	}

	public void setShardingIndex(int shardingIndex) {
		this.shardingIndex = shardingIndex;
	}

}
