/*
 * Turns one attendance calculation data package into stored attendance records. commitStd builds a
 * package header from the person's attendance file, roster and person data, and converts the leaf
 * nodes of phases flagged for saving into record models. When the request asks for evaluation
 * detail, it also builds a JSON tree of plan phases, steps and buckets. All of this goes to the
 * shared store manager in one wrapper. The init parameters "ATT_FILE", "ROSTER" and "ATT_PERINFO"
 * must be present before commit, because the header builder casts and dereferences them. Each
 * record also gets a display string formatted from the item's unit, accuracy and rounding tail.
 */
package kd.wtc.wtes.business.drouter;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.model.attendperson.CmpEmp;
import kd.wtc.wtbs.business.model.attendperson.EmpPosOrgRel;
import kd.wtc.wtbs.common.model.attfileauth.AgreedLocation;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.core.datanode.PhaseDataResult;
import kd.wtc.wtes.business.core.datanode.StepDataResult;
import kd.wtc.wtes.business.core.scheme.TiePhaseIdentity;
import kd.wtc.wtes.business.core.scheme.TieStepIdentity;
import kd.wtc.wtes.business.model.AttFileCabinet;
import kd.wtc.wtes.business.model.AttFileModel;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.model.AttRecordModel;
import kd.wtc.wtes.business.model.DataPackageInfo;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.ShiftTable;
import kd.wtc.wtes.business.model.StoreExtendDataInfo;
import kd.wtc.wtes.business.model.attendperson.AttendPersonData;
import kd.wtc.wtes.business.model.attendperson.AttendPersonModel;
import kd.wtc.wtes.business.model.attitem.DataType;
import kd.wtc.wtes.business.model.jsondto.AccountPlanJsonDto;
import kd.wtc.wtes.business.model.jsondto.AttitemJsonDto;
import kd.wtc.wtes.business.model.jsondto.BucketJsonDto;
import kd.wtc.wtes.business.model.jsondto.PhaseJsonDto;
import kd.wtc.wtes.business.model.jsondto.StepJsonDto;
import kd.wtc.wtes.business.std.TieRequestStd;
import kd.wtc.wtes.business.std.datanode.AttItemValueStd;
import kd.wtc.wtes.business.std.datanode.DataPackageStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;
import kd.wtc.wtes.business.storage.DataPackageStoreManager;
import kd.wtc.wtes.business.storage.RecordAndPackageWrapper;
import kd.wtc.wtes.common.constants.TimeConstants;
import kd.wtc.wtes.common.enums.AccountStageTypeEnum;
import kd.wtc.wtes.common.enums.AccountStepEnum;
import kd.wtc.wtes.common.util.CollectionUtils;
import kd.wtc.wtes.common.util.ILabel;
import kd.wtc.wtes.common.util.LabelSet;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * @Description 出勤数据回写数据包路由
 */
public class AttRecordRouter extends AbstractDataPackageRouterStd {
    /**
     * Builds header, extension info, optional JSON tree and record list from the same package,
     * then stores them together. The header is fully filled before the wrapper is created, so the
     * store manager sees version, calculation date, calculator and sharding index on the same
     * object.
     */
    @Override
    public void commitStd(DataPackageStd dataPackage) {
        // The request is read once here and again below; version and create time come from the
        // same request object, so all records of a package share one version string.
        TieRequestStd tieRequestStd = this.getTieRequestStd();
        boolean saveEvaluationDetail = tieRequestStd.isSaveEvaluationDetail();
        DataPackageInfo packageInfo = makePackInfoByOriPackage(dataPackage);
        String voucherNo = this.getTieRequestStd().getVersion();
        packageInfo.setVersion(voucherNo);
        // Calculation date is the request's creation time, not the moment of commit; records get a
        // separate calDate set to the time of record building.
        packageInfo.setCalculateDate(WTCDateUtils.toDate(this.getTieRequestStd().getCreateTime()));
        packageInfo.setCalculatorId(tieRequestStd.getCreateUserId());
        packageInfo.setShardingIndex(tieRequestStd.getShardingIndex());
        List<TieDataNodeStd> dataNodes = dataPackage.getAllDataNodes();
        // 扩展数据提供类对象
        StoreExtendDataInfo storeExtendDataInfo = this.makeStoreExtendDataInfoByOriPackage(dataPackage);
        // Stays null when evaluation detail is off, so the wrapper then carries no JSON tree.
        AccountPlanJsonDto accountPlanJsonDto = null;
        if (saveEvaluationDetail) {
            // 封装成JSON方式, 并构建json对象树
            accountPlanJsonDto = this.transformerJsonDto(dataPackage);
        }
        // 根据数据包的数据节点，转换成保存数据
        List<AttRecordModel> recordModelList = makeRecordModelListByDateNodes(dataNodes);
        // 交由存储管理器统一存储
        DataPackageStoreManager dataPackageStoreManager = DataPackageStoreManager.getInstance();
        // One wrapper per package: records, header, extension info and JSON tree are handed over
        // together and not stored piecemeal here.
        dataPackageStoreManager.store(new RecordAndPackageWrapper(recordModelList, packageInfo, storeExtendDataInfo, accountPlanJsonDto));
    }

