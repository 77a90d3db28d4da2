/*
 * Stores exception attendance results for a batch of calculated data packages in wtte_exrecord,
 * after first archiving the rows they replace. storeBatch drives the work in three steps. First,
 * transferDataToHis loads the current rows for the batch's persons and dates, copies them to
 * wtte_exrecordhis, deletes them and returns the ones marked confirmed. Next, packageData turns
 * the attendance items stored under two calculation-step keys into ExRecordDTO objects. Last,
 * batchSaveExRecords writes these as new rows and carries confirmation status, people and time
 * over from any archived confirmed row with the same person, date, punch-card pair and item.
 */
package kd.wtc.wtes.business.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.common.enums.AttitemUnitEnum;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.model.AttItemSpecData;
import kd.wtc.wtes.business.model.DataPackageInfo;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.ShiftTable;
import kd.wtc.wtes.business.model.exrecord.ExRecordDTO;
import kd.wtc.wtes.business.service.IDataPackageStoreService;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.storage.RecordAndPackageWrapper;
import kd.wtc.wtes.business.storage.StorageUtil;
import kd.wtc.wtes.business.util.WtesHRBaseTimeWatchUtil;
import kd.wtc.wtes.common.constants.CalcReportConstants;
import kd.wtc.wtes.common.constants.TimeConstants;
import kd.wtc.wtes.common.enums.AccountStepEnum;
import kd.wtc.wtes.common.util.CollectionUtils;
import kd.wtc.wtes.common.util.ILabel;
import kd.wtc.wtes.common.util.LabelSet;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Holds no instance state; the only shared state is the two static entity helpers and the logger,
 * so one instance can serve any number of batches.
 */
public class ExRecordServiceImpl implements IDataPackageStoreService {

    /**
     * Entity holding the current exception records; rows that a batch matches are deleted and
     * inserted again, never updated in place.
     */
    private static final String WTTE_EXRECORD = "wtte_exrecord";
    /**
     * History entity that receives a copy of every row removed from wtte_exrecord by
     * transferDataToHis.
     */
    private static final String WTTE_EXRECORDHIS = "wtte_exrecordhis";
    /**
     * The constants from here on are property names set on or read from wtte_exrecord objects.
     */
    private static final String ORG = "org";
    private static final String PERSON_ID = "personid";
    private static final String COMPANY = "company";
    private static final String COMPANY_VID = "companyvid";
    private static final String ADMINORG = "adminorg";
    private static final String ADMINORG_VID = "adminorgvid";
    private static final String POSITION = "position";
    private static final String POSITION_VID = "positionvid";
    private static final String JOB = "job";
    private static final String JOB_VID = "jobvid";
    private static final String SHIFT_ID = "shiftid";
    private static final String SHIFT_VID = "shiftvid";
    private static final String EXATTRIBUTE_ID = "exattributeid";
    private static final String ATT_ITEM_ID = "attitemid";
    private static final String ATT_ITEM_VID = "attitemvid";
    private static final String ATT_ITEM_VALUE = "attitemvalue";
    private static final String CAL_VERSION = "calversion";
    private static final String RECORD_DATE = "recorddate";
    private static final String CONFIRM_STATUS = "confirmstatus";
    private static final String CONFIRM_PEOPLE = "confirmpeople";
    private static final String CONFIRM_TIME = "confirmtime";
    /**
     * Values of CONFIRM_STATUS: every new row starts as UNCONFIRMED, and only archived rows equal
     * to CONFIRMED pass their confirmation on.
     */
    private static final String UNCONFIRMED = "0";
    private static final String CONFIRMED = "1";
    private static final String EX_PROCESS = "exprocessid";
    private static final String AFFILIATE_ADMINORG = "affiliateadminorg";
    private static final String AFFILIATE_ADMINORGVID = "affiliateadminorgvid";
    private static final String EMP_GROUP = "empgroup";
    private static final String PUNCH_CARDPAIR = "punchcardpair";
    private static final String ORIGIN_ITEMVID = "originitemvid";
    private static final String ORIGIN_ITEMID = "originitemid";
    private static final String ATTITEM_ORVALUE = "attitemorvalue";
    private static final String TB_POSITION = "tbposition";
    private static final String TIME_UNIT = "timeunit";
    private static final String PUNCH_POINT = "punchcardpoint";
    private static final String CMPEMP = "cmpemp";
    private static final String CMPEMP_VID = "cmpempvid";
    private static final String MANAGINGSCOPE = "managingscope";
    private static final String DEPENDENCY = "dependency";
    private static final String DEPENDENCY_TYPE = "dependencytype";
    private static final String AGREED_LOCATION = "agreedlocation";
    private static final String WORK_PLACE = "workplace";

