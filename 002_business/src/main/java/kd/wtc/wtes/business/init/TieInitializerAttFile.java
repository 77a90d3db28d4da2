/*
 * Builds the attendance-file cabinet for the requested persons and date range. It loads the
 * attendance-file version rows for the range, then batch-loads the schedule rows for plans, card
 * numbers, modes, periods and time zones, keyed by file boid, together with the affiliated
 * admin-org version rows. The plan ids that those rows reference, plus each plan type's default
 * id, are resolved once into an AttFilePlanPackage of plan sequences. Each file version becomes an
 * AttFileModel that carries its schedule lists. Versions sharing a boid are merged into one
 * TimeSeqBo, and these are grouped per person. Time-zone rows must be in the shared schedule map
 * before any model is built, because every entry-list helper reads its key without a null check.
 */
package kd.wtc.wtes.business.init;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.history.service.WTCHisServiceHelper;
import kd.wtc.wtbs.business.model.attfile.AttFileScheduleEntity;
import kd.wtc.wtbs.business.timeseq.TimeSeqAvailableBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtbs.business.web.WTCAttFileService;
import kd.wtc.wtbs.business.web.file.schedule.AttFileScheduleServiceImpl;
import kd.wtc.wtbs.common.enums.AttFilePlanEnum;
import kd.wtc.wtbs.common.enums.AttFileScheduleEnum;
import kd.wtc.wtbs.common.enums.AttModeEnum;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.model.AttFileCabinet;
import kd.wtc.wtes.business.model.AttFileModel;
import kd.wtc.wtes.business.model.AttFilePlanPackage;
import kd.wtc.wtes.business.model.ExAttPackage;
import kd.wtc.wtes.business.model.TimeZone;
import kd.wtc.wtes.business.model.VaAttPackage;
import kd.wtc.wtes.business.model.attconfig.AttPlan;
import kd.wtc.wtes.business.model.rlid.IncrDecrPlan;
import kd.wtc.wtes.business.service.AttFileAttPlanImpl;
import kd.wtc.wtes.business.service.AttFileExPlanImpl;
import kd.wtc.wtes.business.service.AttFileIncrDecrPlanImpl;
import kd.wtc.wtes.business.service.AttFileVaPlanImpl;

public class TieInitializerAttFile implements TieParamInitializer {

    private static final Log logger = LogFactory.getLog(TieInitializerAttFile.class);
    /**
     * These four plan types are the ones resolved into plan sequences. Their signs are also the
     * keys under which plan schedule rows are queried and read back. Iteration order over this
     * HashSet is not fixed, and nothing below depends on it.
     */
    private static final Set<AttFilePlanEnum> planEnumSet = Sets.newHashSetWithExpectedSize(16);

    static {
        planEnumSet.add(AttFilePlanEnum.VP);
        planEnumSet.add(AttFilePlanEnum.IDP);
        planEnumSet.add(AttFilePlanEnum.EXS);
        planEnumSet.add(AttFilePlanEnum.ATT);
    }