    /**
     * @Description 由原数据包提供核算包保存扩展数据
     * @params dataPackage 原数据包。
     */
    private StoreExtendDataInfo makeStoreExtendDataInfoByOriPackage(DataPackageStd dataPackage) {
        // Extension info carries every data node, the router's init parameters and the package
        // date range, so storage code can read context without the package itself.
        Map<String, Object> initParams = this.getInitParams();
        StoreExtendDataInfo storeExtendDataInfo = new StoreExtendDataInfo();
        storeExtendDataInfo.setDataNodes(dataPackage.getAllDataNodes());
        storeExtendDataInfo.setInitParams(initParams);
        storeExtendDataInfo.setStartDate(dataPackage.getStartDate());
        storeExtendDataInfo.setEndDate(dataPackage.getEndDate());

        // Only two entries are put below; the expected size just presizes the map.
        Map<String, Object> extendParams = Maps.newHashMapWithExpectedSize(16);
        // Each entry is keyed by a step code and holds that step's nodes from the EX_1050_S phase,
        // so a consumer looks them up with the same AccountStepEnum code.
        extendParams.put(AccountStepEnum.EX_1020_S.getCode(), dataPackage.getDataNodesByStepNumber(AccountStageTypeEnum.EX_1050_S.getPhaseCode(), AccountStepEnum.EX_1020_S.getCode()));
        extendParams.put(AccountStepEnum.EX_1030_S.getCode(), dataPackage.getDataNodesByStepNumber(AccountStageTypeEnum.EX_1050_S.getPhaseCode(), AccountStepEnum.EX_1030_S.getCode()));
        storeExtendDataInfo.setExtendParams(extendParams);
        return storeExtendDataInfo;
    }


