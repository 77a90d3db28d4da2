/*
 * Holds one attendance person's file data for a calculation period and answers questions about it
 * for a given day. A Builder fills the identity and organisation fields and several schedule lists
 * of dated segments, then build hands over the finished model. The Builder comes from withTimeSeq,
 * which passes time-sequence info to the superclass, or from Builder.withNonTimeSeq, which does
 * not. Each per-date getter scans one list for a segment whose start and end dates both include
 * the day. For the plan lists it then asks that segment's TimeSeqBo for the version valid on the
 * same day. The affiliated admin-org lookup works the same way over maps the builder makes from
 * DynamicObject rows.
 */
package kd.wtc.wtes.business.model;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.business.model.attfile.AttFileScheduleEntity;
import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtbs.common.enums.AttModeEnum;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.model.attconfig.AttPlan;
import kd.wtc.wtes.business.model.rlid.IncrDecrPlan;
import kd.wtc.wtes.common.lang.WtesBizException;

/**
 * description: 用于考勤档案分段计算
 */
public class AttFileModel extends AbstractTimeSeqVersion {

    /**
     * Primitive long, so it reads 0 until set; the builder setter takes a Long and unboxes it into
     * this field.
     */
    private long attPersonId;
    /**
     * The per-date getters below never check their argument against this start date or against
     * endDate; they only consult the segment lists.
     */
    private LocalDate startDate;
    private LocalDate endDate;
    private String dependency;
    private Long dependencyId;
    private Long orgId;
    private Long adminOrgId;
    private Long companyId;
    private Long cmpempId;
    private Long empposorgrelId;
    private Long jobId;
    private Long positionId;
    private Long affiliateAdminOrgBid;
    /**
     * One map per affiliated admin-org row, with keys id, bsed and bsled as filled by
     * Builder.affiliateAdminOrgVid, and read back by getAffiliateAdminOrgVid(LocalDate).
     */
    private List<Map<String,Object>> affiliateAdminOrgVid;
    private Long empGroup;
    private Long dependencyType;
    private Long workplace;
    private Long timeResolveId;

    //out
    private List<AttFileScheduleEntity<AttModeEnum>> attModesList;
    /**
     * Each list holds dated segments, each with its own start and end date and a payload; a
     * segment covers a day when both ends include it.
     */
    private List<AttFileScheduleEntity<String>> attCardList;
    private List<AttFileScheduleEntity<TimeZone>> timeZoneList;
    /**
     * The four package lists wrap a TimeSeqBo per segment, so a lookup first picks a segment by
     * date and then a version inside it by the same date.
     */
    private List<AttFileScheduleEntity<TimeSeqBo<VaAttPackage>>> attVaPackageList;
    private List<AttFileScheduleEntity<TimeSeqBo<ExAttPackage>>> attExPackageList;
    private List<AttFileScheduleEntity<TimeSeqBo<IncrDecrPlan>>> attIdPackageList;
    private List<AttFileScheduleEntity<TimeSeqBo<AttPlan>>> attAttPackageList;

    public long getAttPersonId() {
        return attPersonId;
    }

    public String getDependency() {
        return dependency;
    }

    public List<AttFileScheduleEntity<AttModeEnum>> getAttModesList() {
        return attModesList;
    }

    public List<AttFileScheduleEntity<String>> getAttCardList() {
        return attCardList;
    }

    public List<AttFileScheduleEntity<TimeZone>> getTimeZoneList() {
        return timeZoneList;
    }

    public List<AttFileScheduleEntity<TimeSeqBo<VaAttPackage>>> getAttVaPackageList() {
        return attVaPackageList;
    }

    public List<AttFileScheduleEntity<TimeSeqBo<ExAttPackage>>> getAttExPackageList() {
        return attExPackageList;
    }

    public List<AttFileScheduleEntity<TimeSeqBo<IncrDecrPlan>>> getAttIdPackageList() {
        return attIdPackageList;
    }

    public List<AttFileScheduleEntity<TimeSeqBo<AttPlan>>> getAttAttPackageList() {
        return attAttPackageList;
    }

    /**
     * Used by Builder.withNonTimeSeq for models built without time-sequence info.
     */
    protected AttFileModel() { }

    protected AttFileModel(TimeSeqInfo timeSeqEntity) {
        super(timeSeqEntity);
    }
    /**
     * The time-sequence info reaches the superclass constructor before any builder setter runs.
     */
    public static AttFileModel.Builder withTimeSeq(TimeSeqInfoImpl timeSeqEntity) {
        return new AttFileModel.Builder(new AttFileModel(timeSeqEntity));
    }