    /**
     * Helper bound to wtte_exrecord; the first argument is a label built from the class name and
     * the entity name.
     */
    private static final HRBaseServiceHelper SERVICE_HELPER = WtesHRBaseTimeWatchUtil.create(ExRecordServiceImpl.class.getName() + "." + WTTE_EXRECORD, WTTE_EXRECORD);
    /**
     * Helper bound to wtte_exrecordhis, labelled the same way, used only to create and save
     * history copies.
     */
    private static final HRBaseServiceHelper HIS_SERVICE_HELPER = WtesHRBaseTimeWatchUtil.create(ExRecordServiceImpl.class.getName() + "." + WTTE_EXRECORDHIS, WTTE_EXRECORDHIS);
    private static final Log log = LogFactory.getLog(ExRecordServiceImpl.class);


    /**
     * Maps the confirmed rows by a string made of person id, record date, punch-card pair id and
     * item id joined with no separator. When several rows share a key, only the first is kept.
     * Then one new object is built per DTO, in list order, and all are saved in a single call. An
     * empty DTO list saves an empty array.
     */
    public void batchSaveExRecords(List<ExRecordDTO> list, List<DynamicObject> confirmDatas) {
        // {person+date+punchcardpair+attitemid:exrecord}
        Map<String, DynamicObject> map = confirmDatas.stream().collect(Collectors.groupingBy(dyn -> dyn.get(PERSON_ID + ".id").toString() + dyn.get(RECORD_DATE) + dyn.get(PUNCH_CARDPAIR + ".id") + dyn.get(ATT_ITEM_ID + ".id"),
                Collectors.collectingAndThen(Collectors.toList(), value -> value.get(0))));

        // Sized to the DTO list; index is the next free slot, so each DTO fills exactly one
        // element.
        DynamicObject[] collections = new DynamicObject[list.size()];
        int index = 0;
        for (ExRecordDTO vo : list) {
            DynamicObject dynamicObject = SERVICE_HELPER.generateEmptyDynamicObject();

            dynamicObject.set(ORG, vo.getExOrgId());
            dynamicObject.set(PERSON_ID, vo.getPersonId());
            dynamicObject.set(COMPANY, vo.getCompanyId());
            dynamicObject.set(COMPANY_VID, vo.getCompanyVid());
            dynamicObject.set(ADMINORG, vo.getDepartmentId());
            dynamicObject.set(ADMINORG_VID, vo.getDepartmentVid());
            dynamicObject.set(POSITION, vo.getPositionId());
            dynamicObject.set(POSITION_VID, vo.getPositionVid());
            dynamicObject.set(JOB, vo.getJobId());
            dynamicObject.set(JOB_VID, vo.getJobVid());
            dynamicObject.set(SHIFT_ID, vo.getShiftId());
            dynamicObject.set(SHIFT_VID, vo.getShiftVid());
            dynamicObject.set(EXATTRIBUTE_ID, vo.getExattributeId());
            dynamicObject.set(ATT_ITEM_ID, vo.getAttItemId());
            dynamicObject.set(ATT_ITEM_VID, vo.getAttItemVid());
            dynamicObject.set(ATT_ITEM_VALUE, vo.getAttItemValue());
            dynamicObject.set(CAL_VERSION, vo.getCalVersion());
            dynamicObject.set(RECORD_DATE, vo.getRecordDate());
            // Each row starts unconfirmed; setConfirmInfo further down may overwrite this with an
            // archived row's status.
            dynamicObject.set(CONFIRM_STATUS, UNCONFIRMED);
            dynamicObject.set(EX_PROCESS, vo.getExProcess());
            dynamicObject.set(AFFILIATE_ADMINORG, vo.getAffiliateadminorgid());
            dynamicObject.set(AFFILIATE_ADMINORGVID, vo.getAffiliateAdminorgVid());
            dynamicObject.set(EMP_GROUP, vo.getEmpGroup());
            dynamicObject.set(PUNCH_CARDPAIR, vo.getPunchCardPair());
            dynamicObject.set(TB_POSITION, vo.getTbPosition());

            // The origin item fields are multi-select base data, so their values are collections
            // filled by setMultiBaseData, not single ids.
            dynamicObject.set(ORIGIN_ITEMID, setMultiBaseData(dynamicObject, vo.getOriginItemId(), ORIGIN_ITEMID));
            dynamicObject.set(ORIGIN_ITEMVID, setMultiBaseData(dynamicObject, vo.getOriginItemVid(), ORIGIN_ITEMVID));
            dynamicObject.set(ATTITEM_ORVALUE, vo.getAttItemOrValue());
            dynamicObject.set(TIME_UNIT, vo.getTimeUnit());

            dynamicObject.set(CMPEMP, vo.getManageScopeId());
            dynamicObject.set(CMPEMP_VID, vo.getManageScopeVid());
            dynamicObject.set(MANAGINGSCOPE, vo.getManagingScopeId());
            dynamicObject.set(DEPENDENCY_TYPE, vo.getDependencyType());
            dynamicObject.set(DEPENDENCY, vo.getDependency());
            dynamicObject.set(WORK_PLACE, vo.getWorkPlace());
            dynamicObject.set(AGREED_LOCATION, vo.getAgreedWorkPlace());
            dynamicObject.set(PUNCH_POINT, vo.getPunchCardPoint());

            // Must run after PERSON_ID, RECORD_DATE, PUNCH_CARDPAIR and ATT_ITEM_ID are set,
            // because the lookup key is read back from this object.
            setConfirmInfo(dynamicObject, map);

            collections[index] = dynamicObject;
            index++;
        }
        // One save for the whole batch, after all objects are filled.
        SERVICE_HELPER.save(collections);
    }

