/*
 * Builds per-period attendance totals from attendance records. It gathers person and per-person
 * period ids from the requests and queries record rows whose item type is "2" or "3". It sums each
 * row's valuelong per per-person period and attendance item, and creates one new total object per
 * group, filled from the person's history and the attendance file. Finally it stamps the modifier
 * and time, resets the six operation flags, and sets the frozen state from the info held for each
 * attendance file. Control runs from sumBatch through saveAttTotal, queryAttRecordData,
 * groupAndTransToDy and then updateFroze.
 */
package kd.wtc.wtes.business.attperiod;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.utils.DateUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.model.attendperson.AttendPersonHisResult;
import kd.wtc.wtbs.business.model.attendperson.CmpEmp;
import kd.wtc.wtbs.business.model.attendperson.ContrWorkLoc;
import kd.wtc.wtbs.business.model.attendperson.EmpPosOrgRel;
import kd.wtc.wtbs.common.enums.AttrecordOperEnmus;
import kd.wtc.wtbs.common.model.attfileauth.AgreedLocation;
import kd.wtc.wtbs.common.model.attfileauth.AttFile;
import kd.wtc.wtbs.common.model.period.PerAttPeriod;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.model.AttPeriodTable;
import kd.wtc.wtes.business.model.attendperson.AttendPersonData;
import kd.wtc.wtes.business.model.attendperson.AttendPersonModel;
import kd.wtc.wtes.business.service.IAttPersonInfoService;
import kd.wtc.wtes.business.service.impl.AttPersonInfoServiceImpl;
import kd.wtc.wtes.business.support.TieAppContextHelper;
import kd.wtc.wtes.business.wtteinfo.WtteInfoQueryService;
import kd.wtc.wtes.common.util.CollectionUtils;

/**
 * 汇总过程实现类(汇总维度:考勤项目id、考勤期间id、人员id)
 *
 */
public class AttPeriodSummaryServiceImpl implements AttPeriodSummaryService {

    private static final Log LOGGER = LogFactory.getLog(AttPeriodSummaryServiceImpl.class);

    /**
     * 汇总结果的冻结、锁定、确认、入库、发布、推送等操作标记字段
     */
    private static final String[] WTTE_INFO_MORE_STRS = new String[]{"frozen", "lock", "confirm", "storage",
            "release", "push"};
    /**
     * Record field whose values are added up into each total's "value".
     */
    private static final String VALUELONG = "valuelong";
    private static final String STR_VERSION = "versionid";
    /**
     * Separator that joins a per-person period id and an attendance item id into one group key,
     * for example "101&&202"; groupAndTransToDy splits on it to recover the period id.
     */
    private static final String APPEND = "&&";
    /**
     * Columns read from each attendance record, joined with commas for the query;
     * groupAndTransToDy reads attitemid and attitemvid through their ".id" sub-fields.
     */
    private static final String[] SELECTS = new String[]{
            "personid",
            "attperattperiodid",
            "perattperiodid",
            "orgid",
            "company",
            "department",
            "positionid",
            "jobid",
            "attitemtype",
            "attitemid",
            VALUELONG,
            "perperiodbegindate",
            "perperiodenddate",
            "attitemvid",
            "attitemid",
            "owndate",
            "managingscope",
            "jobvid",
            "companyvid",
            "departmentvid",
            "positionvid",
            "managescopeid",
            "managescopevid",
            "affiliateadminorgid",
            "affiliateadminorgvid",
            "reckoner",
            "empgroup",
            "dependency",
            "dependencytype",
            "agreedworkplace",
            "workplace",
            "attfileid",
            "attfilevid"
    };

    /**
     * Returns the newly built totals, or an empty list when no record produced a total.
     */
    @Override
    public List<DynamicObject> sumBatch(String version, AttPeriodTable attPeriodTable, List<AttPeriodSummaryRequest> attPeriodSummaryRequestList, List<DynamicObject> preResult) {
        return saveAttTotal(version, attPeriodTable, attPeriodSummaryRequestList, preResult);
    }