    /**
     * @Description 由原数据包提供数据包信息.
     * @params dataPackage 数据包标准类.
     */
    private DataPackageInfo makePackInfoByOriPackage(DataPackageStd dataPackage) {
        // Fills the header from four sources: the package itself, the attendance file, the roster
        // and the attend-person data, all looked up by person id and chain date.
        DataPackageInfo packageInfo = new DataPackageInfo();
        // 人员id
        long attPersonId = dataPackage.getAttPersonId();
        packageInfo.setAttPersonId(attPersonId);
        //落档日期
        LocalDate chainDate = dataPackage.getChainDate();
        Date ownDate = WTCDateUtils.toDate(chainDate);
        packageInfo.setOwnDate(ownDate);
        //出勤档案
        AttFileCabinet attFileCabinet = (AttFileCabinet) getInitParam("ATT_FILE");
        // The file found for the person on the chain date is dereferenced below without a null
        // check, so the header can only be built when a file exists for that date.
        AttFileModel attFileModel = attFileCabinet.getByAttPersonIdAndDate(attPersonId, chainDate);
        //考勤机制
        String mode = attFileModel.getAttMode(chainDate).getCode();
        packageInfo.setMode(mode);
        //考勤期间id
        long attPeriodId = dataPackage.getAttPeriodId();
        packageInfo.setAttPeriodId(attPeriodId);
        //人员考勤期间id
        packageInfo.setPerAttPeriodId(dataPackage.getPerAttPeriodId());
        //人员考勤期间开始日期
        packageInfo.setPerAttBeginDate(dataPackage.getPerAttBeginDate());
        //人员考勤期间结束日期
        packageInfo.setPerAttEndDate(dataPackage.getPerAttEndDate());
        //排班
        ShiftTable shiftTable = (ShiftTable) getInitParam("ROSTER");
        // Roster lookup is by person, then by chain date; bid is stored as shift id and id as
        // shift version id.
        ShiftSpec shiftSpec = shiftTable.getByAttPersonId(attPersonId).getShiftSpec(chainDate);
        //班次id
        long shiftId = shiftSpec.getBid();
        packageInfo.setShiftId(shiftId);
        //班次版本id
        long shiftFid = shiftSpec.getId();
        packageInfo.setShiftFid(shiftFid);
        // 获取人员考勤档案基本信息
        long attFileid = attFileModel.getTimeSeqInfo().getBid();
        packageInfo.setAttFileid(attFileid);
        long attFilevid = attFileModel.getTimeSeqInfo().getVid();
        packageInfo.setAttFileVid(attFilevid);
        // Boxed Long fields are copied as they come, so a missing org, department, position or job
        // stays null in the header, while company is unboxed to a primitive long.
        Long orgId = attFileModel.getOrgId();
        packageInfo.setOrg(orgId);
        Long department = attFileModel.getAdminOrgId();
        packageInfo.setDepartment(department);
        long company = attFileModel.getCompanyId();
        packageInfo.setCompany(company);
        Long position = attFileModel.getPositionId();
        packageInfo.setPosition(position);
        Long job = attFileModel.getJobId();
        packageInfo.setJob(job);

        AttendPersonData attendPersonData = (AttendPersonData) getInitParam("ATT_PERINFO");
        // The person model may be null; then the management scope fields are never set and keep
        // whatever defaults DataPackageInfo has.
        AttendPersonModel byBidAndDate = attendPersonData.getByBidAndDate(dataPackage.getAttPersonId(), dataPackage.getChainDate());
        // 人员的管理域bid
        if (byBidAndDate != null) {
            List<CmpEmp> cmpEmpList = byBidAndDate.getCmpEmpList();
            // Picks the scope entry valid on the chain date; when none matches, scope bid, version
            // id and managing scope all become 0.
            CmpEmp cmpEmp = getManagerScoIdByDate(cmpEmpList, chainDate);
            packageInfo.setManagescopeid(cmpEmp == null ? 0L : cmpEmp.getBid());
            packageInfo.setManagescopevid(cmpEmp == null ? 0L : cmpEmp.getId());
            // Managing scope also falls back to 0 when the matching entry has a null value, so the
            // header never receives null here.
            packageInfo.setManagingScope(cmpEmp == null ? 0L : cmpEmp.getManagingScope() == null ? 0L : cmpEmp.getManagingScope());
        }

        packageInfo.setAffiliateadminorgid(attFileModel.getAffiliateAdminOrgBid());
        packageInfo.setAffiliateadminorgvid(attFileModel.getAffiliateAdminOrgVid(chainDate));
        packageInfo.setEmpgroup(attFileModel.getEmpGroup());
        packageInfo.setDependency(attFileModel.getDependencyId());
        packageInfo.setDependencytype(attFileModel.getDependencyType());
        // 劳动合同约定工作地点字段
        packageInfo.setAgreedworkplace(0L);
        if (byBidAndDate != null && byBidAndDate.getContrWorkLoc() != null) {
            AgreedLocation agreedLocation = byBidAndDate.getContrWorkLoc().getAgreedLocation();
            if (agreedLocation != null) {
                packageInfo.setAgreedworkplace(agreedLocation.getId());
            }
        }
        // Flattens every relation list in the map's values into one list, skipping null lists;
        // null elements inside a list are kept and skipped in the loop below.
        List<EmpPosOrgRel> empPosorgrelModels = Lists.newArrayList();
        if (null != byBidAndDate && CollectionUtils.isNotEmpty(byBidAndDate.getEmpPosOrgRelMap())) {
            byBidAndDate.getEmpPosOrgRelMap().values().stream().filter(Objects::nonNull).forEach(empPosRel -> {
                empPosorgrelModels.addAll(empPosRel);
            });
        }
        if (null != empPosorgrelModels && !empPosorgrelModels.isEmpty()) {
            for (EmpPosOrgRel empPosorgrelModel : empPosorgrelModels) {
                if (null != empPosorgrelModel) {
                    // Only the relation whose bid equals the file's relation id is used; the loop
                    // stops at the first match. With no match, the four version ids keep their
                    // defaults.
                    if (NumberUtils.compare(empPosorgrelModel.getBid(), attFileModel.getEmpposorgrelId()) == 0) {
                        // Each version id becomes 0 when its sub-model is missing, so a relation
                        // without a job model still sets company, department and position
                        // versions.
                        long companyVid = empPosorgrelModel.getCompanyModel() == null ? 0L : empPosorgrelModel.getCompanyModel().getId();
                        long departmentVid = empPosorgrelModel.getAdminOrgModel() == null ? 0L : empPosorgrelModel.getAdminOrgModel().getId();
                        long positionVid = empPosorgrelModel.getPositionModel() == null ? 0L : empPosorgrelModel.getPositionModel().getId();
                        long jobVid = empPosorgrelModel.getJobModel() == null ? 0L : empPosorgrelModel.getJobModel().getId();
                        long workPlaceVid = empPosorgrelModel.getWorkplace() == null ? 0L : empPosorgrelModel.getWorkplace();
                        packageInfo.setCompanyVid(companyVid);
                        packageInfo.setDepartmentVid(departmentVid);
                        packageInfo.setPositionVid(positionVid);
                        packageInfo.setJobVid(jobVid);
                        break;
                    }
                }
            }
        }
        // Workplace comes from the file regardless of whether a relation matched.
        packageInfo.setWorkplace(attFileModel.getWorkplace());
        return packageInfo;
    }