    /**
     * Builds the key in the same order as the map in batchSaveExRecords: person, record date
     * turned into a Timestamp string, punch-card pair, attendance item. On a hit it copies status,
     * confirming people and confirm time from the archived row. With no hit the row keeps
     * UNCONFIRMED and the other fields stay as set.
     */
    private void setConfirmInfo(DynamicObject dynamicObject, Map<String, DynamicObject> strToDyn) {
        String selectedKeys = dynamicObject.getString(PERSON_ID) + Timestamp.valueOf(WTCDateUtils.toLocalDateTime(dynamicObject.getDate(RECORD_DATE)))
                + dynamicObject.get(PUNCH_CARDPAIR) + dynamicObject.get(ATT_ITEM_ID);
        if (strToDyn.get(selectedKeys) != null) {
            dynamicObject.set(CONFIRM_STATUS, strToDyn.get(selectedKeys).get(CONFIRM_STATUS));
            dynamicObject.set(CONFIRM_PEOPLE, strToDyn.get(selectedKeys).get(CONFIRM_PEOPLE));
            dynamicObject.set(CONFIRM_TIME, strToDyn.get(selectedKeys).get(CONFIRM_TIME));
        }
    }

    /**
     * 给多选基础资料赋值
     *
     * @param dynamicObject
     * @param basedataIds
     * @param number
     * @return
     */
    private DynamicObjectCollection setMultiBaseData(DynamicObject dynamicObject, List<Long> basedataIds, String number) {
        // Takes the collection already attached under the given field, appends one entry per id
        // with the id stored in fbasedataid, and returns that same collection. For ids [11, 12] it
        // adds two entries; an empty list leaves the collection unchanged.
        DynamicObjectCollection coll = dynamicObject.getDynamicObjectCollection(number);
        DynamicObjectType type = coll.getDynamicObjectType();
        for (int i = 0; i < basedataIds.size(); i++) {
            DynamicObject dyn = new DynamicObject(type);
            dyn.set("fbasedataid", basedataIds.get(i));
            coll.add(dyn);
        }
        return coll;
    }

