/*
 * Writes calculated attendance items as wtdtd_attrecord rows and, when an app parameter is on,
 * also as wtdtd_attrecordhis history rows. storeBatch loads WTTE info for every attendance file in
 * the batch with one query. For each package it skips the package if the person's lock date
 * reaches the package date; otherwise each model becomes one current row and one history row.
 * Delete filters built from the whole package list clear old current rows before the new rows are
 * saved, while history rows are only ever added.
 */
package kd.wtc.wtes.business.storage;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.param.AppParam;
import kd.bos.login.utils.DateUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtes.business.model.AttRecordModel;
import kd.wtc.wtes.business.model.DataPackageInfo;
import kd.wtc.wtes.business.service.IDataPackageStoreService;
import kd.wtc.wtes.business.support.TieAppContextHelper;
import kd.wtc.wtes.business.util.WtesHRBaseTimeWatchUtil;
import kd.wtc.wtes.business.wtteinfo.WtteInfoQueryService;
import kd.wtc.wtes.common.constants.CalcReportConstants;

/**
 * 考勤记录存储
 */
public class AttRecordSaveServiceImpl implements IDataPackageStoreService {

    /**
     * Helper for the current-record entity, created under this class name plus the entity key and
     * shared by all instances.
     */
    private static HRBaseServiceHelper attRecordService = WtesHRBaseTimeWatchUtil.create(new StringBuilder()
            .append(AttRecordSaveServiceImpl.class.getName()).append(".").append("wtdtd_attrecord")
            .toString(), "wtdtd_attrecord");

    /**
     * Helper for the history entity; only saveRecoredHis writes through it, and nothing in this
     * class deletes from it.
     */
    private static HRBaseServiceHelper attRecordHisService = WtesHRBaseTimeWatchUtil.create(new StringBuilder()
            .append(AttRecordSaveServiceImpl.class.getName()).append(".").append("wtdtd_attrecordhis")
            .toString(), "wtdtd_attrecordhis");

    /**
     * 应用id
     */
    private static final String APP_ID = AppMetadataCache.getAppInfo("wtte").getId();

    /**
     * Reads the wtte app parameters for the current request's organization from the parameter
     * cache and returns the checkboxfield value, which storeBatch uses to decide whether history
     * rows are saved.
     */
    private static Boolean ckeckAppParam(){
        AppParam appParam = new AppParam(APP_ID, RequestContext.get().getOrgId());
        Map<String, Object> params = SystemParamServiceHelper.loadAppParameterFromCache(appParam);
        return (Boolean) params.get("checkboxfield");
    }
    /**
     * Runs one delete per filter before saving, so stale rows for the recalculated persons, dates
     * and versions are gone before the new rows arrive. The save is skipped when the collection is
     * empty, but the deletes still run.
     */
    public void saveRecored( DynamicObjectCollection collection,List<QFilter> qFilterList ) {
        if (qFilterList != null && !qFilterList.isEmpty()) {
            for (QFilter qFilter : qFilterList){
                attRecordService.deleteByFilter(new QFilter[]{qFilter});
            }
        }
        if (!collection.isEmpty()){
            attRecordService.save(collection);
        }
    }

    /**
     * Saves without deleting anything first, so each stored batch adds to the history table.
     */
    public void saveRecoredHis( DynamicObjectCollection collectionhis ) {
        attRecordHisService.save(collectionhis);
    }

