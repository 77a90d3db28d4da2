/*
 * Writes one wtctd_dailydetails row per calculated data package and removes older rows for the
 * batch. storeBatch loads attendance archive info once for the whole batch. It then lets
 * saveDailydetails turn each wrapper into a row, or skip it when the row's day is on or before the
 * lock date. Next it deletes the rows selected by StorageUtil's filters over personid, versionid
 * and owndate, and finally saves the new rows in one call. A new row inside the frozen date range
 * is flagged frozen, while lock, confirm and storage always start as no.
 * deleteRecoredAfterErrorDate deletes the rows chosen by StorageUtil's error-date filter for one
 * person.
 */
package kd.wtc.wtes.business.service.impl;

import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.utils.DateUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.enums.AttrecordOperEnmus;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtes.business.model.DataPackageInfo;
import kd.wtc.wtes.business.service.IDataPackageStoreService;
import kd.wtc.wtes.business.storage.RecordAndPackageWrapper;
import kd.wtc.wtes.business.storage.StorageUtil;
import kd.wtc.wtes.business.support.TieAppContextHelper;
import kd.wtc.wtes.business.util.WtesHRBaseTimeWatchUtil;
import kd.wtc.wtes.business.wtteinfo.WtteInfoQueryService;
import kd.wtc.wtes.common.constants.CalcReportConstants;

/**
 * DailyDetailService的具体实现类
 */
public class DailyDetailServiceImpl implements IDataPackageStoreService {

    private static final Log LOGGER = LogFactory.getLog(DailyDetailServiceImpl.class);
    /**
     * Helper for the wtctd_dailydetails entity, created through WtesHRBaseTimeWatchUtil under a
     * name built from this class name and the entity name; every delete and the batch save in this
     * class go through it.
     */
    private static final HRBaseServiceHelper DETAILSDAY_SERVICE = WtesHRBaseTimeWatchUtil.create(DailyDetailServiceImpl.class.getName() + "." + "wtctd_dailydetails", "wtctd_dailydetails");
    /**
     * Status fields that saveDailydetails sets to AttrecordOperEnmus.NO on each new row, before
     * frozen may be raised to YES.
     */
    private static final String[] WTTE_INFO_STRS = new String[]{"frozen", "lock", "confirm", "storage"};

    @Override
    public void storeBatch(List<RecordAndPackageWrapper> recordAndPackageWrapperList) {
        LOGGER.info("enter DailyDetailServiceImpl storeBatch: list size is " + recordAndPackageWrapperList.size());
        // An empty batch returns before any archive query, delete or save.
        if (recordAndPackageWrapperList.isEmpty()) {
            return;
        }
        List<DynamicObject> dynamicObjects = Lists.newArrayListWithExpectedSize(16);
        // 获取考勤档案
        Map<Long, Map<String, Object>> personWtteMap = getPersonWtteMap(getAttFileIds(recordAndPackageWrapperList));
        // Rows collect in dynamicObjects; a wrapper whose day is locked adds nothing, so the list
        // can be shorter than the batch or empty.
        for (RecordAndPackageWrapper recordAndPackageWrapper : recordAndPackageWrapperList) {
            saveDailydetails(recordAndPackageWrapper, dynamicObjects, personWtteMap);
        }

        // Deletion runs after the new rows are built and before they are saved, one deleteByFilter
        // call per filter; it does not depend on dynamicObjects, so it also runs when every
        // wrapper was skipped as locked.
        Map<String, Map<String, Tuple<QFilter, List<Long>>>> needClearMapNew = StorageUtil.genralNeedClearMapWithPackList(recordAndPackageWrapperList, "owndate");
        List<QFilter> qFilterList = StorageUtil.transferQFilterList(needClearMapNew, "personid", "versionid");
        if (qFilterList != null && !qFilterList.isEmpty()) {
            for (QFilter qFilter : qFilterList) {
                DETAILSDAY_SERVICE.deleteByFilter(new QFilter[]{qFilter});
            }
        }
        //执行保存
        if (!dynamicObjects.isEmpty()) {
            // All rows built above are written in a single save call; when none was built, save is
            // not called.
            DETAILSDAY_SERVICE.save(dynamicObjects.toArray(new DynamicObject[0]));
        }
    }

    /**
     * Fetches archive info through the wtteinfoqueryservice bean from the app context; storeBatch
     * calls this once per batch with every package's attfile id.
     */
    private Map<Long, Map<String, Object>> getPersonWtteMap(List<Long> attFileIdList) {
        WtteInfoQueryService wtteInfoQueryService = TieAppContextHelper.getBean("wtteinfoqueryservice", WtteInfoQueryService.class);
        return wtteInfoQueryService.queryAllWtteInfoByAttFileBoId(attFileIdList);
    }

    /**
     * 获取考勤档案
     */
    private List<Long> getAttFileIds(List<RecordAndPackageWrapper> recordAndPackageWrapperList) {
        // One id per wrapper in list order; duplicates and nulls are passed on as they are.
        return recordAndPackageWrapperList.stream().map(e -> e.getPackageInfo().getAttFileid()).collect(Collectors.toList());
    }