    /**
     * Archiving runs first, so the confirmed rows are known before any new row is built. New rows
     * are saved only after every wrapper has been converted, in one batch. An empty wrapper list
     * returns before any query.
     */
    @Override
    public void storeBatch(List<RecordAndPackageWrapper> recordAndPackageWrapperList) {
        if (recordAndPackageWrapperList.isEmpty()) {
            return;
        }
        // The paired log lines record wall-clock milliseconds around the archive phase and around
        // the save phase.
        log.info("ExRecordServiceImpl storeBatch startTransferTime:{}", System.currentTimeMillis());
        List<DynamicObject> confirmDatas = transferDataToHis(recordAndPackageWrapperList);
        log.info("ExRecordServiceImpl storeBatch endTransferTime:{}", System.currentTimeMillis());
        List<ExRecordDTO> exRecord = Lists.newArrayList();
        for (RecordAndPackageWrapper recordAndPackageWrapper : recordAndPackageWrapperList) {
            List<TieDataNodeStd> dataNodes = Lists.newArrayList();
            // Exception items come from two extend-param entries keyed by the EX_1020_S and
            // EX_1030_S step codes. Either may be absent, and their nodes are merged in that
            // order.
            Object exCal = recordAndPackageWrapper.getExtendDataInfo().getExtendParams().get(AccountStepEnum.EX_1020_S.getCode());
            if (null != exCal) {
                // The entry is cast to a List of TieDataNodeStd; a value that is not a List fails
                // here with ClassCastException.
                dataNodes.addAll(((List<TieDataNodeStd>) exCal));
            }
            Object exChange = recordAndPackageWrapper.getExtendDataInfo().getExtendParams().get(AccountStepEnum.EX_1030_S.getCode());
            if (null != exChange) {
                dataNodes.addAll(((List<TieDataNodeStd>) exChange));
            }
            // A wrapper with no nodes adds no DTOs, but its old rows were still archived and
            // deleted above.
            if (CollectionUtils.isNotEmpty(dataNodes)) {
                packageData(dataNodes, exRecord, recordAndPackageWrapper);
            }
        }
        log.info("ExRecordServiceImpl storeBatch startTime:{}", System.currentTimeMillis());
        // The confirmed rows from the archive step are passed on so the new rows can inherit their
        // confirmation.
        batchSaveExRecords(exRecord, confirmDatas);
        log.info("ExRecordServiceImpl storeBatch endTime:{}", System.currentTimeMillis());
    }

    /**
     * 批量把wtte_exrecord的记录转移到wtte_exrecordhis中
     *
     * @param recordAndPackageWrapperList
     * @return 返回已确认的数据
     */
    private List<DynamicObject> transferDataToHis(List<RecordAndPackageWrapper> recordAndPackageWrapperList) {
        //<PersionId,<RecordDate,Tuple<QFilter,localDateList>>>
        Map<String, Map<String, Tuple<QFilter, List<Long>>>> needClearMapNew = StorageUtil.genralNeedClearMapWithPackList(recordAndPackageWrapperList, RECORD_DATE);
        // StorageUtil turns the wrappers into a person and record-date map and then into a list of
        // filters on PERSON_ID.
        List<QFilter> qFilterList = StorageUtil.transferQFilterList(needClearMapNew, PERSON_ID, null);
        // The first filter becomes the base and each later one is joined to it with or, so a
        // single load fetches every row matching any of them.
        QFilter totalQFilter = null;
        for (QFilter qFilter : qFilterList) {
            if (totalQFilter == null) {
                totalQFilter = qFilter;
            } else {
                totalQFilter.or(qFilter);
            }
        }
        QFilter[] qs = {totalQFilter};
        DynamicObject[] oldRecords = SERVICE_HELPER.loadDynamicObjectArray(qs);
        if (ObjectUtils.isNotEmpty(oldRecords)) {
            // One history object per old row, in the same order, filled by copying the old row's
            // fields.
            DynamicObject[] historyData = new DynamicObject[oldRecords.length];
            for (int j = 0; j < oldRecords.length; j++) {
                DynamicObject history = HIS_SERVICE_HELPER.generateEmptyDynamicObject();
                HRDynamicObjectUtils.copy(oldRecords[j], history);
                historyData[j] = history;
            }
            // History is saved before the rows are deleted, so a row is only removed after its
            // copy has been written.
            HIS_SERVICE_HELPER.save(historyData);
            SERVICE_HELPER.delete(oldRecords);
            // The deleted objects are still held in memory, so their confirmation fields can be
            // read; only rows whose status equals CONFIRMED are returned.
            return Arrays.stream(oldRecords).filter(dyn -> HRStringUtils.equals(dyn.getString(CONFIRM_STATUS), CONFIRMED)).collect(Collectors.toList());
        } else {
            // No existing rows means nothing to archive and no confirmation to carry over.
            return Lists.newArrayList();
        }
    }