    @Override
    public InitParamResult init(InitParamRequest initRequest) {
        List<Long> attPersonIds = initRequest.getAttPersonIds();
        logger.info("init attFile initRequest attPersonIds {},startDate{},endDate{}", attPersonIds, initRequest.getStartDate(),
                initRequest.getEndDate());
        // Each returned row is one file version: "boid" is shared by the versions of one file, and
        // "id" is used as the version id.
        DynamicObjectCollection attFileDyCollection = WTCAttFileService.queryAttFiles(attPersonIds, WTCDateUtils.toDate(initRequest.getStartDate()),
                WTCDateUtils.toDate(initRequest.getEndDate()));
        // When there are no file rows, an empty cabinet is returned before any org, schedule or
        // plan query runs.
        if (attFileDyCollection.isEmpty()) {
            return InitParamResult.success(new AttFileCabinet(Collections.emptyMap()));
        }
        Map<Long, List<DynamicObject>> affiliateAdminOrgVidMap = queryAffiliateAdminOrgVid(attFileDyCollection);
        List<Long> attFileIds = attFileDyCollection.stream().map(attFileDy -> attFileDy.getLong("boid")).collect(Collectors.toList());
        logger.info("init attFile attFileIds {}", JSON.toJSONString(attFileIds));
        // The four plan signs and the CARD, MODE and PERIOD keys go into one query. Its result
        // maps each key to that kind's rows, grouped by file boid.
        List<String> planList = planEnumSet.stream().map(AttFilePlanEnum::getSign).collect(Collectors.toList());
        planList.addAll(Arrays.asList(AttFileScheduleEnum.CARD.getKey(), AttFileScheduleEnum.MODE.getKey(), AttFileScheduleEnum.PERIOD.getKey()));
        AttFileScheduleServiceImpl instance = AttFileScheduleServiceImpl.getInstance();
        Map<String, Map<Long, List<DynamicObject>>> scheduleMap = instance.queryAttFileSchedule(planList, attFileIds);
        // Time-zone rows come from a separate query and are stored in the same map under the TZ
        // key. This must happen before model building, since getTimeZoneEntryList dereferences
        // that key directly.
        loadTimeZone(scheduleMap, attFileIds);
        // The plan package is built once for all files, so each plan id is loaded a single time
        // and shared by every model that references it.
        AttFilePlanPackage attFilePlanPackage = setAttFilePlanMap(initRequest, attFileDyCollection, scheduleMap);
        // Rows are grouped by person and then by boid. For example, person 7 with versions 1001
        // and 1002 of boid 100 and one version of boid 200 gets a list of two TimeSeqBo: one built
        // from two models and one from a single model.
        Map<Long, List<DynamicObject>> attFileDyMap = attFileDyCollection.stream().collect(Collectors.groupingBy(dynamicObject -> dynamicObject.getLong("attperson.id")));
        Map<Long, List<TimeSeqBo<AttFileModel>>> attFileTimeSeqBoMap = Maps.newHashMapWithExpectedSize(attFileDyMap.size());
        for (Map.Entry<Long, List<DynamicObject>> entries : attFileDyMap.entrySet()) {
            Long attPersonId = entries.getKey();
            List<DynamicObject> attFileOnePersonDyList = entries.getValue();
            Map<Long, List<DynamicObject>> attFileOneBoDyMap = attFileOnePersonDyList.stream().collect(Collectors.groupingBy(dynamicObject -> dynamicObject.getLong("boid")));
            List<TimeSeqBo<AttFileModel>> attFileOnePersonTimeSeqBoList = Lists.newArrayListWithExpectedSize(attFileOneBoDyMap.size());
            for (Map.Entry<Long, List<DynamicObject>> attFileEntries : attFileOneBoDyMap.entrySet()) {
                List<DynamicObject> boFileDyList = attFileEntries.getValue();
                List<AttFileModel> oneBoAttFileModelList = Lists.newArrayListWithExpectedSize(boFileDyList.size());
                for (DynamicObject file : boFileDyList) {
                    // Appends one model per version row, and the filled list is then merged by
                    // ofMultiTimeSeq.
                    getOneAttFileTimeSeqBo(oneBoAttFileModelList, file, attFilePlanPackage, scheduleMap, affiliateAdminOrgVidMap);
                }
                TimeSeqBo<AttFileModel> attFileOneTimeSeqBo = TimeSeqBo.ofMultiTimeSeq(oneBoAttFileModelList);
                attFileOnePersonTimeSeqBoList.add(attFileOneTimeSeqBo);
            }
            attFileTimeSeqBoMap.put(attPersonId, attFileOnePersonTimeSeqBoList);
        }
        logger.info("init attFile result {}",JSON.toJSONString(attFileTimeSeqBoMap));
        return InitParamResult.success(new AttFileCabinet(attFileTimeSeqBoMap));
    }