    public Long getAffiliateAdminOrgBid() {return affiliateAdminOrgBid;}

    public Long getEmpGroup() {return empGroup;}

    public Long getDependencyType() {return dependencyType;}

    public List<Map<String,Object>> getAffiliateAdminOrgVid() {return affiliateAdminOrgVid;}

    public Long getDependencyId() {return dependencyId;}

    public LocalDate getEndDate() {return endDate;}

    public static class Builder {

        /**
         * Model under construction; build sets this to null, so a setter called after build throws
         * NullPointerException and cannot change the returned model.
         */
        private AttFileModel attFileModel;

        public static Builder withNonTimeSeq() {
            return new Builder(new AttFileModel());
        }

        protected Builder(AttFileModel attFileModel) {
            this.attFileModel = attFileModel;
        }

        public Builder orgId(Long orgId) {
            this.attFileModel.orgId = orgId;
            return this;
        }
        public Builder adminOrgId(Long adminOrgId) {
            this.attFileModel.adminOrgId = adminOrgId;
            return this;
        }
        /**
         * id and number are fields inherited from AbstractTimeSeqVersion, written directly here.
         */
        public Builder id(long id) {
            this.attFileModel.id = id;
            return this;
        }
        public Builder number(String number) {
            this.attFileModel.number = number;
            return this;
        }
        public Builder companyId(Long companyId) {
            this.attFileModel.companyId =  companyId;
            return this;
        }
        public Builder cmpempId(Long cmpempId) {
            this.attFileModel.cmpempId =  cmpempId;
            return this;
        }
        public Builder empposorgrelId(Long empposorgrelId) {
            this.attFileModel.empposorgrelId =  empposorgrelId;
            return this;
        }
        public Builder jobId(Long jobId) {
            this.attFileModel.jobId =  jobId;
            return this;
        }
        public Builder positionId(Long positionId) {
            this.attFileModel.positionId =  positionId;
            return this;
        }
        public Builder dependency(String dependency) {
            this.attFileModel.dependency = dependency;
            return this;
        }
        public Builder workplace(Long workplace) {
            this.attFileModel.workplace = workplace;
            return this;
        }

        /**
         * 考勤人员id
         * @param attPersonId 考勤人员id
         */
        public Builder attPersonId(Long attPersonId) {
            // Auto-unboxing into the primitive field: a null argument throws NullPointerException.
            this.attFileModel.attPersonId = attPersonId;
            return this;
        }

        /**
         * 计算周期开始时间
         * @param startDate 计算周期开始时间
         */
        public Builder startDate(LocalDate startDate) {
            this.attFileModel.startDate = startDate;
            return this;
        }

        /**
         * 计算周期结束时间
         * @param endDate 计算周期结束时间
         */
        public Builder endDate(LocalDate endDate) {
            this.attFileModel.endDate = endDate;
            return this;
        }

        public Builder affiliateAdminOrgBid(Long affiliateAdminOrgBid) {
            this.attFileModel.affiliateAdminOrgBid = affiliateAdminOrgBid;
            return this;
        }

        public Builder affiliateAdminOrgVid(List<DynamicObject> affiliateAdminOrgVidList) {
            //转为Map方便使用
            if (null != affiliateAdminOrgVidList) {
                List<Map<String, Object>> list = Lists.newArrayListWithExpectedSize(affiliateAdminOrgVidList.size());
                for (DynamicObject affiliateAdminOrgVid : affiliateAdminOrgVidList) {
                    // The keys id, bsed and bsled are the names getAffiliateAdminOrgVid(LocalDate)
                    // reads back; bsed and bsled are stored as java.util.Date for its comparisons.
                    Map<String, Object> map = Maps.newHashMapWithExpectedSize(3);
                    map.put("id", affiliateAdminOrgVid.getLong("id"));
                    map.put("bsed", affiliateAdminOrgVid.getDate("bsed"));
                    map.put("bsled", affiliateAdminOrgVid.getDate("bsled"));
                    list.add(map);
                }
                this.attFileModel.affiliateAdminOrgVid = list;
            }
            return this;
        }


        public Builder empGroup(Long empGroup) {
            this.attFileModel.empGroup = empGroup;
            return this;
        }