    /**
     * Converts each attendance item of each node into one ExRecordDTO appended to exRecord,
     * skipping items whose ex_no_export label is true. Person id and own date come from the
     * package info and are shared by all DTOs of the wrapper. An item whose origAttItem label is
     * true is an original item and fills only the origin fields. Any other item is an exception
     * item: it fills the item fields, and its origin items come from the JSON id list in
     * ex_origAttItem.
     */
    private void packageData(List<TieDataNodeStd> dataNodes, List<ExRecordDTO> exRecord, RecordAndPackageWrapper recordAndPackageWrapper) {
        DataPackageInfo packageInfo = recordAndPackageWrapper.getPackageInfo();
        Long attPersonId = packageInfo.getAttPersonId();
        Date ownDate = packageInfo.getOwnDate();
        for (TieDataNodeStd model : dataNodes) {

            List<AttItemInstance> attItems = model.getAttItemInstances();
            attItems.forEach(attItem -> {
                LabelSet<ILabel> extraLabels = attItem.getExtraLabels();
                //标记为不导出的项目不保存
                if (!HRStringUtils.equals(extraLabels.getValue("ex_no_export"), Boolean.TRUE.toString())) {
                    ExRecordDTO exRecordDTO = setpackageInfo(packageInfo, attPersonId, ownDate);
                    //例外属性
                    exRecordDTO.setExattributeId(Long.valueOf(extraLabels.getValue("ex_attr")));

                    //例外追处理规则 需考虑null值
                    String processValue = extraLabels.getValue("exProcess");
                    // An empty label value becomes 0 for the process, shift-card and punch-card
                    // ids; any other value must parse as a long.
                    exRecordDTO.setExProcess(HRStringUtils.isEmpty(processValue) ? 0 : Long.parseLong(processValue));
                    //例外产生方资源
                    String shitCardValue = extraLabels.getValue("ex_shitCard");
                    exRecordDTO.setTbPosition(HRStringUtils.isEmpty(shitCardValue) ? 0 : Long.parseLong(shitCardValue));
                    //例外产生方
                    String punchCardValue = extraLabels.getValue("ex_punchCard");
                    exRecordDTO.setPunchCardPair(HRStringUtils.isEmpty(punchCardValue) ? 0 : Long.parseLong(punchCardValue));
                    //打卡点
                    String punchPointValue = extraLabels.getValue("ex_punchPoint");
                    // The punch point is stored as the raw label string, without parsing.
                    exRecordDTO.setPunchCardPoint(punchPointValue);

                    //原始考勤项目
                    String exOrigAtt = extraLabels.getValue("origAttItem");
                    // This value is read and the shift is looked up before the branch. So every
                    // exported item needs a numeric ex_origAttItem_v label and a roster entry for
                    // its person and date, although only the exception-item branch uses them.
                    int secondOR = Integer.parseInt(extraLabels.getValue("ex_origAttItem_v"));
                    // The roster comes from the wrapper's init params under ROSTER.
                    ShiftTable shiftTable = (ShiftTable) recordAndPackageWrapper.getExtendDataInfo().getInitParams().get("ROSTER");
                    //查找到班次
                    ShiftSpec shift = shiftTable.getByAttPersonId(attPersonId).getShiftSpec(WTCDateUtils.toLocalDate(ownDate));
                    // Original item: its own bid and version id become single-element origin
                    // lists, and its value goes to the original-value field, not ATT_ITEM_VALUE.
                    if (HRStringUtils.equals(Boolean.TRUE.toString(), exOrigAtt)) {
                        AttItemSpec attItemSpec = attItem.getAttItemSpec();
                        exRecordDTO.setOriginItemId(Collections.singletonList(attItemSpec.getBid()));
                        exRecordDTO.setOriginItemVid(Collections.singletonList(attItemSpec.getId()));
                        // A day unit takes the item's day value directly; any other unit converts
                        // the item's seconds with the item's own accuracy and rounding rule.
                        if (HRStringUtils.equals(attItemSpec.getUnit(), "day")) {
                            exRecordDTO.setAttItemOrValue(attItem.getDay());
                        } else {
                            exRecordDTO.setAttItemOrValue(new BigDecimal(getValueString("1", attItem.getSeconds(),
                                    attItemSpec.getUnit(), attItemSpec.getDataAccuracy(), attItemSpec.getPrecisionTail())));
                        }
                    } else {
                        // Exception item: its spec supplies the item id, version id and value,
                        // handled the same way by unit as in the branch above.
                        AttItemSpec attItemSpec = attItem.getAttItemSpec();
                        exRecordDTO.setAttItemId(attItemSpec.getBid());
                        exRecordDTO.setAttItemVid(attItemSpec.getId());
                        if (HRStringUtils.equals(attItemSpec.getUnit(), "day")) {
                            exRecordDTO.setAttItemValue(attItem.getDay());
                        } else {
                            exRecordDTO.setAttItemValue(new BigDecimal(getValueString("1", attItem.getSeconds(),
                                    attItemSpec.getUnit(), attItemSpec.getDataAccuracy(), attItemSpec.getPrecisionTail())));
                        }
                        // The spec data resolves each origin bid to the version valid on ownDate;
                        // the version list keeps the order of the ids.
                        AttItemSpecData attItemSpecData = (AttItemSpecData) recordAndPackageWrapper.getExtendDataInfo().getInitParams().get("ATT_ITEM_SPEC");
                        List<Long> originItemId = JSON.parseArray(extraLabels.getValue("ex_origAttItem"), Long.class);
                        exRecordDTO.setOriginItemId(originItemId);
                        exRecordDTO.setOriginItemVid(originItemId.stream().map(attId ->
                                attItemSpecData.getByBidAndDate(attId, WTCDateUtils.toLocalDate(ownDate)).getId()).collect(Collectors.toList()));
                        //由于可能原始考勤项目字段选择多个值  这里取那个值
                        String timeunit = getTimeUintOfMutliItem(originItemId.stream()
                                .map(attId -> attItemSpecData.getByBidAndDate(attId, WTCDateUtils.toLocalDate(ownDate))).collect(Collectors.toList()));

                        // A day unit uses the shift's seconds-to-days conversion. Otherwise the
                        // seconds are converted to the chosen unit with 6 decimals, rounded toward
                        // zero (tail 2).
                        if (HRStringUtils.equals(timeunit, "day")) {
                            exRecordDTO.setAttItemOrValue(shift.secondsToDays(secondOR));
                        } else {
                            exRecordDTO.setAttItemOrValue(new BigDecimal(getValueString("1", secondOR, timeunit, 6, "2")));
                        }
                    }
                    exRecord.add(exRecordDTO);
                }
            });
        }
    }