    /**
     * Collects the persons and periods from the requests, reads their records, groups them into
     * totals, then applies operator and frozen data to the totals.
     */
    private List<DynamicObject> saveAttTotal(String version, AttPeriodTable attPeriodTable,
            List<AttPeriodSummaryRequest> attPeriodSummaryRequestList, List<DynamicObject> prevResult) {
        LOGGER.info("AttPeriodSummaryServiceImpl_beigin_version_{}", version);
        Map<Long, List<PerAttPeriod>> perAttPeriodMap = attPeriodTable.getPerAttPeriodMap();
        // An empty period map is only logged; the run goes on.
        if (CollectionUtils.isEmpty(perAttPeriodMap)) {
            LOGGER.warn("AttPeriodSummaryServiceImpl_not_find_PerattPeroid_version_{}", version);
        }
        // Sizes taken from the period map are only capacity hints.
        List<Long> personIds = Lists.newArrayListWithExpectedSize(perAttPeriodMap.size());
        Set<String> periodSets = Sets.newHashSetWithExpectedSize(perAttPeriodMap.size());
        // Each request adds its person id, parsed from a string, and all of its per-person period
        // ids; a non-numeric id makes Long.valueOf throw NumberFormatException.
        for (AttPeriodSummaryRequest request : attPeriodSummaryRequestList) {
            personIds.add(Long.valueOf(request.getAttPersonId()));
            periodSets.addAll(request.getAttPeriodIds());
        }
        // One person can appear in several requests, so ids are de-duplicated before querying.
        personIds = personIds.stream().distinct().collect(Collectors.toList());
        HRBaseServiceHelper attRecordService = new HRBaseServiceHelper("wtdtd_attrecord");
        List<DynamicObject> recordList = queryAttRecordData(personIds, periodSets, attRecordService);
        List<DynamicObject> allDy = groupAndTransToDy(version, recordList, personIds, attPeriodTable);
        // With nothing to total, the run returns early and skips the frozen-info lookup.
        if (CollectionUtils.isEmpty(allDy)) {
            LOGGER.warn("AttPeriodSummaryServiceImpl_not_find_date_periodSet_{};personIds_{}", periodSets, personIds);
            return allDy;
        }
        // Distinct file ids let the frozen info be fetched in a single call for all totals.
        List<Long> attFileBoIds = allDy.stream().map(dy -> dy.getLong("attfileid")).distinct().collect(Collectors.toList());
        updateFroze(attFileBoIds, allDy);
        return allDy;
    }

    /**
     * The three filters are combined, so a row must match the requested periods, the requested
     * persons and an item type of "2" or "3".
     */
    private List<DynamicObject> queryAttRecordData(List<Long> personIds, Set<String> periodSets, HRBaseServiceHelper attRecordService) {
        QFilter[] qFilters = new QFilter[3];
        qFilters[0] = new QFilter("attperattperiodid", "in", periodSets);
        qFilters[1] = new QFilter("personid", "in", personIds);
        qFilters[2] = new QFilter("attitemid.itemtype", "in", Arrays.asList("2", "3"));
        return Arrays.asList(attRecordService.query(String.join(",", SELECTS), qFilters));
    }
    /**
     * For every total, sets the current user and time and resets all six flags to NO. Then, if its
     * attendance file has info, it either stops for a locked period or sets the frozen flag.
     */
    private void updateFroze(List<Long> attFileIds, List<DynamicObject> allDy) {

        WtteInfoQueryService wtteInfoQueryService = TieAppContextHelper.getBean("wtteinfoqueryservice", WtteInfoQueryService.class);
        Map<Long, Map<String, Object>> longMapMap = wtteInfoQueryService.queryAllWtteInfoByAttFileBoId(attFileIds);

        // One timestamp is shared by all totals in the batch.
        Date now = new Date();
        for (DynamicObject dy : allDy) {
            dy.set("modifier", RequestContext.get().getUserId());
            dy.set("modifytime", now);
            for (String str : WTTE_INFO_MORE_STRS) {
                dy.set(str, AttrecordOperEnmus.NO.getNumber());
            }
            // A file with no info leaves every flag at NO.
            Long attFileId = dy.getLong("attfileid");
            Map<String, Object> wtteinfoModel = longMapMap.get(attFileId);
            if (wtteinfoModel != null) {
                // 开始时间.
                Date beginDate = dy.getDate("perperiodbegindate");
                Date endDate = dy.getDate("perperiodenddate");
                Date lockTo = (Date) wtteinfoModel.get("lockto");
                // A period counts as locked when lockto falls on the same day as the period end or
                // later; locked rows skip the frozen step, so frozen stays NO.
                boolean isLock = lockTo != null && (lockTo.after(endDate) || DateUtils.isSameDay(lockTo, endDate));
                if (isLock) {
                    continue;
                }
                boolean isFrozen = false;
                // Frozen only when the period's begin and end fall on the same days as the file's
                // frozen start and end; any missing date leaves it not frozen.
                if (beginDate != null && endDate != null && wtteinfoModel.get("frozenstartdate") != null && wtteinfoModel.get("frozenenddate") != null) {
                    isFrozen = DateUtils.isSameDay(beginDate, (Date) wtteinfoModel.get("frozenstartdate")) &&
                            DateUtils.isSameDay(endDate, (Date) wtteinfoModel.get("frozenenddate"));
                }
                dy.set("frozen", isFrozen ? AttrecordOperEnmus.YES.getNumber() : AttrecordOperEnmus.NO.getNumber());
                // The freezer and freeze time are copied only for frozen rows.
                if (isFrozen) {
                    dy.set("frozenerid", wtteinfoModel.get("frozenerid"));
                    dy.set("frozentime", wtteinfoModel.get("frozentime"));
                }
            }
        }
    }