    private void loadTimeZone(Map<String, Map<Long, List<DynamicObject>>> scheduleMap, List<Long> attFileIds) {
        // If the map already holds a TZ entry, put replaces it with this result.
        Map<Long, List<DynamicObject>> timeZoneListMap = AttFileScheduleServiceImpl.getInstance().queryAttFileSchedule(
                attFileIds, AttFileScheduleEnum.TZ, true);
        scheduleMap.put(AttFileScheduleEnum.TZ.getKey(), timeZoneListMap);
    }

    private Map<Long, List<DynamicObject>> queryAffiliateAdminOrgVid(final DynamicObjectCollection attFileDyCollection) {
        // Starts from the helper's validity filter and narrows it to the affiliated admin-org
        // boids of all files. Duplicate ids in the in-list only repeat values.
        QFilter qFilter = WTCHisServiceHelper.validQFilter();
        List<Long> ids = attFileDyCollection.stream().map(attFileDy -> attFileDy.getLong("affiliateadminorg.id")).collect(Collectors.toList());
        qFilter.and("boid", "in", ids);
        HRBaseServiceHelper helper = new HRBaseServiceHelper("haos_adminorghr");
        DynamicObject[] dys = helper.queryOriginalArray("id, boid, bsed, bsled", new QFilter[] { qFilter });
        // Maps each org boid to its version rows (id, boid, bsed, bsled). A file whose org has no
        // matching rows later receives null as affiliateAdminOrgVid.
        return Arrays.stream(dys).collect(Collectors.groupingBy(dy -> dy.getLong("boid")));
    }

    private AttFilePlanPackage setAttFilePlanMap(InitParamRequest initRequest, DynamicObjectCollection attFileDyCollection,
                                                 Map<String, Map<Long, List<DynamicObject>>> scheduleMap) {
        AttFilePlanPackage attFilePlanPackage = new AttFilePlanPackage();
        LocalDate startDate = initRequest.getStartDate();
        LocalDate endDate = initRequest.getEndDate();

        for (AttFilePlanEnum attFilePlanEnum : planEnumSet) {
            // Ids are collected into a set, so a plan referenced by many files or rows is loaded
            // once.
            Set<Long> planSetIds = Sets.newHashSetWithExpectedSize(16);
            // 加上人员档案缺省的方案id
            planSetIds.add(attFilePlanEnum.getDefaultPlanId());

            // For each file, the rows under this plan's sign and the file's boid give plan ids,
            // read from the field named by getEntityId. A file with no such rows adds nothing.
            attFileDyCollection.forEach(dynamicObject -> {
                // The schedule map must contain this plan's sign key, because the chained get has
                // no null check.
                List<DynamicObject> scheduleList = scheduleMap.get(attFilePlanEnum.getSign()).get(dynamicObject.getLong("boid"));
                if (scheduleList == null) {
                    return;
                }
                planSetIds.addAll(scheduleList.stream().map(object -> object.getLong(attFilePlanEnum.getEntityId())).collect(Collectors.toSet()));
            });
            //根据planSetIds根据planEnum枚举来设置不同的类型的map
            if (planSetIds.isEmpty()) {
                continue;
            }
            // Each plan type has its own loader that returns, per plan id, that plan's sequence
            // over startDate..endDate. The result goes into the matching slot of the package, and
            // getOneAttFileTimeSeqBo reads that slot back by the same plan type.
            switch (attFilePlanEnum) {
                case VP:
                    AttFileVaPlanImpl vaPlanImpl = new AttFileVaPlanImpl();
                    Map<Long, TimeSeqAvailableBo<VaAttPackage>> attFileVaSeqMap = vaPlanImpl.getAttFilePlanSeq(planSetIds, startDate, endDate);
                    attFilePlanPackage.setAttFileVpMap((Map) attFileVaSeqMap);
                    break;
                case EXS:
                    AttFileExPlanImpl exPlanImpl = new AttFileExPlanImpl();
                    Map<Long, TimeSeqAvailableBo<ExAttPackage>> attFileExSeqMap = exPlanImpl.getAttFilePlanSeq(planSetIds, startDate, endDate);
                    attFilePlanPackage.setAttFileExpMap((Map) attFileExSeqMap);
                    break;
                case IDP:
                    AttFileIncrDecrPlanImpl incrDecrPlanImpl = new AttFileIncrDecrPlanImpl();
                    Map<Long, TimeSeqBo<IncrDecrPlan>> attFileIncrDecrSeqMap = incrDecrPlanImpl.getAttFilePlanSeq(planSetIds, startDate, endDate);
                    attFilePlanPackage.setAttFileIdpMap(attFileIncrDecrSeqMap);
                    break;
                case ATT:
                    AttFileAttPlanImpl attFileAttPlan = new AttFileAttPlanImpl();
                    Map<Long, TimeSeqBo<AttPlan>> attFilePlanSeqMap = attFileAttPlan.getAttFilePlanSeq(planSetIds, startDate, endDate);
                    attFilePlanPackage.setAttFileAttMap(attFilePlanSeqMap);
                    break;
                default:
                    break;
            }
        }
        return attFilePlanPackage;
    }