    /**
     * Creates a DTO carrying the package's organisation, employment, shift, version, affiliation
     * and scope context, plus the given person and record date. Item-specific fields are left for
     * packageData to fill.
     */
    private ExRecordDTO setpackageInfo(DataPackageInfo packageInfo, Long attPersonId, Date ownDate) {
        ExRecordDTO exRecordDTO = new ExRecordDTO();
        exRecordDTO.setExOrgId(packageInfo.getOrg());
        //人员
        exRecordDTO.setPersonId(attPersonId);
        //考勤信息
        exRecordDTO.setCompanyId(packageInfo.getCompany());
        exRecordDTO.setCompanyVid(packageInfo.getCompanyVid());
        exRecordDTO.setDepartmentId(packageInfo.getDepartment());
        exRecordDTO.setDepartmentVid(packageInfo.getDepartmentVid());
        exRecordDTO.setPositionId(packageInfo.getPosition());
        exRecordDTO.setPositionVid(packageInfo.getPositionVid());
        exRecordDTO.setJobId(packageInfo.getJob());
        exRecordDTO.setJobVid(packageInfo.getJobVid());
        //排班信息
        exRecordDTO.setShiftId(packageInfo.getShiftId());
        // The shift version id is taken from getShiftFid.
        exRecordDTO.setShiftVid(packageInfo.getShiftFid());
        //回溯标志
        exRecordDTO.setCalVersion(packageInfo.getVersion());
        //人员归属组织
        exRecordDTO.setAffiliateadminorgid(packageInfo.getAffiliateadminorgid());
        exRecordDTO.setAffiliateAdminorgVid(packageInfo.getAffiliateadminorgvid());
        //其他
        exRecordDTO.setEmpGroup(packageInfo.getEmpgroup());
        exRecordDTO.setManageScopeId(packageInfo.getManagescopeid());
        exRecordDTO.setManageScopeVid(packageInfo.getManagescopevid());
        exRecordDTO.setManagingScopeId(packageInfo.getManagingScope());
        exRecordDTO.setDependency(packageInfo.getDependency());
        exRecordDTO.setDependencyType(packageInfo.getDependencytype());
        exRecordDTO.setWorkPlace(packageInfo.getWorkplace());
        exRecordDTO.setAgreedWorkPlace(packageInfo.getAgreedworkplace());
        exRecordDTO.setRecordDate(ownDate);
        return exRecordDTO;
    }