    /**
     * Groups records by period-and-item key and turns each group into one total object; groups
     * whose person has no model at the effective end date are dropped.
     */
    private List<DynamicObject> groupAndTransToDy(String version, List<DynamicObject> recordList, List<Long> personIds, AttPeriodTable attPeriodTable) {
        // Example: two rows under key "101&&202" with valuelong 1.5 and 2.5 give a total value of
        // 4.0.
        Map<String, BigDecimal> sumMap = recordList.stream().collect(Collectors.groupingBy(dy -> dy.getString("attperattperiodid") + APPEND + dy.getString("attitemid.id"),
                Collectors.reducing(BigDecimal.ZERO, dy -> dy.getBigDecimal(VALUELONG), BigDecimal::add)));
        // Uses the same key as sumMap, so every key in sumMap has a record here. The row with the
        // largest attitemvid id supplies the item type, item ids and reckoner.
        Map<String, Optional<DynamicObject>> attItemMap = recordList.stream().collect(Collectors.groupingBy(dy -> dy.getString("attperattperiodid") + APPEND + dy.getString("attitemid.id"),
                Collectors.maxBy(Comparator.comparingLong(dy -> dy.getLong("attitemvid.id")))));
        MainEntityType mainEntityType = MetadataServiceHelper.getDataEntityType("wtctd_attperiodtotal");
        Map<Long, AttFile> attFileMap = attPeriodTable.getAttFileMap();
        Set<String> keySet = sumMap.keySet();
        Map<String, PerAttPeriod> perPeriodMap = getPerAttPeriodMap(attPeriodTable);
        // Person history is loaded once for all persons, spanning the earliest period begin to the
        // latest period end in the table.
        AttendPersonData attendPersonData = getPersonData(personIds, attPeriodTable.getMinAttPeriodBeginDate(), attPeriodTable.getMaxAttPeriodEndDate());
        List<DynamicObject> resList = Lists.newArrayListWithExpectedSize(keySet.size());
        Date date = new Date();
        for (Map.Entry<String, BigDecimal> entry : sumMap.entrySet()) {
            // The part before the separator is the per-person period id.
            String perPeriodId = entry.getKey().split(APPEND)[0];
            PerAttPeriod perAttPeriod = perPeriodMap.get(perPeriodId);
            AttFile attFile = attFileMap.get(perAttPeriod.getFileId());
            // The effective end date is the earlier of the period end and the file's bsled. If
            // bsled comes first, person data is read at bsled.
            LocalDate endDate = WTCDateUtils.toLocalDate(perAttPeriod.getPerAttEndDate().getTime() <= attFile.getBsled().getTime() ? perAttPeriod.getPerAttEndDate() : attFile.getBsled());

            // Without a person model at the effective end date, this group yields no total.
            AttendPersonModel personModel = attendPersonData.getByBidAndDate(perAttPeriod.getPersonId(), endDate);
            if (null != personModel) {
                DynamicObject resDyn = new DynamicObject(mainEntityType);
                resDyn.set(STR_VERSION, version);
                resDyn.set("value", entry.getValue());
                resDyn.set("personid", perAttPeriod.getPersonId());
                resDyn.set("attperattperiodid", perPeriodId);
                resDyn.set("perattperiodid", perAttPeriod.getAttPeriodId());
                //管理范围
                CmpEmp cmpEmp = personModel.getCmpEmpByDate(endDate);
                // With no management-scope record at the end date, the scope ids and managingScope
                // are stored as 0.
                resDyn.set("managescopeid", cmpEmp == null ? 0L : cmpEmp.getBid());
                resDyn.set("managescopevid", cmpEmp == null ? 0L : cmpEmp.getId());
                resDyn.set("managingScope", cmpEmp == null ? Long.valueOf("0") : cmpEmp.getManagingScope());
                //约定工作地点
                resDyn.set("agreedworkplace", 0L);
                ContrWorkLoc contrWorkLoc = personModel.getContrWorkLoc();
                if (contrWorkLoc != null) {
                    AgreedLocation agreedLocation = contrWorkLoc.getAgreedLocation();
                    if (agreedLocation != null) {
                        resDyn.set("agreedworkplace", agreedLocation.getId());
                    }
                }

                Map<Long, List<EmpPosOrgRel>> empPosOrgRelMap = personModel.getEmpPosOrgRelMap();
                //人员信息
                Optional<EmpPosOrgRel> optional = empPosOrgRelMap.values().stream()
                        .map(cmpEmpInfo -> cmpEmpInfo.stream()
                                .filter(empPosOrg -> empPosOrg.getBid() == attFile.getEmpPosOrgRel().getBoid())
                                .findFirst().orElse(null))
                        .filter(Objects::nonNull).findFirst();

                if (optional.isPresent()) {
                    EmpPosOrgRel empPosOrgRel = optional.get();

                    resDyn.set("company",
                            empPosOrgRel.getCompanyModel() == null ? 0L : empPosOrgRel.getCompanyModel().getBid());
                    resDyn.set("companyvid",
                            empPosOrgRel.getCompanyModel() == null ? 0L : empPosOrgRel.getCompanyModel().getId());
                    resDyn.set("department",
                            empPosOrgRel.getAdminOrgModel() == null ? 0L : empPosOrgRel.getAdminOrgModel().getBid());
                    resDyn.set("departmentvid",
                            empPosOrgRel.getAdminOrgModel() == null ? 0L : empPosOrgRel.getAdminOrgModel().getId());
                    resDyn.set("positionid",
                            empPosOrgRel.getPositionModel() == null ? 0L : empPosOrgRel.getPositionModel().getBid());
                    resDyn.set("positionvid",
                            empPosOrgRel.getPositionModel() == null ? 0L : empPosOrgRel.getPositionModel().getId());
                    resDyn.set("jobid",
                            empPosOrgRel.getJobModel() == null ? 0L : empPosOrgRel.getJobModel().getBid());
                    resDyn.set("jobvid",
                            empPosOrgRel.getJobModel() == null ? 0L : empPosOrgRel.getJobModel().getId());
                }
                // These fields come straight from the attendance file rather than from person
                // history.
                resDyn.set("orgid", attFile.getOrg().getBoid());

                resDyn.set("empgroup", attFile.getEmpGroup().getBoid());
                resDyn.set("dependency", attFile.getDependency().getBoid());
                resDyn.set("dependencytype", attFile.getDependencyType().getBoid());
                resDyn.set("affiliateadminorgid", attFile.getAffiliateAdminOrg().getBoid());
                Map<String, Object> affiliateAdminOrg = attPeriodTable.getAffiliateAdminOrg(attFile.getAffiliateAdminOrg().getBoid(),endDate);
                // Stored as 0 when no version of the affiliate admin org is found for the end
                // date.
                resDyn.set("affiliateadminorgvid", null == affiliateAdminOrg ? 0 : affiliateAdminOrg.get("id"));
                // Never empty, because attItemMap has an entry for every sumMap key.
                DynamicObject attItem = attItemMap.get(entry.getKey()).get();
                resDyn.set("attitemtype", attItem.get("attitemtype"));
                resDyn.set("attitemid", attItem.getLong("attitemid.id"));
                resDyn.set("attitemvid", attItem.getLong("attitemvid.id"));
                resDyn.set("reckoner", attItem.get("reckoner"));
                // The full period dates are stored, not the end date clipped to bsled.
                resDyn.set("perperiodbegindate", perAttPeriod.getPerAttBeginDate());
                resDyn.set("perperiodenddate", perAttPeriod.getPerAttEndDate());
                resDyn.set("workplace", attFile.getWorkPlace().getBoid());
                resDyn.set("attfileid", attFile.getBoid());
                resDyn.set("attfilevid", attFile.getVid());
                // Set here at build time; updateFroze later overwrites it on every returned total.
                resDyn.set("modifytime", date);
                resList.add(resDyn);
            }
        }
        return resList;
    }