        public Builder dependencyType(Long dependencyType) {
            this.attFileModel.dependencyType = dependencyType;
            return this;
        }

        public Builder dependencyId(Long dependencyId) {
            this.attFileModel.dependencyId = dependencyId;
            return this;
        }

        public Builder timeResolveId(Long timeResolveId) {
            this.attFileModel.timeResolveId = timeResolveId;
            return this;
        }

        /**
         * 所属考勤方式
         * @param attModesList 所属考勤方式
         */
        public Builder attModesList(List<AttFileScheduleEntity<AttModeEnum>> attModesList) {
            // The list is stored as given, not copied, so later changes to it by the caller show
            // up in lookups; the other list setters behave the same.
            this.attFileModel.attModesList = attModesList;
            return this;
        }

        /**
         * 考勤时区
         * @param timeZoneList 考勤时区
         */
        public Builder timeZoneList(List<AttFileScheduleEntity<TimeZone>> timeZoneList) {
            this.attFileModel.timeZoneList = timeZoneList;
            return this;
        }

        /**
         * 考勤卡号
         * @param attCardList 考勤卡号
         */
        public Builder attCardList(List<AttFileScheduleEntity<String>> attCardList) {
            this.attFileModel.attCardList = attCardList;
            return this;
        }

        /**
         * 不定时方案套
         * @param attVaPackageList 不定时方案套
         */
        public Builder attVaPackageList(List<AttFileScheduleEntity<TimeSeqBo<VaAttPackage>>> attVaPackageList) {
            this.attFileModel.attVaPackageList = attVaPackageList;
            return this;
        }


        /**
         * 弹性方案套
         * @param attExPackageList 弹性方案套
         */
        public Builder attExPackageList(List<AttFileScheduleEntity<TimeSeqBo<ExAttPackage>>> attExPackageList) {
            this.attFileModel.attExPackageList = attExPackageList;
            return this;
        }

        /**
         * 增减方案集合
         * @param attIdPackageList 增减方案集合
         */
        public Builder attIdPackageList(List<AttFileScheduleEntity<TimeSeqBo<IncrDecrPlan>>> attIdPackageList) {
            this.attFileModel.attIdPackageList = attIdPackageList;
            return this;
        }


        /**
         * 公式方案集合
         * @param attAttPackageList 公式方案集合
         */
        public Builder attAttPackageList(List<AttFileScheduleEntity<TimeSeqBo<AttPlan>>> attAttPackageList) {
            this.attFileModel.attAttPackageList = attAttPackageList;
            return this;
        }


        /**
         * Hands the model out once; a second build call returns null.
         */
        public AttFileModel build() {
            AttFileModel tmp = this.attFileModel;
            this.attFileModel = null;
            return tmp;
        }

    }

    public AttModeEnum getAttMode(LocalDate inDate) {
        Objects.requireNonNull(inDate);
        // Both ends are inclusive: a segment from day 1 to day 10 covers day 1 and day 10 as well
        // as the days between. If segments overlap, findAny does not fix which covering one is
        // used.
        Optional<AttFileScheduleEntity<AttModeEnum>> any = this.attModesList.stream()
            .filter(data -> data.getStartDate().compareTo(inDate) <= 0 && data.getEndDate().compareTo(inDate) >= 0)
            .findAny();
        // A day outside every segment gives null rather than an exception.
        return any.map(AttFileScheduleEntity::getEntity).orElse(null);
    }

    public AttModeEnum getAttModeMust(LocalDate inDate) {
        Objects.requireNonNull(inDate);
        Optional<AttFileScheduleEntity<AttModeEnum>> any = this.attModesList.stream()
            .filter(data -> data.getStartDate().compareTo(inDate) <= 0 && data.getEndDate().compareTo(inDate) >= 0)
            .findAny();
        // Same lookup as getAttMode, but a day outside every segment raises WtesBizException
        // naming that day.
        return any.map(AttFileScheduleEntity::getEntity).orElseThrow(() -> new WtesBizException("Could not get att mode in " + inDate));
    }

    public String getAttCard(LocalDate inDate) {
        Objects.requireNonNull(inDate);
        Optional<AttFileScheduleEntity<String>> any = this.attCardList.stream()
            .filter(data -> data.getStartDate().compareTo(inDate) <= 0 && data.getEndDate().compareTo(inDate) >= 0)
            .findAny();
        return any.map(AttFileScheduleEntity::getEntity).orElse(null);
    }