    /**
     * @Description 取在指定日期有效的管理域
     * @params cmpEmpList 管理域列表
     * @params chainDate  日期
     * @return 有效的管理域，没有则为null
     **/
    private CmpEmp getManagerScoIdByDate(List<CmpEmp> cmpEmpList, LocalDate chainDate) {
        // A null date fails here even when the list is empty, since the check runs before the
        // empty-list return.
        Objects.requireNonNull(chainDate);
        Date date = WTCDateUtils.toDate(chainDate);
        if (cmpEmpList == null || cmpEmpList.size() == 0) {
            return null;
        }
        // Both bounds are inclusive: a date equal to the start date or to the system end date
        // still matches. If several entries overlap the date, findAny may return any one of them.
        return cmpEmpList.stream()
                .filter(affiliateAdminOrg -> date.compareTo(affiliateAdminOrg.getStartDate()) >= 0 && date.compareTo(affiliateAdminOrg.getSysEndDate()) <= 0)
                .findAny().orElse(null);
    }


    /**
     * 是否落档此项目
     * 特性：若调整阶段的末级数据节点包含此项目，只在第一个这样的节点落档
     *
     * @param dataNodes   一张时间表
     * @param attItemSpec 项目
     * @param dataNode    该时间段数据
     */
    private boolean isSaveRecord(List<TieDataNodeStd> dataNodes, AttItemSpec attItemSpec, TieDataNodeStd dataNode) {
        // Finds the first node, in package order, that is a saved adjust-phase leaf holding this
        // item. If none exists, every caller node may save the item. Otherwise only that exact
        // node (reference comparison) saves it. Example: nodes A (normal leaf with X), B and C
        // (adjust leaves with X). The search returns B, so A and C get false and only B records X.
        TieDataNodeStd tieDataNodeStd = dataNodes.stream()
                .filter(ob -> containsAttItemAdjust(ob, attItemSpec))
                .findFirst().orElse(null);
        return tieDataNodeStd == null || tieDataNodeStd == dataNode;
    }