    /**
     * * 时间数据格式化处理
     *
     * @param dataType      数据类型：caltime时间格式，attitem值
     * @param valueSecond   待处理数值，单位：秒
     * @param unit          用于转换的数据单位
     * @param dataAccuracy  数据精度设置：整数位，小数后a位的小数
     * @param precisionTail 数据精度处理规则：（1-四舍五入，2-向零舍入，3-远离零进位）
     * @return String 处理后的数值字符串
     */
    private static String getValueString(String dataType, int valueSecond, String unit, int dataAccuracy, String precisionTail) {
        // Only dataType 1 converts: hour and minute divide through scale, second returns the
        // seconds unchanged and ignores accuracy, and any other unit gives an empty string.
        // dataType 0 with unit time returns the raw seconds, and every other combination returns
        // an empty string. Each call in this class passes 1 and hands the result straight to new
        // BigDecimal.
        String result = "";
        if (HRStringUtils.equals(dataType, "1")) {
            switch (unit) {
                case "hour":
                    // 小时
                    // scale 精度设置
                    result = scale(new BigDecimal(valueSecond), dataAccuracy, TimeConstants.SECOND_OF_ONE_HOUR, precisionTail);
                    break;
                case "minute":
                    // 分钟
                    result = scale(new BigDecimal(valueSecond), dataAccuracy, TimeConstants.SECOND_OF_ONE_MINUTE, precisionTail);
                    break;
                case "second":
                    // 秒
                    result = String.valueOf(valueSecond);
                    break;
                default:
                    break;
            }
        } else if (HRStringUtils.equals(dataType, "0") && HRStringUtils.equals(unit, "time")) {
            result = String.valueOf(valueSecond);
        } else {
            result = "";
        }

        return result;
    }

    /**
     * Divides value by scale and keeps dataaccuracy decimals. precisionTail 1 rounds half-up, 2
     * rounds toward zero and 3 rounds away from zero. The starting value 4 equals
     * BigDecimal.ROUND_HALF_UP, so an unknown tail also rounds half-up. Example: scale(5400, 2,
     * 3600, "1") gives 1.50, and scale(5399, 0, 3600, "2") gives 1.
     */
    private static String scale(BigDecimal value, int dataaccuracy, int scale, String precisionTail) {
        int precision = 4;
        switch (precisionTail) {
            case "1":
                precision = BigDecimal.ROUND_HALF_UP;
                break;
            case "2":
                precision = BigDecimal.ROUND_DOWN;
                break;
            case "3":
                precision = BigDecimal.ROUND_UP;
                break;
            default:
                break;
        }
        return value.divide(new BigDecimal(scale), dataaccuracy, precision).toString();
    }

    /**
     * 获取对应的时间的时间单位
     *
     * @param attItemSpecs
     */
    private String getTimeUintOfMutliItem(List<AttItemSpec> attItemSpecs) {
        // Returns the finest unit among the items: second before minute before hour, and day when
        // none of those appears, an empty list included. Example: units {hour, minute} give
        // minute.
        Set<String> units = attItemSpecs.stream().map(AttItemSpec::getUnit).collect(Collectors.toSet());
        if (units.contains(AttitemUnitEnum.SECOND.getUnit())) {
            return AttitemUnitEnum.SECOND.getUnit();
        }
        if (units.contains(AttitemUnitEnum.MINUTE.getUnit())) {
            return AttitemUnitEnum.MINUTE.getUnit();
        }
        if (units.contains(AttitemUnitEnum.HOUR.getUnit())) {
            return AttitemUnitEnum.HOUR.getUnit();
        } else {
            return AttitemUnitEnum.DAY.getUnit();
        }
    }

    @Override
    public void deleteRecoredAfterErrorDate(Long attPersionId, Date errorDate) {
    }

    /**
     * Returns the constant used as this service's node name in the calculation report.
     */
    @Override
    public String getServiceReportNodeName() {
        return CalcReportConstants.EXRECORD_STORE_TIME;
    }

}