    public TimeZone getTimeZone(LocalDate inDate) {
        Objects.requireNonNull(inDate);
        Optional<AttFileScheduleEntity<TimeZone>> any = this.timeZoneList.stream()
            .filter(data -> data.getStartDate().compareTo(inDate) <= 0 && data.getEndDate().compareTo(inDate) >= 0)
            .findAny();
        return any.map(AttFileScheduleEntity::getEntity).orElse(null);
    }

    public VaAttPackage getAttVaPackage(LocalDate inDate) {
        Objects.requireNonNull(inDate);
        Optional<AttFileScheduleEntity<TimeSeqBo<VaAttPackage>>> any = this.attVaPackageList.stream()
            .filter(data -> data.getStartDate().compareTo(inDate) <= 0 && data.getEndDate().compareTo(inDate) >= 0)
            .findAny();
        // A covering segment whose entity is null yields null; otherwise its TimeSeqBo resolves
        // the version for the same day.
        return any.map(data -> data.getEntity() != null ? data.getEntity().getVersionByDate(inDate) : null).orElse(null);
    }

    public ExAttPackage getAttExPackage(LocalDate inDate) {
        Objects.requireNonNull(inDate);
        Optional<AttFileScheduleEntity<TimeSeqBo<ExAttPackage>>> any = this.attExPackageList.stream()
            .filter(data -> data.getStartDate().compareTo(inDate) <= 0 && data.getEndDate().compareTo(inDate) >= 0)
            .findAny();
        return any.map(data -> data.getEntity() != null ? data.getEntity().getVersionByDate(inDate) : null).orElse(null);
    }

    public IncrDecrPlan getIncrDecrPlan(LocalDate inDate) {
        Objects.requireNonNull(inDate);
        Optional<AttFileScheduleEntity<TimeSeqBo<IncrDecrPlan>>> any = this.attIdPackageList.stream()
            .filter(data -> data.getStartDate().compareTo(inDate) <= 0 && data.getEndDate().compareTo(inDate) >= 0)
            .findAny();
        return any.map(data -> data.getEntity() != null ? data.getEntity().getVersionByDate(inDate) : null).orElse(null);
    }

    public AttPlan getAttPlan(LocalDate inDate) {
        Objects.requireNonNull(inDate);
        // This list may be left unset by the builder, in which case no plan is returned.
        if (this.attAttPackageList == null) {
            return null;
        }
        Optional<AttFileScheduleEntity<TimeSeqBo<AttPlan>>> any = this.attAttPackageList.stream()
            .filter(data -> data.getStartDate().compareTo(inDate) <= 0 && data.getEndDate().compareTo(inDate) >= 0)
            .findAny();
        return any.map(data -> data.getEntity() != null ? data.getEntity().getVersionByDate(inDate) : null).orElse(null);
    }

    public Long getAffiliateAdminOrgVid(LocalDate inDate) {
        Objects.requireNonNull(inDate);
        // Converted to java.util.Date because the stored bsed and bsled values are Dates taken
        // from the DynamicObject rows.
        Date date = WTCDateUtils.toDate(inDate);
        // Missing data is reported as 0L rather than null, both here and when no row matches.
        if (affiliateAdminOrgVid == null || affiliateAdminOrgVid.size() == 0) {
            return 0L;
        }
        // A row matches when bsed <= date <= bsled, both ends inclusive; if rows overlap, findAny
        // does not fix which one is chosen.
        Map<String, Object> matched = affiliateAdminOrgVid.stream().filter(affiliateAdminOrg -> (date.compareTo((Date) affiliateAdminOrg.get("bsed")) >= 0)
                && (date.compareTo((Date) affiliateAdminOrg.get("bsled")) <= 0) ).findAny().orElse(null);
        // The id is read through toString and parsed back to a Long; the builder stored it with
        // getLong.
        return matched == null ? 0L : Long.parseLong(matched.get("id").toString());
    }

    public Long getOrgId() {return orgId;}
    public Long getAdminOrgId() {return adminOrgId;}
    public Long getCompanyId() {return companyId;}
    public Long getJobId() {return jobId;}
    public Long getPositionId() {return positionId;}
    public Long getTimeResolveId() {return timeResolveId;}
    public Long getCmpempId() {
        return cmpempId;
    }
    public Long getEmpposorgrelId() {
        return empposorgrelId;
    }
    public Long getWorkplace() {
        return workplace;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

}