    /**
     * 检查数据节点的最后结果中是否包含项目，以满足保存调整记录的条件
     *
     * @param tieDataNodeStd 数据节点
     * @param attItemSpec    项目
     * @return true-不为空且包含项目
     */
    private boolean containsAttItemAdjust(TieDataNodeStd tieDataNodeStd, AttItemSpec attItemSpec) {
        // Each missing piece in the chain (item, step identity, phase identity) counts as "not an
        // adjust node", so malformed nodes never block saving elsewhere.
        if (attItemSpec == null) {
            return false;
        }
        TieStepIdentity tieStepIdentity = tieDataNodeStd.getStepIdentity();
        if (tieStepIdentity == null) {
            return false;
        }
        TiePhaseIdentity tiePhaseIdentity = tieStepIdentity.getPhaseIdentity();
        if (tiePhaseIdentity == null) {
            return false;
        }
        // 调整项节点
        if (!HRStringUtils.equals("RECORD_ADJUST", tiePhaseIdentity.getNumber())) {
            // Only phases whose number is exactly "RECORD_ADJUST" qualify; the comparison is on
            // the phase number string.
            return false;
        }
        // 阶段是否打开保存记录
        boolean phaseSaveFlag = tiePhaseIdentity.getSaveFlag();
        if (!phaseSaveFlag) {
            return false;
        }
        // 是阶段节点的最后一个数据节点
        boolean lastInPhase = tieDataNodeStd.isLeafInPhase();
        if (!lastInPhase) {
            return false;
        }
        List<AttItemInstance> attItemInstances = tieDataNodeStd.getAttItemInstances();
        // Item match uses AttItemSpec.equals, not id comparison, so it depends on how that class
        // defines equality.
        return attItemInstances.stream()
                .anyMatch(attItemInstance -> attItemInstance.getAttItemSpec().equals(attItemSpec));
    }

    /**
     * Produces one record per persistent item instance on a leaf node of a phase with its save
     * flag on, filtered through isSaveRecord so adjust-phase results win over earlier nodes for
     * the same item.
     */
    private List<AttRecordModel> makeRecordModelListByDateNodes(List<TieDataNodeStd> dataNodes) {
        List<AttRecordModel> recordModelList = Lists.newArrayList();
        // 计算日期
        Date date = new Date();
        for (TieDataNodeStd nodeStd : dataNodes) {
            // Step and phase identity are dereferenced directly here, so every node passed to
            // commit must carry both.
            boolean phaseSaveFlag = nodeStd.getStepIdentity().getPhaseIdentity().getSaveFlag();
            if (!phaseSaveFlag) {
                continue;
            }
            // 数据节点id
            long timeBuckId = nodeStd.getId();
            List<AttItemInstance> attItemInstances = nodeStd.getAttItemInstances();
            boolean lastInPhase = nodeStd.isLeafInPhase();
            if (!lastInPhase) {
                continue;
            }
            // For each item, isSaveRecord rescans all nodes, so the work grows with nodes times
            // items times nodes.
            for (AttItemInstance itemInstance : attItemInstances) {
                AttItemSpec attItemSpec = itemInstance.getAttItemSpec();
                // Non-persistent items are skipped before the adjust check.
                boolean persistence = attItemSpec.isPersistence();
                if (persistence && isSaveRecord(dataNodes, attItemSpec, nodeStd)) {
                    AttRecordModel model = new AttRecordModel();
                    model.setTimeBuckId(timeBuckId);
                    // 考勤项目id
                    long attItemId = attItemSpec.getBid();
                    model.setAttItemId(attItemId);
                    // 考勤项目版本号
                    long attItemFid = attItemSpec.getTimeSeqInfo().getVid();
                    model.setAttItemFid(attItemFid);
                    // 类型为时间桶
                    if (nodeStd instanceof TimeBucketStd) {
                        TimeBucketStd timeBucketStd = (TimeBucketStd) nodeStd;
                        if (Objects.nonNull(timeBucketStd.getDateAttribute())) {
                            model.setDateAttribute(timeBucketStd.getDateAttribute().getName());
                        }
                        if (Objects.nonNull(timeBucketStd.getDateType())) {
                            model.setDateType(timeBucketStd.getDateType().getId());
                        }
                    }
                    // 是否原生项目
                    boolean originalItem = attItemSpec.isOriginalItem();
                    model.setOriginalItem(originalItem);

                    // 值属性
                    DataType dataType = attItemSpec.getDataType();
                    // Both value fields start at zero. TIMES items take the item value, DURATION
                    // items take the day count and the seconds, and any other type keeps zeros.
                    BigDecimal value = new BigDecimal(0);
                    int valueSecond = 0;
                    switch (dataType) {
                        case TIMES:
                            value = itemInstance.getItemValue();
                            break;
                        case DURATION:
                            value = itemInstance.getDay();
                            valueSecond = itemInstance.getSeconds();
                            break;
                        default:
                            break;
                    }
                    String unit = attItemSpec.getUnit();
                    int dataAccuracy = attItemSpec.getDataAccuracy();
                    String precisionTail = attItemSpec.getPrecisionTail();
                    // The display string is derived from the type code, unit, accuracy and
                    // rounding tail, and is stored next to the raw value and seconds.
                    String valueString = getValueString(dataType.code, value, valueSecond, unit, dataAccuracy, precisionTail);

                    model.setValue(value);
                    model.setValueSecond(valueSecond);
                    model.setValueString(valueString);
                    // Labels and adjust results are passed to the model as returned by the
                    // instance.
                    LabelSet<ILabel> labelSet = itemInstance.getExtraLabels();
                    model.setLabelSet(labelSet);
                    model.setAttRecordAdjustResultList(itemInstance.getAttRecordAdjustResultList());
                    // 计算日期
                    model.setCalDate(date);
                    recordModelList.add(model);

                }
            }
        }

        return recordModelList;
    }

