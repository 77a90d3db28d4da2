/*
 * Holds the per-person attendance periods, time-attribution rules, attendance files and admin-org
 * affiliation records loaded for a calculation, and answers date-based lookups over them. A
 * person's period for a date is found by scanning that person's list for a period whose begin and
 * end dates enclose the date. The period's mhsa value then keys the attribution-rule map, and
 * TimeSeqBo picks the rule version for the date. The min and max helpers combine period bounds
 * with file bsed and bsled dates to give the overall date span. The two-argument constructor
 * leaves attFileMap and affiliateAdminOrgMap null.
 */
package kd.wtc.wtes.business.model;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.common.model.attfileauth.AttFile;
import kd.wtc.wtbs.common.model.attfileauth.AttFileHistoryBase;
import kd.wtc.wtbs.common.model.period.PerAttPeriod;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.executor.timeaffiliation.model.TimeAscriptionRule;
import kd.wtc.wtes.common.util.CollectionUtils;

public class AttPeriodTable {

    /**
     *  行政组织 与 归属行政组织信息
     */
    private Map<Long/**行政组织bid*/ , List<Map<String,Object>>> affiliateAdminOrgMap;

    /**
     * 考勤人员的考勤期间
     */
    private Map<Long,List<PerAttPeriod>> perAttPeriodMap;

    /**
     * 考勤归属规则
     */
    private Map<Long,TimeSeqBo<TimeAscriptionRule>> timeAscriptionBoMap;

    /**
     * 档案
     */
    private Map<Long,AttFile> attFileMap;

    /**
     * Leaves attFileMap and affiliateAdminOrgMap null; getAffiliateAdminOrg handles a null map by
     * returning null.
     */
    public AttPeriodTable(Map<Long, List<PerAttPeriod>> perAttPeriodMap, Map<Long, TimeSeqBo<TimeAscriptionRule>> timeAscriptionBoMap) {
        this.perAttPeriodMap = perAttPeriodMap;
        this.timeAscriptionBoMap = timeAscriptionBoMap;
    }

    public AttPeriodTable(Map<Long, List<PerAttPeriod>> perAttPeriodMap, Map<Long, TimeSeqBo<TimeAscriptionRule>> timeAscriptionBoMap,
                          Map<Long, AttFile> attFileMap,
                          Map<Long,List<Map<String,Object>>> affiliateAdminOrgMap){
        this.affiliateAdminOrgMap = affiliateAdminOrgMap;
        this.perAttPeriodMap = perAttPeriodMap;
        this.timeAscriptionBoMap = timeAscriptionBoMap;
        this.attFileMap = attFileMap;
    }

    /**
     * Both ends are inclusive, so a period from 1 to 31 March matches both 1 March and 31 March.
     * If periods overlap, findAny may return any match. The person must have an entry in
     * perAttPeriodMap, because the list is streamed without a null check.
     */
    public Optional<PerAttPeriod> getPerAttPeriodByAttPersonIdAndDate(long attPersonId, Date date) {
        List<PerAttPeriod> perAttPeriodList = perAttPeriodMap.get(attPersonId);
        return perAttPeriodList.stream().filter(perAttPeriod
                -> perAttPeriod.getPerAttBeginDate().compareTo(date) <= 0 && perAttPeriod.getPerAttEndDate().compareTo(date) >= 0).findAny();
    }

    /**
     * Converts the LocalDate with WTCDateUtils.toDate and then applies the same inclusive
     * begin/end match.
     */
    public Optional<PerAttPeriod> getPerAttPeriodByAttPersonIdAndDate(long attPersonId, LocalDate inDate) {
        Date date = WTCDateUtils.toDate(inDate);
        List<PerAttPeriod> perAttPeriodList = perAttPeriodMap.get(attPersonId);
        return perAttPeriodList.stream().filter(perAttPeriod
                -> perAttPeriod.getPerAttBeginDate().compareTo(date) <= 0 && perAttPeriod.getPerAttEndDate().compareTo(date) >= 0).findAny();
    }