    /**
     * 存储package包的数据
     * */
    @Override
    public void storeBatch(List<RecordAndPackageWrapper> recordAndPackageWrapperList) {
        // An empty batch returns at once, with no WTTE query, no deletes and no saves.
        if (recordAndPackageWrapperList.isEmpty()){
            return;
        }
        DynamicObjectCollection collection = new DynamicObjectCollection();
        DynamicObjectCollection collectionhis = new DynamicObjectCollection();
        // One lookup covers the whole batch: the attendance file ids of all packages are queried
        // together, and the resulting map is reused for every package.
        Map<Long, Map<String, Object>> personWtteMap = getPersonWtteMap(getAttBoIds(recordAndPackageWrapperList));
        for ( RecordAndPackageWrapper recordAndPackageWrapper : recordAndPackageWrapperList) {
            getData(recordAndPackageWrapper, collection, collectionhis, personWtteMap);
        }
        // The filters come from the full package list, including packages that getData skipped for
        // a lock date. They use owndate as the date field, personid as the person field and
        // versionid as the version field.
        Map<String, Map<String, Tuple<QFilter, List<Long>>>> needClearMapNew = StorageUtil.genralNeedClearMapWithPackList(recordAndPackageWrapperList, "owndate");
        List<QFilter> qFilterList = StorageUtil.transferQFilterList(needClearMapNew,
                "personid","versionid");
        // Current rows are replaced first; history rows are saved only when the app parameter is
        // true.
        saveRecored(collection,qFilterList);
        if (ckeckAppParam()){
            saveRecoredHis(collectionhis);
        }
    }

    @Override
    public void deleteRecoredAfterErrorDate(Long attPersionId, Date errorDate) {
        // When StorageUtil returns a null filter, the table is left untouched.
        QFilter qFilter = StorageUtil.generalErrorDateSql(attPersionId, errorDate, "personid", "owndate");
        if (qFilter != null){
            attRecordService.deleteByFilter(new QFilter[]{qFilter});
        }
    }

    /**
     * Returns one id per package, in list order; duplicates are kept and passed to the query as
     * they are.
     */
    private List<Long> getAttBoIds(List<RecordAndPackageWrapper> recordAndPackageWrapperList) {
        return recordAndPackageWrapperList.stream().map(e -> {
            DataPackageInfo packageInfo = e.getPackageInfo();
            return packageInfo.getAttFileid();
        }).collect(Collectors.toList());
    }

    /**
     * The WTTE map is looked up by the package's person id. If a lock date exists and falls on or
     * after the package date, the package adds no rows: with the lock on day 10, packages dated
     * day 10 or earlier are skipped and a package dated day 11 is stored. With no map entry or no
     * lock date, the package is stored.
     */
    private void getData(RecordAndPackageWrapper recordAndPackageWrapper, DynamicObjectCollection collection,
                         DynamicObjectCollection collectionhis, Map<Long, Map<String, Object>> personWtteMap) {
        List<AttRecordModel> list = recordAndPackageWrapper.getList();
        DataPackageInfo packageInfo = recordAndPackageWrapper.getPackageInfo();
        Long attPersonId = packageInfo.getAttPersonId();
        Date ownDate = packageInfo.getOwnDate();
        Map<String, Object> wtteInfoModel = personWtteMap.get(attPersonId);
        if (wtteInfoModel != null){
            Date lockTo = (Date) wtteInfoModel.get("lockto");
            //若锁定日期大于等于日期，不生成考勤记录
            if (lockTo != null && (lockTo.after(ownDate) || DateUtils.isSameDay(lockTo, ownDate))){
               return;
            }
        }
        makeData(list, collection, collectionhis, attPersonId, ownDate, packageInfo);
    }

    /**
     * 获取人员WTTEINFO的map
     * */
    private Map<Long, Map<String, Object>> getPersonWtteMap(List<Long> attFileIdList){
        WtteInfoQueryService wtteInfoQueryService = TieAppContextHelper
                .getBean("wtteinfoqueryservice", WtteInfoQueryService.class);
        return wtteInfoQueryService.queryAllWtteInfoByAttFileBoId(attFileIdList);
    }