    /**
     * Builds the plan skeleton first, then one bucket DTO for every data node (leaf or not, saved
     * phase or not), and finally attaches buckets to steps by step id.
     */
    private AccountPlanJsonDto transformerJsonDto(DataPackageStd dataPackage) {
        LocalDate chainDate = dataPackage.getChainDate();
        // 落档日期
        Date ownDate = WTCDateUtils.toDate(chainDate);
        // 解析账户方案
        AccountPlanJsonDto accountPlanJsonDto = this.transferAccountPlanJsonByPackage(dataPackage);
        // 数据节点
        List<TieDataNodeStd> dataNodes = dataPackage.getAllDataNodes();
        List<BucketJsonDto> bucketJsonDtoList = new ArrayList<>(dataNodes.size());

        for (TieDataNodeStd dataNode : dataNodes) {
            boolean lastInPhase = dataNode.isLeafInPhase();
            BucketJsonDto bucketJsonDto = new BucketJsonDto();
            bucketJsonDto.setBucketId(dataNode.getId());
            // The step id set here is the only link used by mountBuckets to place this bucket in
            // the tree.
            bucketJsonDto.setStepId(dataNode.getStepIdentity().getId());
            // 落档日期
            bucketJsonDto.setOwnDate(ownDate);
            // Rule id and rule source number are filled only when the node has an evaluation rule.
            if (Objects.nonNull(dataNode.getEvaluationRule())) {
                bucketJsonDto.setParamId(dataNode.getEvaluationRule().getId());
                bucketJsonDto.setEntityName(dataNode.getEvaluationRule().getRuleSourceNumber());
            }
            // Parent ids are boxed one by one into a list of the same length; an empty array gives
            // an empty list.
            long[] parentIds = dataNode.getParentIds();
            List<Long> parentBucketIds = new ArrayList<>(parentIds.length);
            for (int i = 0; i < parentIds.length; i++) {
                parentBucketIds.add(parentIds[i]);
            }
            bucketJsonDto.setParentBucketId(parentBucketIds);
            bucketJsonDto.setLastInPhase(lastInPhase);
            if (dataNode instanceof TimeBucketStd) {
                TimeBucketStd timeBucket = (TimeBucketStd) dataNode;
                // 0-时间桶
                bucketJsonDto.setType("0");
                bucketJsonDto.setStartDate(WTCDateUtils.toDate(timeBucket.getStartTime()));
                bucketJsonDto.setEndDate(WTCDateUtils.toDate(timeBucket.getEndTime()));
                // Shift, position, sequence id, time point sources, bill tag and property are
                // dereferenced directly, while date type and date attribute fall back to null when
                // missing.
                bucketJsonDto.setShiftId(timeBucket.getShiftSpec().getBid());
                bucketJsonDto.setShiftDate(WTCDateUtils.toDate(timeBucket.getShiftDate()));
                bucketJsonDto.setAttendanceStatus(timeBucket.getAttendanceStatuses());
                bucketJsonDto.setShiftSessionType(timeBucket.getTimeBucketPosition().code);
                bucketJsonDto.setShiftTimeBucketSeq(timeBucket.getShiftTimeBucketSeqId().toString());
                bucketJsonDto.setStartTimePointSource(timeBucket.getStartTimePointSource().getNumber());
                bucketJsonDto.setEndTimePointSource(timeBucket.getEndTimePointSource().getNumber());
                bucketJsonDto.setPunchCardTag(timeBucket.getPunchCardTag());
                bucketJsonDto.setShiftTimeProp(timeBucket.getShiftTimeBucketProperty().code);
                bucketJsonDto.setDateType(Objects.isNull(timeBucket.getDateType()) ? null : timeBucket.getDateType().getId());
                bucketJsonDto.setDateAttribute(Objects.isNull(timeBucket.getDateAttribute()) ? null : timeBucket.getDateAttribute().getName());

                // The bill tag status is turned into a string so the JSON holds text, not a
                // number.
                bucketJsonDto.setAttendanceBillTag(String.valueOf(timeBucket.getAttendanceBillTag().getStatus()));
                bucketJsonDto.setAbsenceBillState(timeBucket.getAbsenceBillState());
                bucketJsonDto.setTravelBillState(timeBucket.getTravelBillState());
                // 时间桶上打的标签
                bucketJsonDto.setTimeBucketLabelList(timeBucket.getTimeBucketLabelList());
            } else if (dataNode instanceof AttItemValueStd) {
                // 1-考勤项目值
                bucketJsonDto.setType("1");
            }
            // 考勤项目
            List<AttItemInstance> attItemInstances = dataNode.getAttItemInstances();
            // Every item instance on the node is serialized, persistent or not, so the JSON can
            // show items that produce no stored record.
            List<AttitemJsonDto> attitemJsonDtos = new ArrayList<>(attItemInstances.size());
            for (AttItemInstance itemInstance : attItemInstances) {
                AttItemSpec attItemSpec = itemInstance.getAttItemSpec();
                AttitemJsonDto attitemJsonDto = new AttitemJsonDto();
                attitemJsonDto.setAttitemId(attItemSpec.getId());
                attitemJsonDto.setNumber(attItemSpec.getNumber());
                attitemJsonDto.setDataType(attItemSpec.getDataType().code);
                attitemJsonDto.setDay(itemInstance.getDay());
                attitemJsonDto.setItemValue(itemInstance.getItemValue());
                attitemJsonDto.setItemType(attItemSpec.getItemType());
                attitemJsonDto.setOriginalItem(attItemSpec.isOriginalItem());
                attitemJsonDto.setSeconds(itemInstance.getSeconds());
                attitemJsonDto.setUnit(attItemSpec.getUnit());

                attitemJsonDtos.add(attitemJsonDto);
            }
            // 当前数据节点 存入
            bucketJsonDto.setAttitemList(attitemJsonDtos);
            // 当前数据桶 加入待挂载列表
            bucketJsonDtoList.add(bucketJsonDto);
        }

        // 挂载数据节点到账户方案下
        this.mountBuckets(accountPlanJsonDto, bucketJsonDtoList);
        return accountPlanJsonDto;
    }