    private void getOneAttFileTimeSeqBo(List<AttFileModel> onePersonAttFileModelList, DynamicObject file, AttFilePlanPackage attFilePlanPackage,
                                        Map<String, Map<Long, List<DynamicObject>>> scheduleMap, Map<Long, List<DynamicObject>> affiliateAdminOrgVidMap) {
        long attPersonId = file.getLong("attperson.id");
        // Sets the version identity: bsed and bsled become the sequence range, boid the business
        // id, and id the version id.
        TimeSeqInfoImpl fileTimeSeqEntity = TimeSeqInfoImpl.with()
                .bsed(WTCDateUtils.toLocalDate(file.getDate("bsed")))
                .blsed(WTCDateUtils.toLocalDate(file.getDate("bsled")))
                .bid(file.getLong("boid")).vid(file.getLong("id"))
                .number(file.getString("number"))
                .build();
        // Each helper returns an empty list, never null, when the file's boid has no rows of that
        // kind.
        List<AttFileScheduleEntity<AttModeEnum>> attModesList = getModeEntryList(file, scheduleMap);
        List<AttFileScheduleEntity<TimeZone>> timeZoneList = getTimeZoneEntryList(file, scheduleMap);
        List<AttFileScheduleEntity<String>> attCardList = getCardEntryList(file, scheduleMap);
        List<AttFileScheduleEntity<TimeSeqBo<VaAttPackage>>> attVaPlanList = getPlanEntryList(file,
                attFilePlanPackage.getAttFileVpMap(), AttFilePlanEnum.VP, scheduleMap);
        List<AttFileScheduleEntity<TimeSeqBo<ExAttPackage>>> attExsPlanList = getPlanEntryList(file,
                attFilePlanPackage.getAttFileExpMap(), AttFilePlanEnum.EXS, scheduleMap);
        List<AttFileScheduleEntity<TimeSeqBo<IncrDecrPlan>>> attIdPlanList = getPlanEntryList(file,
                attFilePlanPackage.getAttFileIdpMap(), AttFilePlanEnum.IDP, scheduleMap);
        List<AttFileScheduleEntity<TimeSeqBo<AttPlan>>> attAttPlanList = getPlanEntryList(file,
                attFilePlanPackage.getAttFileAttMap(), AttFilePlanEnum.ATT, scheduleMap);

        //get attFileModel
        AttFileModel attFileModel = AttFileModel.withTimeSeq(fileTimeSeqEntity)
                .attPersonId(attPersonId)
                .startDate(WTCDateUtils.toLocalDate(file.getDate("startdate")))
                .endDate(WTCDateUtils.toLocalDate(file.getDate("enddate")))
                .dependency(file.getString("dependency.name"))
                .dependencyId(file.getLong("dependency.id"))
                .orgId(file.getLong("org.id"))
                .empposorgrelId(file.getLong("empposorgrel.id"))
                .cmpempId(file.getLong("cmpemp.id"))
                .adminOrgId(file.getLong("empposorgrel.adminorg.id"))
                .companyId(file.getLong("cmpemp.company.id"))
                .jobId(file.getLong("empposorgrel.job.id"))
                .positionId(file.getLong("empposorgrel.position.id"))
                .affiliateAdminOrgBid(file.getLong("affiliateadminorg.id"))
                .affiliateAdminOrgVid(affiliateAdminOrgVidMap.get(file.getLong("affiliateadminorg.id")))
                .empGroup(file.getLong("empgroup.id"))
                .dependencyType(file.getLong("dependencytype.id"))
                .workplace(file.getLong("workplace.id"))
                .attCardList(attCardList)
                .attModesList(attModesList)
                .timeZoneList(timeZoneList)
                .attExPackageList(attExsPlanList)
                .attVaPackageList(attVaPlanList)
                .attIdPackageList(attIdPlanList)
                .attAttPackageList(attAttPlanList)
                .number(file.getString("number"))
                .build();
        // The model is added to the caller's list rather than returned, so the caller can collect
        // all versions of one boid before merging.
        onePersonAttFileModelList.add(attFileModel);
    }