    /**
     * Package-level fields are read once and copied to every row, so all rows of one package share
     * person, organization, date, shift, organization-structure ids and their version ids; only
     * the per-model fields vary. Each model yields exactly one current row and one history row,
     * even though the history collection is saved only when the app parameter is on.
     */
    private void makeData(List<AttRecordModel> list, DynamicObjectCollection collection,
                          DynamicObjectCollection collectionhis, Long attPersonId,
                          Date ownDate, DataPackageInfo packageInfo){
        Long org = packageInfo.getOrg();
        Long shiftId = packageInfo.getShiftId();
        Long department = packageInfo.getDepartment();
        Long company = packageInfo.getCompany();
        String mode = packageInfo.getMode();
        Long position = packageInfo.getPosition();
        Long job = packageInfo.getJob();
        String version = packageInfo.getVersion();
        Long attFileid = packageInfo.getAttFileid();
        Long attFileVid = packageInfo.getAttFileVid();
        Date calculateDate = packageInfo.getCalculateDate();
        Long calculatorId = packageInfo.getCalculatorId();
        Long attPeriodId = packageInfo.getAttPeriodId();
        String perAttPeriodId = packageInfo.getPerAttPeriodId();
        Date perAttBeginDate = packageInfo.getPerAttBeginDate();
        Date perAttEndDate = packageInfo.getPerAttEndDate();
        long departmentVid = packageInfo.getDepartmentVid();
        long companyVid = packageInfo.getCompanyVid();
        long positionVid = packageInfo.getPositionVid();
        long jobVid = packageInfo.getJobVid();
        long shiftFid = packageInfo.getShiftFid();
        long managingScope = packageInfo.getManagingScope();
        long managescopeid = packageInfo.getManagescopeid();
        long managescopeVid = packageInfo.getManagescopevid();
        long affiliateadminorgid = packageInfo.getAffiliateadminorgid();
        long affiliateadminorgvid = packageInfo.getAffiliateadminorgvid();
        long empgroup = packageInfo.getEmpgroup();
        long dependency = packageInfo.getDependency();
        long dependencytype = packageInfo.getDependencytype();
        long workplace = packageInfo.getWorkplace();
        long agreedworkplace = packageInfo.getAgreedworkplace();
        for (AttRecordModel model : list) {
            // BusinessDataServiceHelper creates a new object for each entity key, one pair per
            // model.
            DynamicObject dyn = BusinessDataServiceHelper.newDynamicObject("wtdtd_attrecord");
            DynamicObject dynhis = BusinessDataServiceHelper.newDynamicObject("wtdtd_attrecordhis");
            Boolean originalItem = model.getOriginalItem();
            Long attItemId = model.getAttItemId();
            BigDecimal value = model.getValue();
            Integer valueSecond = model.getValueSecond();
            String valueString = model.getValueString();
            Long timeBuckId = model.getTimeBuckId();
            String dateAttribute = model.getDateAttribute();
            long attItemFid = model.getAttItemFid();
            dyn.set("personid", attPersonId);
            dyn.set("orgid", org);
            dyn.set("owndate", ownDate);
            dyn.set("datetype", dateAttribute);
            // Original items are stored as type 0 and all others as type 1; the history row uses
            // the same coding.
            dyn.set("attitemtype", originalItem ? "0" : "1");
            dyn.set("attitemid", attItemId);
            dyn.set("value", value);
            dyn.set("valuesecond", valueSecond);
            dyn.set("valuestring", valueString);
            // valuelong is the numeric value of valueString, so "12.5" gives 12.5; null, and the ""
            // that the router gives items it cannot format, give 0.
            dyn.set("valuelong", valueString == null || valueString.isEmpty() ? 0D : Double.parseDouble(valueString));
            dyn.set("shiftid", shiftId);
            dyn.set("department", department);
            dyn.set("company", company);
            dyn.set("positionid", position);
            dyn.set("jobid", job);
            dyn.set("mode", mode);
            dyn.set("versionid", version);
            // The model's time bucket id is stored in sourceattitemids.
            dyn.set("sourceattitemids", timeBuckId);
            dyn.set("attfileid", attFileid);
            dyn.set("attfilevid", attFileVid);
            dyn.set("calculatedate", calculateDate);
            // The calculator id fills creator, modifier and reckoner alike.
            dyn.set("creator", calculatorId);
            dyn.set("modifier", calculatorId);
            dyn.set("perattperiodid", attPeriodId);
            dyn.set("attperattperiodid", perAttPeriodId);
            dyn.set("perperiodbegindate", perAttBeginDate);
            dyn.set("perperiodenddate", perAttEndDate);
            dyn.set("companyvid", companyVid);
            dyn.set("departmentvid", departmentVid);
            dyn.set("jobvid", jobVid);
            dyn.set("positionvid", positionVid);
            dyn.set("attitemvid", attItemFid);
            dyn.set("shiftvid", shiftFid);
            dyn.set("managingscope", managingScope);
            dyn.set("managescopeid", managescopeid);
            dyn.set("managescopevid", managescopeVid);
            dyn.set("affiliateadminorgid", affiliateadminorgid);
            dyn.set("affiliateadminorgvid", affiliateadminorgvid);
            dyn.set("empgroup", empgroup);
            dyn.set("dependency", dependency);
            dyn.set("dependencytype", dependencytype);
            dyn.set("agreedworkplace", agreedworkplace);
            dyn.set("workplace", workplace);
            dyn.set("reckoner", calculatorId);
            // Both timestamps come from the model's calculation date, not from the package's
            // calculateDate, which goes to calculatedate instead.
            dyn.set("modifytime", model.getCalDate());
            dyn.set("createtime", model.getCalDate());
            collection.add(dyn);
            // The history row repeats the current row's fields except valuelong,
            // attperattperiodid, perperiodbegindate, perperiodenddate and managingscope, which it
            // does not set.
            dynhis.set("personid", attPersonId);
            dynhis.set("orgid", org);
            dynhis.set("owndate", ownDate);
            dynhis.set("datetype", dateAttribute);
            dynhis.set("attitemtype", originalItem ? "0" : "1");
            dynhis.set("attitemid", attItemId);
            dynhis.set("value", value);
            dynhis.set("valuesecond", valueSecond);
            dynhis.set("valuestring", valueString);
            dynhis.set("shiftid", shiftId);
            dynhis.set("department", department);
            dynhis.set("company", company);
            dynhis.set("positionid", position);
            dynhis.set("jobid", job);
            dynhis.set("mode", mode);
            dynhis.set("versionid", version);
            dynhis.set("sourceattitemids", timeBuckId);
            dynhis.set("attfileid", attFileid);
            dynhis.set("attfilevid", attFileVid);
            dynhis.set("calculatedate", calculateDate);
            dynhis.set("creator", calculatorId);
            dynhis.set("modifier", calculatorId);
            dynhis.set("modifytime", model.getCalDate());
            dynhis.set("createtime", model.getCalDate());
            dynhis.set("perattperiodid", attPeriodId);
            dynhis.set("companyvid", companyVid);
            dynhis.set("departmentvid", departmentVid);
            dynhis.set("jobvid", jobVid);
            dynhis.set("positionvid", positionVid);
            dynhis.set("attitemvid", attItemFid);
            dynhis.set("shiftvid", shiftFid);
            dynhis.set("managescopeid", managescopeid);
            dynhis.set("managescopevid", managescopeVid);
            dynhis.set("affiliateadminorgid", affiliateadminorgid);
            dynhis.set("affiliateadminorgvid", affiliateadminorgvid);
            dynhis.set("empgroup", empgroup);
            dynhis.set("dependency", dependency);
            dynhis.set("dependencytype", dependencytype);
            dynhis.set("agreedworkplace", agreedworkplace);
            dynhis.set("workplace", workplace);
            dynhis.set("reckoner", calculatorId);
            collectionhis.add(dynhis);
        }
    }

    /**
     * Names the report node under which this store is recorded.
     */
    @Override
    public String getServiceReportNodeName() {
        return CalcReportConstants.ATTRECORD_STORE_TIME;
    }
}
