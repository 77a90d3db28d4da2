/*
 * Stores the calculation messages of each calculated package in wtte_countmsgrecord, first moving
 * the rows it replaces into the history entity wtte_countmsgrecordh. For each wrapper, storeBatch
 * copies the init params into the package info and turns every non-original record that has
 * message texts into one row per text. Before saving, moveDataToHisTable builds a filter from each
 * package's person and date range, copies the matching current rows into history and deletes them.
 * Any failure along the way is rethrown as one business exception.
 */
package kd.wtc.wtes.business.storage;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.MainEntityType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtes.business.model.AttRecordModel;
import kd.wtc.wtes.business.model.DataPackageInfo;
import kd.wtc.wtes.business.service.IDataPackageStoreService;
import kd.wtc.wtes.business.util.WtesHRBaseTimeWatchUtil;
import kd.wtc.wtes.common.constants.CalcReportConstants;
import kd.wtc.wtes.common.lang.WtesBizException;
import kd.wtc.wtes.common.lang.WtesErrorCodes;
import kd.wtc.wtes.common.util.CollectionUtils;

import org.apache.commons.lang3.ObjectUtils;

/**
 * @description 计算消息持久化处理
 */
public class CountMsgRecordSaveServiceImpl implements IDataPackageStoreService {
    private static final Log LOGGER = LogFactory.getLog(CountMsgRecordSaveServiceImpl.class);
    /**
     * Static, so every instance and thread draws message numbers from one counter.
     */
    private static final AtomicLong MSG_COUNTER = new AtomicLong(0L);
    private static HRBaseServiceHelper countMsgRecordService = WtesHRBaseTimeWatchUtil.create(CountMsgRecordSaveServiceImpl.class.getName() + "." + "wtte_countmsgrecord", "wtte_countmsgrecord");
    private static HRBaseServiceHelper countMsgRecordHisService =
            WtesHRBaseTimeWatchUtil.create(CountMsgRecordSaveServiceImpl.class.getName() + "." + "wtte_countmsgrecordh", "wtte_countmsgrecordh");
    @Override
    public void storeBatch(List<RecordAndPackageWrapper> recordAndPackageWrapperList) {
        // The size is logged before the empty check, so the list must not be null.
        LOGGER.info("enter CountMsgRecordSaveServiceImpl storeBatch: list size is {}",recordAndPackageWrapperList.size());
        // An empty list returns before any filter is built, which keeps moveDataToHisTable from
        // running with no filters.
        if(recordAndPackageWrapperList.isEmpty()){
            return;
        }
        DynamicObjectCollection data = new DynamicObjectCollection();
        try {
            for (RecordAndPackageWrapper recordAndPackageWrapper : recordAndPackageWrapperList) {
                DataPackageInfo packageInfo = recordAndPackageWrapper.getPackageInfo();
                // Must run before getData, which reads COUNT_MSG_CONTENT from the package's init
                // params.
                packageInfo.setInitParams(recordAndPackageWrapper.getExtendDataInfo().getInitParams());
                data.addAll(getData(recordAndPackageWrapper.getList(), packageInfo));
            }
            // Old rows are moved before the new ones are saved, because the filter matches on
            // person and date only, not version, and would also catch the new rows.
            moveDataToHisTable(recordAndPackageWrapperList);
            countMsgRecordService.save(data);
        }catch (Exception e){
                throw new WtesBizException(e, WtesErrorCodes.SYS_ERR, ResManager.loadKDString("计算消息处理异常", "CountMsgRecordSaveServiceImpl_0", "wtc-wtes-business")
                );
        }
    }



    private void moveDataToHisTable(List<RecordAndPackageWrapper> recordAndPackageWrapperList){
        // Groups wrappers by version, then by the assigndate range filter, collecting the person
        // ids that share each range.
        Map<String, Map<String, Tuple<QFilter, List<Long>>>> needClearMapNew = StorageUtil.genralNeedClearMapWithPackList(recordAndPackageWrapperList, "assigndate");
        List<QFilter> qFilterList =
                StorageUtil.transferQFilterList(needClearMapNew,"attperson", null);
        QFilter totalQFilter = null;
        // All per-range filters are combined into the first one with OR; for example, two ranges A
        // and B give A or B.
        for (QFilter qFilter : qFilterList) {
            if (totalQFilter == null) {
                totalQFilter = qFilter;
                continue;
            }
            totalQFilter.or(qFilter);
        }
        QFilter[] qs = new QFilter[] {totalQFilter};

        DynamicObject[] oldRecords = countMsgRecordService.loadDynamicObjectArray(qs);
        if (ObjectUtils.isNotEmpty(oldRecords)){
            // Each old row is copied field by field into a fresh history object of the same
            // position.
            DynamicObject[] historyData = new DynamicObject[oldRecords.length];
            //将旧记录复制到历史表
            for (int j = 0; j < oldRecords.length; j++) {
                DynamicObject history = countMsgRecordHisService.generateEmptyDynamicObject();
                HRDynamicObjectUtils.copy(oldRecords[j], history);
                historyData[j] = history;
            }
            // History is saved before the delete, so a failing delete leaves the old rows present
            // in both tables rather than in neither.
            countMsgRecordHisService.save(historyData);
            countMsgRecordService.deleteByFilter(qs);
        }

    }