    /**
     * 具体保存
     */
    private void saveDailydetails(RecordAndPackageWrapper recordAndPackageWrapper, List<DynamicObject> dynamicObjects, Map<Long, Map<String, Object>> personWtteMap) {

        DataPackageInfo packageInfo = recordAndPackageWrapper.getPackageInfo();
        Long attPersonId = packageInfo.getAttPersonId();
        Date ownDate = packageInfo.getOwnDate();

        boolean isFrozen = false;

        // The info is looked up with the attendance person id; with no entry the row is neither
        // skipped nor frozen.
        Map<String, Object> wtteInfoModel = personWtteMap.get(attPersonId);
        if (wtteInfoModel != null) {
            Date lockTo = (Date) wtteInfoModel.get("lockto");
            // 封锁日期及之前的不保存
            boolean locked = lockTo != null && (lockTo.after(ownDate) || DateUtils.isSameDay(lockTo, ownDate));
            // lockto on owndate's day or later skips the row: with lockto on day 10, owndate on
            // day 10 returns here while day 11 goes on to be stored.
            if (locked) {
                return;
            }
            // 冻结日期范围内的打标记
            Date frozenstartdate = (Date) wtteInfoModel.get("frozenstartdate");
            Date frozenenddate = (Date) wtteInfoModel.get("frozenenddate");
            // Inclusive by day at both ends; a missing start or end date means not frozen.
            isFrozen = dateInDateArea(ownDate, frozenstartdate, frozenenddate);
        }
        DynamicObject dObject = BusinessDataServiceHelper.newDynamicObject("wtctd_dailydetails");

        dObject.set("personid", packageInfo.getAttPersonId());
        dObject.set("owndate", ownDate);
        dObject.set("versionid", packageInfo.getVersion());

        //修改人
        dObject.set("modifier", packageInfo.getCalculatorId());
        //修改时间
        dObject.set("modifytime", new Date());
        // 归属组织
        dObject.set("orgid", packageInfo.getOrg());
        // 归属公司
        dObject.set("company", packageInfo.getCompany());
        // 归属岗位
        dObject.set("positionid", packageInfo.getPosition());
        // 归属职位
        dObject.set("jobid", packageInfo.getJob());
        // 归属部门
        dObject.set("department", packageInfo.getDepartment());
        // 归属班次id
        dObject.set("shiftid", packageInfo.getShiftId());
        //考勤档案
        dObject.set("attfileid", packageInfo.getAttFileid());
        //考勤期间
        dObject.set("perattperiodid", packageInfo.getAttPeriodId());

        // 归属公司vid
        Long companyVid = packageInfo.getCompanyVid();
        // 归属部门vid
        Long departmentVid = packageInfo.getDepartmentVid();
        // 归属职位vid
        Long jobVid = packageInfo.getJobVid();
        // 归属岗位vid
        Long positionVid = packageInfo.getPositionVid();

        dObject.set("companyvid", companyVid);
        dObject.set("departmentvid", departmentVid);
        dObject.set("jobvid", jobVid);
        dObject.set("positionvid", positionVid);
        dObject.set("shiftvid", packageInfo.getShiftFid());

        // 冻结、封锁、确认、存储 默认赋值”否“
        for (String infoField : WTTE_INFO_STRS) {
            dObject.set(infoField, AttrecordOperEnmus.NO.getNumber());
        }
        // 在冻结范围内
        if (isFrozen) {
            // Only frozen can become YES; lock, confirm and storage keep the NO set in the loop
            // above.
            dObject.set("frozen", AttrecordOperEnmus.YES.getNumber());
        }
        // The row is only added to the shared list; storeBatch saves it after running the deletes.
        dynamicObjects.add(dObject);
    }

    /**
     * 判断目标日期是否位于开始日期和结束日期之间
     *
     * @param target 目标日期
     * @param begin  开始时间
     * @param end    结束日期
     */
    private static boolean dateInDateArea(Date target, Date begin, Date end) {
        // Any null date makes the result false.
        boolean res = target != null && begin != null && end != null;
        if (res) {
            // Start and end match by calendar day, the middle by instant: with begin day 1 08:00
            // and end day 5 08:00, a target of day 5 20:00 counts as inside through isSameDay even
            // though it is after end.
            res = DateUtils.isSameDay(target, begin) || DateUtils.isSameDay(target, end);
            res = res || (target.after(begin) && target.before(end));
        }
        return res;
    }

    @Override
    public void deleteRecoredAfterErrorDate(Long attPersionId, Date errorDate) {
        QFilter qFilter = StorageUtil.generalErrorDateSql(attPersionId, errorDate, "personid", "owndate");
        // StorageUtil may return no filter, in which case nothing is deleted.
        if (qFilter != null) {
            DETAILSDAY_SERVICE.deleteByFilter(new QFilter[]{qFilter});
        }
    }

    @Override
    public String getServiceReportNodeName() {
        // The constant under which this store step's timing is reported.
        return CalcReportConstants.DAILYDETAIL_STORE_TIME;
    }
}