    /**
     * Each TZ row of the file's boid becomes an entry dated by the row's bsed and bsled, with a
     * TimeZone built from tz.timedif and tz.id.
     */
    private List<AttFileScheduleEntity<TimeZone>> getTimeZoneEntryList(DynamicObject file, Map<String, Map<Long, List<DynamicObject>>> scheduleMap) {
        String key = AttFileScheduleEnum.TZ.getKey();
        List<DynamicObject> scheduleDys = scheduleMap.get(key).get(file.getLong("boid"));
        // The capacity of 1 for missing rows is only a sizing hint, and the list returned in that
        // case is empty.
        int size = scheduleDys == null ? 1 : scheduleDys.size();
        List<AttFileScheduleEntity<TimeZone>> timeZoneList = Lists.newArrayListWithExpectedSize(size);

        if (CollectionUtils.isEmpty(scheduleDys)) {
            return timeZoneList;
        }
        for (DynamicObject timeZone : scheduleDys) {
            AttFileScheduleEntity<TimeZone> timeZoneEntryEntity = AttFileScheduleEntity.<TimeZone>with()
                    .id(timeZone.getLong("id"))
                    .startDate(WTCDateUtils.toLocalDate(timeZone.getDate("bsed")))
                    .endDate(WTCDateUtils.toLocalDate(timeZone.getDate("bsled")))
                    .entity(new TimeZone(timeZone.getInt("tz.timedif"), timeZone.getLong("tz.id")))
                    .build();
            timeZoneList.add(timeZoneEntryEntity);
        }
        return timeZoneList;
    }

    private Long getTimeResolveId(DynamicObject file, AttFilePlanEnum mhs) {
        DynamicObjectCollection entryDyArr = file.getDynamicObjectCollection(mhs.getEntityEntry()) ;
        return entryDyArr.isEmpty() ? null : ((DynamicObject) entryDyArr.get(0)).getDynamicObject(3).getLong("id");
    }