    /**
     * @Description 根据数据包标准生成账户方案。
     * @params dataPackage 原数据包
     */
    private AccountPlanJsonDto transferAccountPlanJsonByPackage(DataPackageStd dataPackage) {
        // 账户方案
        AccountPlanJsonDto accountPlanJsonDto = new AccountPlanJsonDto();
        // The plan id comes from the scheme identity; phases are copied by name, and steps by id
        // and name only, with buckets attached later.
        accountPlanJsonDto.setPlanId(dataPackage.getTieSchemeIdentity().getId());
        List<PhaseDataResult<TieDataNodeStd>> phaseDataResultList = dataPackage.getPhaseDataResults();
        List<PhaseJsonDto> phaseJsonDtoList = new ArrayList<>(phaseDataResultList.size());
        for (PhaseDataResult<TieDataNodeStd> phase : phaseDataResultList) {
            PhaseJsonDto phaseJsonDto = new PhaseJsonDto();
            phaseJsonDto.setName(phase.getName());
            List<StepDataResult<TieDataNodeStd>> steps = phase.getStepDataResults();
            List<StepJsonDto> stepJsonDtoList = new ArrayList<>(steps.size());
            for (StepDataResult<TieDataNodeStd> step : steps) {
                StepJsonDto stepJsonDto = new StepJsonDto();
                stepJsonDto.setStepId(step.getId());
                stepJsonDto.setName(step.getName());
                stepJsonDtoList.add(stepJsonDto);
            }
            phaseJsonDto.setSteps(stepJsonDtoList);
            phaseJsonDtoList.add(phaseJsonDto);
        }
        accountPlanJsonDto.setPhaseList(phaseJsonDtoList);
        return accountPlanJsonDto;
    }

