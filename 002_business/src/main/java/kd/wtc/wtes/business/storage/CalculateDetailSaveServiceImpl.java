/*
 * Persists the calculation detail of each calculated package as one JSON row in the wtte_datajson
 * entity. storeBatch builds one row per wrapper that carries an AccountPlanJsonDto and saves the
 * rows in a single call. Each row also records the package's attendance person, own date and
 * version taken from its DataPackageInfo.
 */
package kd.wtc.wtes.business.storage;

import java.util.Date;
import java.util.List;

import kd.bos.ai.util.JsonUtil;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtes.business.model.jsondto.AccountPlanJsonDto;
import kd.wtc.wtes.business.service.IDataPackageStoreService;
import kd.wtc.wtes.business.util.WtesHRBaseTimeWatchUtil;
import kd.wtc.wtes.common.constants.CalcReportConstants;

/**
 * @description:计算详情持久化处理
 */
public class CalculateDetailSaveServiceImpl implements IDataPackageStoreService {
    /**
     * Shared by all instances because it is static; it performs the save for the wtte_datajson
     * entity.
     */
    private static final HRBaseServiceHelper dataJsonService = WtesHRBaseTimeWatchUtil.create("wtte_datajson", "wtte_datajson");
    /**
     * Entity type read once from metadata and used as the schema of every new row built in
     * toDataJons.
     */
    private static final MainEntityType dataJson = MetadataServiceHelper.getDataEntityType("wtte_datajson");

    @Override
    public void storeBatch(List<RecordAndPackageWrapper> recordAndPackageWrapperList) {
        // Wrappers without a DTO add no row, so the collection may be empty and is still passed to
        // save.
        DynamicObjectCollection dynamicObjects = makeData(recordAndPackageWrapperList);
        dataJsonService.save(dynamicObjects);
    }

    /**
     * 将计算详情和packageInfo转换为计算详情数据，无计算详情的跳过
     *
     * @param recordAndPackageWrapperList
     */
    private DynamicObjectCollection makeData(List<RecordAndPackageWrapper> recordAndPackageWrapperList) {
        DynamicObjectCollection dynamicObjectCollection = new DynamicObjectCollection();
        for (RecordAndPackageWrapper recordAndPackageWrapper : recordAndPackageWrapperList) {
            AccountPlanJsonDto accountPlanJsonDto = recordAndPackageWrapper.getAccountPlanJsonDto();
            if (null == accountPlanJsonDto){
                continue;
            }
            // Every wrapper that reaches here must have a non-null package info, since its three
            // getters are called without a check.
            DynamicObject dynamicObject = toDataJons(accountPlanJsonDto,
                    recordAndPackageWrapper.getPackageInfo().getAttPersonId(),
                    recordAndPackageWrapper.getPackageInfo().getOwnDate(),
                    recordAndPackageWrapper.getPackageInfo().getVersion());
            dynamicObjectCollection.add(dynamicObject);
        }
        return dynamicObjectCollection;
    }

    /**
     * 转换
     *
     * @param : phaseJsonDto
     * @param : attPersonId
     * @param : ownDate
     * @param : version
     * @return: DynamicObject
     */
    private DynamicObject toDataJons(AccountPlanJsonDto phaseJsonDto, long attPersonId, Date ownDate,String version) {
        // The whole DTO becomes one JSON string stored in the datajson field; the other fields
        // only identify the row.
        String JsonString = JsonUtil.encodeToString(phaseJsonDto);
        DynamicObject dataJsonDyn = new DynamicObject(dataJson);
        dataJsonDyn.set("personid", attPersonId);
        dataJsonDyn.set("owndate", ownDate);
        dataJsonDyn.set("version", version);
        dataJsonDyn.set("datajson", JsonString);
        return dataJsonDyn;
    }

    @Override
    public void deleteRecoredAfterErrorDate(Long attPersionId, Date errorDate) {
    }

    @Override
    public String getServiceReportNodeName() {
        // Name under which this store's timing is reported.
        return CalcReportConstants.CALCULATEDETAIL_STORE_TIME;
    }

}