    /**
     * Plan schedule rows are dated by their startdate and enddate fields. Card, mode and time-zone
     * rows are dated by bsed and bsled instead.
     */
    private <T> List<AttFileScheduleEntity<T>> getPlanEntryList(DynamicObject file, Map<Long, T> map,
                                                                AttFilePlanEnum attFilePlanEnum, Map<String, Map<Long, List<DynamicObject>>> scheduleMap) {
        List<DynamicObject> scheduleDys = scheduleMap.get(attFilePlanEnum.getSign()).get(file.getLong("boid"));
        int size = scheduleDys == null ? 1 : scheduleDys.size();
        List<AttFileScheduleEntity<T>> attPlanList = Lists.newArrayListWithExpectedSize(size);
        if (scheduleDys == null ||scheduleDys.isEmpty()) {
            return attPlanList;
        }
        for (DynamicObject scheduleDy : scheduleDys) {
            //getPackageFromMap
            long planId = scheduleDy.getLong(attFilePlanEnum.getEntityId());
            // The sequence is looked up in the package map by plan id. If no sequence was loaded
            // for that id, the entry is built with a null entity.
            T obj = map.get(planId);
            AttFileScheduleEntity<T> planEntryEntity = AttFileScheduleEntity.<T>with()
                    .id(scheduleDy.getLong("id"))
                    .startDate(WTCDateUtils.toLocalDate(scheduleDy.getDate("startdate")))
                    .endDate(WTCDateUtils.toLocalDate(scheduleDy.getDate("enddate")))
                    .entity(obj)
                    .build();
            attPlanList.add(planEntryEntity);
        }
        return attPlanList;
    }

    /**
     * Each card entry's entity is the string held in the row field whose name equals the CARD key.
     */
    private List<AttFileScheduleEntity<String>> getCardEntryList(DynamicObject file, Map<String, Map<Long, List<DynamicObject>>> scheduleMap) {
        String key = AttFileScheduleEnum.CARD.getKey();
        List<DynamicObject> scheduleDys = scheduleMap.get(key).get(file.getLong("boid"));
        int size = scheduleDys == null ? 1 : scheduleDys.size();
        List<AttFileScheduleEntity<String>>  attCardList = Lists.newArrayListWithExpectedSize(size);

        if (CollectionUtils.isEmpty(scheduleDys)) {
            return attCardList;
        }
        for (DynamicObject card : scheduleDys) {
            AttFileScheduleEntity<String> cardEntryEntity = AttFileScheduleEntity.<String>with()
                    .id(card.getLong("id"))
                    .startDate(WTCDateUtils.toLocalDate(card.getDate("bsed")))
                    .endDate(WTCDateUtils.toLocalDate(card.getDate("bsled")))
                    .entity(card.getString(key))
                    .build();
            attCardList.add(cardEntryEntity);
        }
        return attCardList;
    }


    /**
     * Each mode entry's entity comes from converting the row field named by the MODE key through
     * AttModeEnum.of.
     */
    private List<AttFileScheduleEntity<AttModeEnum>> getModeEntryList(DynamicObject file, Map<String, Map<Long, List<DynamicObject>>> scheduleMap) {
        String key = AttFileScheduleEnum.MODE.getKey();
        List<DynamicObject> scheduleDys = scheduleMap.get(key).get(file.getLong("boid"));
        int size = scheduleDys == null ? 1 : scheduleDys.size();
        List<AttFileScheduleEntity<AttModeEnum>> attModesList = Lists.newArrayListWithExpectedSize(size);

        if (CollectionUtils.isEmpty(scheduleDys)) {
            return attModesList;
        }
        for (DynamicObject mode : scheduleDys) {
            AttFileScheduleEntity<AttModeEnum> modeEntryEntity = AttFileScheduleEntity.<AttModeEnum>with()
                    .id(mode.getLong("id"))
                    .startDate(WTCDateUtils.toLocalDate(mode.getDate("bsed")))
                    .endDate(WTCDateUtils.toLocalDate(mode.getDate("bsled")))
                    .entity(AttModeEnum.of(mode.getString(key)))
                    .build();
            attModesList.add(modeEntryEntity);
        }
        return attModesList;
    }

    @Override
    public String category() {
        // The category string returned for this initializer.
        return "ATT_FILE";
    }
}