    /**
     * Returns the whole time-sequenced rule record with all its versions, not the version for the
     * date; the date only selects the period whose mhsa keys timeAscriptionBoMap. Both a missing
     * period and a missing rule give TimeSeqBo.empty().
     */
    public TimeSeqBo<TimeAscriptionRule> getAscriptionBoByAttPersonIdAndDate(long attPersonId, LocalDate date){
        Optional<PerAttPeriod> optionalPerAttPeriod = getPerAttPeriodByAttPersonIdAndDate(attPersonId, WTCDateUtils.toDate(date));
        if(!optionalPerAttPeriod.isPresent()){
            return TimeSeqBo.empty();
        }
        TimeSeqBo<TimeAscriptionRule> timeAscriptionRuleTimeSeqBo = this.timeAscriptionBoMap.get(optionalPerAttPeriod.get().getMhsa());
        if(timeAscriptionRuleTimeSeqBo == null){
            return TimeSeqBo.empty();
        }
        return timeAscriptionRuleTimeSeqBo;
    }

    /**
     * Follows the same path as getAscriptionBoByAttPersonIdAndDate, then picks the rule version
     * valid on the date. Optional.ofNullable gives an empty result when getVersionByDate returns
     * null.
     */
    public Optional<TimeAscriptionRule> getAscriptionByAttPersonIdAndDate(long attPersonId, LocalDate date){
        Optional<PerAttPeriod> optionalPerAttPeriod = getPerAttPeriodByAttPersonIdAndDate(attPersonId, WTCDateUtils.toDate(date));
        if(!optionalPerAttPeriod.isPresent()){
            return Optional.empty();
        }
        TimeSeqBo<TimeAscriptionRule> timeAscriptionRuleTimeSeqBo = this.timeAscriptionBoMap.get(optionalPerAttPeriod.get().getMhsa());
        if(timeAscriptionRuleTimeSeqBo == null){
            return Optional.empty();
        }
        TimeAscriptionRule timeAscriptionRuleTimeSeq = timeAscriptionRuleTimeSeqBo.getVersionByDate(date);

        return Optional.ofNullable(timeAscriptionRuleTimeSeq);
    }

    /**
     * Returns null for a person who has no entry in the map.
     */
    public List<PerAttPeriod> getPerAttPeriodList(long attPersonId) {
        return this.perAttPeriodMap.get(attPersonId);
    }

    public Map<Long, List<PerAttPeriod>> getPerAttPeriodMap() {
        return perAttPeriodMap;
    }

    public Map<Long, List<Map<String, Object>>> getAffiliateAdminOrgMap() {
        return affiliateAdminOrgMap;
    }

    public Map<Long, AttFile> getAttFileMap() {
        return attFileMap;
    }

    /**
     * Earliest non-null bsed across all attendance files, or null when no file has one.
     */
    private Date getMinAttFileBSed(){
        Optional<AttFile> attFileInfo = attFileMap.values().stream().filter(attFile -> {
            return null != attFile.getBsed();
        }).min(Comparator.comparing(AttFileHistoryBase::getBsed));
        return attFileInfo.filter(Objects::nonNull).map(AttFileHistoryBase::getBsed).orElse(null);
    }

    /**
     * Latest non-null bsled across all attendance files, or null when no file has one.
     */
    private Date getMaxAttFileBSled(){
        Optional<AttFile> attFileInfo = attFileMap.values().stream().filter(attFile -> {
            return null != attFile.getBsled();
        }).max(Comparator.comparing(AttFileHistoryBase::getBsled));
        return attFileInfo.filter(Objects::nonNull).map(AttFileHistoryBase::getBsled).orElse(null);
    }