    private DynamicObjectCollection getData(List<AttRecordModel> list, DataPackageInfo packageInfo) {
        Map<String, Object> initParams = packageInfo.getInitParams();
        // Maps an attendance item id to its message texts; the params must contain this key, or
        // the lookup below fails on a null map.
        Map<Long,List<String>> msgContentMap = (Map<Long,List<String>>)initParams.get("COUNT_MSG_CONTENT");
        DynamicObjectCollection collection = new DynamicObjectCollection();
        MainEntityType countMsg = MetadataServiceHelper.getDataEntityType("wtte_countmsgrecord");
        // Each number is the current time in milliseconds, or one more than the last number
        // handed out if that is larger. A start of 1700 gives MSG_C_1700, then MSG_C_1701.
        for (AttRecordModel attRecordModel : list) {
            // Original items produce no message rows.
            if (attRecordModel.getOriginalItem()){
                continue;
            }
            List<String> contentList = msgContentMap.get(attRecordModel.getAttItemId());
            // Items whose id is missing from the map, or whose list is empty, are skipped.
            if (CollectionUtils.isEmpty(contentList)){
                continue;
            }
            // One row per text: an item with two messages gives two rows with consecutive numbers.
            for (String content : contentList) {
                DynamicObject countMsgDy = new DynamicObject(countMsg);
                // The update is atomic, so two rows made in the same millisecond in this JVM still
                // get different numbers.
                String number = "MSG_C_" + MSG_COUNTER.updateAndGet(prev -> Math.max(prev + 1, System.currentTimeMillis()));
                countMsgDy.set("number", number);
                // The calculation version is stored as countnumber.
                countMsgDy.set("countnumber",packageInfo.getVersion());
                countMsgDy.set("attperson",packageInfo.getAttPersonId());
                countMsgDy.set("content",content);
                countMsgDy.set("assigndate",packageInfo.getOwnDate());
                countMsgDy.set("position",packageInfo.getPosition());
                countMsgDy.set("job",packageInfo.getJob());
                countMsgDy.set("managingscope",packageInfo.getManagingScope());
                countMsgDy.set("company",packageInfo.getCompany());
                // The admin org fields are filled from the package's department and department
                // version.
                countMsgDy.set("adminorg",packageInfo.getDepartment());
                countMsgDy.set("agreedlocation",packageInfo.getAgreedworkplace());
                countMsgDy.set("org",packageInfo.getOrg());
                countMsgDy.set("affiliateadminorg",packageInfo.getAffiliateadminorgid());
                countMsgDy.set("empgroup",packageInfo.getEmpgroup());
                countMsgDy.set("dependency",packageInfo.getDependency());
                countMsgDy.set("dependencytype",packageInfo.getDependencytype());
                countMsgDy.set("workplace",packageInfo.getWorkplace());
                countMsgDy.set("positionvid",packageInfo.getPositionVid());
                countMsgDy.set("jobvid",packageInfo.getJobVid());
                countMsgDy.set("managingscopevid",packageInfo.getManagescopevid());
                countMsgDy.set("companyvid",packageInfo.getCompanyVid());
                countMsgDy.set("adminorgvid",packageInfo.getDepartmentVid());
                countMsgDy.set("affiliateadminorgvid",packageInfo.getAffiliateadminorgvid());
                collection.add(countMsgDy);
            }

        }
        return collection;
    }

    @Override
    public void deleteRecoredAfterErrorDate(Long attPersionId, Date errorDate) {
    }

    @Override
    public String getServiceReportNodeName() {
        // Name under which this store's timing is reported.
        return CalcReportConstants.COUNTMSGRECORD_STORE_TIME;
    }

}