    /**
     * @Description 将数据桶挂载到账户方案树上。
     * @params accountPlanJsonDto 账户方案树
     * @params bucketJsonDtoList  待挂载数据节点
     */
    private void mountBuckets(AccountPlanJsonDto accountPlanJsonDto, List<BucketJsonDto> bucketJsonDtoList) {
        // For each step, scans all buckets and keeps those with an equal step id. A bucket whose
        // step id matches no step is left out of the tree, and a step id repeated across phases
        // would receive the same bucket list twice.
        List<PhaseJsonDto> phaseList = accountPlanJsonDto.getPhaseList();
        for (PhaseJsonDto phase : phaseList) {
            List<StepJsonDto> steps = phase.getSteps();
            steps.forEach(stepJsonDto -> {
                Long stepId = stepJsonDto.getStepId();
                List<BucketJsonDto> filterBucketList = bucketJsonDtoList.stream()
                        .filter(bucketJsonDto -> bucketJsonDto.getStepId().equals(stepId))
                        .collect(Collectors.toList());
                stepJsonDto.setBucketDto(filterBucketList);
            });
        }
    }

    /**
     * Formats a stored value for display. For type code "1", seconds units use the raw seconds,
     * "minute" and "hour" divide the seconds by the matching constant, and "day" uses the day
     * value. Example: unit "second" with 5400 seconds gives "5400". For code "0", only unit "time"
     * is formatted. Every other combination, or an unknown duration unit, gives "".
     */
    private static String getValueString(String dataType, BigDecimal value, int valueSecond, String unit, int dataAccuracy, String precisionTail) {
        String result = "";
        // 时长项目
        if (HRStringUtils.equals(dataType, "1")) {
            // Switching on a String dereferences it, so unit must be non-null for duration items.
            switch (unit) {
                case "second":
                    result = String.valueOf(valueSecond);
                    break;
                case "minute":
                    result = scale(new BigDecimal(valueSecond), dataAccuracy, TimeConstants.SECOND_OF_ONE_MINUTE, precisionTail);
                    break;
                case "hour":
                    result = scale(new BigDecimal(valueSecond), dataAccuracy, TimeConstants.SECOND_OF_ONE_HOUR, precisionTail);
                    break;
                case "day":
                    result = scale(value, dataAccuracy, 1, precisionTail);
                    break;
                default:
                    break;
            }
        } else if (HRStringUtils.equals(dataType, "0") && HRStringUtils.equals(unit, "time")) {
            // 次数项目
            result = scale(value, dataAccuracy, 1, precisionTail);
        } else {
            // 其他项目
            result = "";
        }
        return result;
    }

    /**
     * Maps the tail code to a rounding mode ("1" half-up, "2" down, "3" up; any other code
     * half-up) and divides by the given divisor. precisionTail must be non-null because of the
     * String switch.
     */
    private static String scale(BigDecimal value, int dataaccuracy, int scale, String precisionTail) {
        int precision = BigDecimal.ROUND_HALF_UP;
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
        // The result always has exactly dataaccuracy decimals. Example: value 1.235, accuracy 2,
        // divisor 1 gives "1.24" for tail "1", "1.23" for tail "2" and "1.24" for tail "3"; value
        // 1 with accuracy 2 gives "1.00".
        return value.divide(new BigDecimal(scale), dataaccuracy, precision).toString();
    }
}
