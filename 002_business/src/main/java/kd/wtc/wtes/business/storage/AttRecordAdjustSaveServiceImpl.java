/*
 * Turns the adjustment results attached to attendance record models into wtte_adjustresult rows
 * and stores them one batch of packages at a time. storeBatch fills one collection from every
 * package, stamping each row with that package's person id and date. It then builds delete filters
 * from the same package list and calls saveAdjustRecored, which deletes the matching rows before
 * saving the new ones. deleteRecoredAfterErrorDate removes a person's rows through a filter built
 * from an error date.
 */
package kd.wtc.wtes.business.storage;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtes.business.executor.attrecordadjust.AttRecordAdjustEvaluator;
import kd.wtc.wtes.business.model.AttRecordModel;
import kd.wtc.wtes.business.model.DataPackageInfo;
import kd.wtc.wtes.business.model.attrecordadjust.AttRecordAdjust;
import kd.wtc.wtes.business.model.attrecordadjust.AttRecordAdjustResult;
import kd.wtc.wtes.business.service.IDataPackageStoreService;
import kd.wtc.wtes.business.util.WtesHRBaseTimeWatchUtil;
import kd.wtc.wtes.common.constants.CalcReportConstants;
import kd.wtc.wtes.common.util.CollectionUtils;

public class AttRecordAdjustSaveServiceImpl implements IDataPackageStoreService{

    /**
     * Shared by all instances; wraps the wtte_adjustresult entity in a helper created through
     * WtesHRBaseTimeWatchUtil and named after this class plus the entity key.
     */
    private static HRBaseServiceHelper adjustRecordService = WtesHRBaseTimeWatchUtil.create(AttRecordAdjustSaveServiceImpl.class.getName() + ".wtte_adjustresult",
            "wtte_adjustresult");

    /**
     * Entity type used to build every new adjustment row in setData.
     */
    public static MainEntityType adjustRecord = MetadataServiceHelper.getDataEntityType("wtte_adjustresult");

    private static Log logger = LogFactory.getLog(AttRecordAdjustEvaluator.class);


    /**
     * Appends one row for each non-null result that has a non-null adjustment; a model with a null
     * or empty result list adds nothing. Item, unit, value, modifier and trim id come from the
     * adjustment, the before and after values come from the result, and person and date come from
     * the caller, so all rows of one package share those two.
     */
    private void setData(List<AttRecordModel> list,
                         DynamicObjectCollection adjustCollection, Long attPersonId, Date ownDate){

        for (AttRecordModel model : list) {
            List<AttRecordAdjustResult> attRecordAdjustResultList = model.getAttRecordAdjustResultList();
            if (CollectionUtils.isEmpty(attRecordAdjustResultList)) {
                continue;
            }
            attRecordAdjustResultList.forEach((AttRecordAdjustResult attRecordAdjustResult) -> {
                if (attRecordAdjustResult != null) {
                    DynamicObject adjustDyn = new DynamicObject(adjustRecord);
                    AttRecordAdjust attRecordAdjust = attRecordAdjustResult.getAttRecordAdjust();
                    if(attRecordAdjust != null) {
                        adjustDyn.set("bemoveitem", attRecordAdjust.getBemoveItemId());
                        adjustDyn.set("item", attRecordAdjust.getItemId());
                        adjustDyn.set("valuestringbefore", attRecordAdjustResult.getValueStringBefore());
                        adjustDyn.set("valuestringafter", attRecordAdjustResult.getValueStringAfter());
                        adjustDyn.set("itemunit", attRecordAdjust.getItemUnit());
                        adjustDyn.set("value", attRecordAdjust.getValue());
                        adjustDyn.set("valuetransbefore", attRecordAdjustResult.getValueTransBefore());
                        adjustDyn.set("valuetransafter", attRecordAdjustResult.getValueTransAfter());
                        adjustDyn.set("calculatedate", ownDate);
                        adjustDyn.set("modifier", attRecordAdjust.getModifier());
                        adjustDyn.set("modifytime", attRecordAdjust.getModifyTime());
                        adjustDyn.set("attperson", attPersonId);
                        adjustDyn.set("adjusttrimid", attRecordAdjust.getAdjustTrimId());
                        adjustCollection.add(adjustDyn);
                    }
                }
            });
        }
    }

    /**
     * Each filter gets its own delete call, and every delete finishes before the save, so rows in
     * the recalculated scope are replaced rather than kept beside the new ones. The save runs even
     * when the collection is empty, so a batch with no adjustments still clears the old rows.
     */
    private void saveAdjustRecored(DynamicObjectCollection collection, List<QFilter> qFilterList) {
        if (qFilterList != null && !qFilterList.isEmpty()) {
            for (QFilter qFilter : qFilterList){
                adjustRecordService.deleteByFilter(new QFilter[]{qFilter});
            }
        }
        adjustRecordService.save(collection);
    }


    @Override
    public void storeBatch(List<RecordAndPackageWrapper> recordAndPackageWrapperList) {
        // An empty batch returns before any filter is built, so nothing is deleted.
        if(recordAndPackageWrapperList.isEmpty()){
            return;
        }
        DynamicObjectCollection adjustCollection = new DynamicObjectCollection();
        for (RecordAndPackageWrapper recordAndPackageWrapper : recordAndPackageWrapperList) {
            DataPackageInfo packageInfo = recordAndPackageWrapper.getPackageInfo();
            Long attPersonId = packageInfo.getAttPersonId();
            Date ownDate = packageInfo.getOwnDate();
            setData(recordAndPackageWrapper.getList(),adjustCollection,attPersonId,ownDate);
        }
        // The clear filters use calculatedate as the date field and attperson as the person field,
        // and they have no version field, unlike the attendance record store.
        Map<String, Map<String, Tuple<QFilter, List<Long>>>> needClearMapNew = StorageUtil.genralNeedClearMapWithPackList(recordAndPackageWrapperList, "calculatedate");
        List<QFilter> qFilterList = StorageUtil.transferQFilterList(needClearMapNew,"attperson",null);
        saveAdjustRecored(adjustCollection,qFilterList);
    }

    @Override
    public void deleteRecoredAfterErrorDate(Long attPersionId, Date errorDate) {
        // When StorageUtil returns a null filter, nothing is deleted.
        QFilter qFilter = StorageUtil.generalErrorDateSql(attPersionId, errorDate, "attperson", "calculatedate");
        if (qFilter != null){
            adjustRecordService.deleteByFilter(new QFilter[]{qFilter});
        }
    }
    /**
     * Names the report node under which this store is recorded.
     */
    @Override
    public String getServiceReportNodeName() {
        return CalcReportConstants.ATTRECORDADJUST_STORE_TIME;
    }
}