    /**
     * Loads the person service bean, falling back to a new AttPersonInfoServiceImpl. It wraps the
     * history result so models can be looked up by bid and date.
     */
    private AttendPersonData getPersonData(List<Long> personIds, LocalDate fromDate, LocalDate toDate) {
        IAttPersonInfoService attPersonInfoService = TieAppContextHelper.getBean("IAttPersonInfoService", AttPersonInfoServiceImpl::new);
        AttendPersonHisResult attendPersonHisResult = attPersonInfoService.getAttendPersonModelResult(personIds, fromDate, toDate);
        return AttendPersonData.of(attendPersonHisResult);
    }

    /**
     * Flattens the per-person period lists into one map keyed by per-person period id. The outer
     * key is not used, and if the same id appears twice the later entry wins.
     */
    private Map<String, PerAttPeriod> getPerAttPeriodMap(AttPeriodTable attPeriodTable) {
        Map<Long, List<PerAttPeriod>> attPeriodMap = attPeriodTable.getPerAttPeriodMap();
        Map<String, PerAttPeriod> perPeriodMap = Maps.newHashMapWithExpectedSize(attPeriodMap.size());
        for (Map.Entry<Long, List<PerAttPeriod>> entry : attPeriodMap.entrySet()) {
            for (PerAttPeriod perAttPeriod : entry.getValue()) {
                perPeriodMap.put(perAttPeriod.getId(), perAttPeriod);
            }
        }
        return perPeriodMap;
    }
}