    /**
     * Finds the latest non-null end date in each person's list, then the latest across all lists,
     * and compares it with the latest file bsled. The later date wins, and a tie goes to the
     * period date. For example, a latest period end of 30 June and a latest bsled of 31 Dec gives
     * 31 Dec. With no period end date at all, the bsled value is passed to
     * WTCDateUtils.toLocalDate even when it is null.
     */
    public LocalDate getMaxAttPeriodEndDate(){
        Optional<PerAttPeriod> attPeriodMax = perAttPeriodMap.values().stream()
                .map(value -> value.stream().filter(perAttPeriod -> {
                    return null != perAttPeriod.getPerAttEndDate();
                }).max(Comparator.comparing(PerAttPeriod::getPerAttEndDate))).filter(Optional::isPresent)
                .map(Optional::get).max(Comparator.comparing(PerAttPeriod::getPerAttEndDate));
        Date maxAttFileBSled = getMaxAttFileBSled();
        if(attPeriodMax.isPresent() && null != attPeriodMax.get().getPerAttEndDate()){
            if(null == maxAttFileBSled){
                return WTCDateUtils.toLocalDate(attPeriodMax.get().getPerAttEndDate());
            }
            return WTCDateUtils.toLocalDate(attPeriodMax.get().getPerAttEndDate().getTime() >= maxAttFileBSled.getTime() ?
                    attPeriodMax.get().getPerAttEndDate() : maxAttFileBSled);
        }
        return WTCDateUtils.toLocalDate(maxAttFileBSled);
    }

    /**
     * Mirrors getMaxAttPeriodEndDate with minimums: the earlier of the earliest period begin date
     * and the earliest file bsed wins, and a tie goes to the period date. For example, 1 March
     * against 1 January gives 1 January. With no period begin date, the bsed value alone is
     * converted, even when it is null.
     */
    public LocalDate getMinAttPeriodBeginDate(){
        Optional<PerAttPeriod> attPeriodMin = perAttPeriodMap.values().stream()
                .map(value -> value.stream().filter(perAttPeriod -> {
                    return null != perAttPeriod.getPerAttBeginDate();
                }).min(Comparator.comparing(PerAttPeriod::getPerAttBeginDate))).filter(Optional::isPresent)
                .map(Optional::get).min(Comparator.comparing(PerAttPeriod::getPerAttBeginDate));
        Date minAttFileBSed = getMinAttFileBSed();
        if(attPeriodMin.isPresent() && null != attPeriodMin.get().getPerAttBeginDate()){
            if(null == minAttFileBSed){
                return WTCDateUtils.toLocalDate(attPeriodMin.get().getPerAttBeginDate());
            }
            return WTCDateUtils.toLocalDate(attPeriodMin.get().getPerAttBeginDate().getTime() <= minAttFileBSed.getTime() ?
                    attPeriodMin.get().getPerAttBeginDate() : minAttFileBSed);
        }
        return WTCDateUtils.toLocalDate(minAttFileBSed);
    }

    /**
     * 获取行政组织在指定日期所处的归属信息
     */
    public Map<String,Object> getAffiliateAdminOrg(Long adminOrgBoId, LocalDate date){
        // Null when the two-argument constructor was used.
        if(null == affiliateAdminOrgMap){
            return null;
        }
        //获取该行政组织的所有归属子集
        List<Map<String,Object>> affiliateAdminOrgList = affiliateAdminOrgMap.get(adminOrgBoId);
        if(CollectionUtils.isNotEmpty(affiliateAdminOrgList)){
            //匹配日期落在 bsed 与 bsled 之间的归属记录
            Date endDate = WTCDateUtils.toDate(date);
            // Inclusive on both bsed and bsled. Each record must hold Date values under those two
            // keys, because they are cast without checks. If records overlap, findAny may return
            // any of them.
            Map<String,Object> dyn = affiliateAdminOrgList.stream().filter(affiliateAdminOrg ->
                    endDate.compareTo((Date) affiliateAdminOrg.get("bsed")) >= 0
                            && endDate.compareTo((Date)affiliateAdminOrg.get("bsled")) <= 0).findAny().orElse(null);
            return dyn;
        }
        return null;
    }

}
