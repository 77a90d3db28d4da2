/*
 * Converts a day's attendance-item results into the items named by the exception rule that applies
 * on the chain date. The public entry first checks that an exception package, a dated rule version
 * and its rule entries all exist, and returns an exclusion warning if any is missing. It then
 * flags which item instances may be counted, so that a value repeated up a parent chain within one
 * phase is counted only once. Flagged instances are summed per item id and mapped to the nodes
 * holding them. Each rule entry whose summed seconds pass its condition yields a result value, and
 * for type B also a difference value; all are returned in one success result.
 */
package kd.wtc.wtes.business.executor.rlex;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.timeseq.TimeSeqAvailableBo;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.VScope;
import kd.wtc.wtes.business.model.AttFileModel;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.model.AttItemSpecData;
import kd.wtc.wtes.business.model.ExAttPackage;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.ShiftTableSingle;
import kd.wtc.wtes.business.model.rlex.ExRuleEntry;
import kd.wtc.wtes.business.model.rlex.ExRulePackage;
import kd.wtc.wtes.business.model.rlexenum.DurationUnitEnum;
import kd.wtc.wtes.business.model.rlexenum.ExDealMethodEnum;
import kd.wtc.wtes.business.model.util.ParserUtil;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.chain.TieDataResultStd;
import kd.wtc.wtes.business.std.chain.TieEvaluatorStd;
import kd.wtc.wtes.business.std.datanode.AttItemValue;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.util.ContextUtil;
import kd.wtc.wtes.common.lang.WtesBizException;
import kd.wtc.wtes.common.util.CollectionUtils;
import kd.wtc.wtes.common.util.Label;

import org.apache.commons.compress.utils.Lists;

/**
 * description: 异常规则换算
 *
 */
public class ExChangeEvaluator implements TieEvaluatorStd {

    /**
     * Space used as the token separator in the expression that ruleCheck builds.
     */
    private static final char nullStr = ' ';

    /**
     * Entry point for a full run. Flags must be set before merging, because mergeResult keeps only
     * instances whose exFlag is TRUE.
     */
    @Override
    public TieDataResultStd doEvaluate(TieContextStd context) {
        // 是否可以执行异常规则换算
        TieDataResultStd tieDataResultStd = beforeEvaluator(context);
        // A non-null result is an exclusion warning, which ends the run with no values.
        if (null != tieDataResultStd) {
            return tieDataResultStd;
        }
        // 所有的考勤项目
        List<TieDataNodeStd> allDataNodes = context.getAllDataNodes();
        // 设置参与数据的标志
        setAllDataNodesFlag(allDataNodes);
        return doEvaluate(context, allDataNodes);
    }

    /**
     * Does not set the ex flags itself. Nodes whose instances were never flagged TRUE contribute
     * nothing here.
     */
    @Override
    public TieDataResultStd doEvaluate(TieContextStd context, List<TieDataNodeStd> dataNodes) {
        // Filled in place by changEvaluator, so the values keep the order of the rule entries.
        List<AttItemValue> res = new ArrayList<>();
        // 开始异常规则换算
        changEvaluator(context, dataNodes, res);
        return TieDataResultStd.success(res);
    }

    /**
     * 校验数据
     */
    private TieDataResultStd beforeEvaluator(TieContextStd context) {
        // Each check below uses the chain date, so a package or rule valid on another date counts
        // as missing.
        LocalDate chainDate = context.getChainDate();
        long attPersonId = context.getAttPersonId();
        AttFileModel attFileModel = ContextUtil.getCurrentAttFile(context);
        ExAttPackage exAttPackage = attFileModel.getAttExPackage(chainDate);
        if (exAttPackage == null) {
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING,
                    ResManager.loadKDString("未找到匹配的异常方案配置,chainDate[{0}]attpersonId[{1}]", "ExChangeEvaluator_1",
                            "wtc-wtes-business", chainDate, attPersonId)));
        }
        TimeSeqAvailableBo<ExRulePackage> exRule;
        // With the rule engine, the rule sequence comes from a chain-scoped context variable;
        // otherwise the package carries it directly. changEvaluator repeats the same choice, so it
        // can rely on these checks.
        if (exAttPackage.isRuleEngine()) {
            exRule = (TimeSeqAvailableBo<ExRulePackage>) context.getVariable(
                    ExCalHelper.getVariableKey(context, ExConstant.PAGE_WTP_EXRULE), VScope.CHAIN);
        } else {
            exRule = exAttPackage.getExRule();
        }
        // A sequence with no version valid on the chain date is treated the same as no rule at
        // all.
        if (null == exRule || null == exRule.getVersionByDate(chainDate)) {
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING,
                    ResManager.loadKDString("未找到匹配的异常规则配置,chainDate[{0}]attpersonId[{1}]", "ExChangeEvaluator_2",
                            "wtc-wtes-business", chainDate, attPersonId)));
        }
        List<ExRuleEntry> exProjectEntries = exRule.getVersionByDate(chainDate).getEntryPackageList();
        if (CollectionUtils.isEmpty(exProjectEntries)) {
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING,
                    ResManager.loadKDString("未找到匹配的异常规则转换项目配置,chainDate[{0}]attpersonId[{1}]", "ExChangeEvaluator_3",
                            "wtc-wtes-business", chainDate, attPersonId)));
        }

        // Null signals that every prerequisite was found and the run may go on.
        return null;
    }

    /**
     * 具体执行换算
     */
    private void changEvaluator(TieContextStd context, List<TieDataNodeStd> dataNodes, List<AttItemValue> res) {

        AttFileModel attFileModel = ContextUtil.getCurrentAttFile(context);
        // 根据规则汇总数据 #分组汇总
        Map<String, Object> map = mergeResult(dataNodes);
        // Both maps use the same item-id keys, because mergeResult fills them together.
        Map<Long, AttItemInstance> groupMap = (Map<Long, AttItemInstance>) map.get("groupMap");
        Map<Long, List<TieDataNodeStd>> parentsNodesMap = (Map<Long, List<TieDataNodeStd>>) map.get("parentsNodesMap");
        LocalDate chainDate = context.getChainDate();
        ShiftTableSingle shiftTableSingle = ContextUtil.getCurrentShiftTable(context);
        ShiftSpec shiftSpec = shiftTableSingle.getShiftSpec(chainDate);
        ExAttPackage exAttPackage = attFileModel.getAttExPackage(chainDate);
        // 汇总分钟数与方案配置的考勤项目不一致导出此项目
        Long diffAttItemId = exAttPackage.getAttItem();
        AttItemSpecData attItemSpecData = ContextUtil.getAttItemSpecData(context);
        TimeSeqAvailableBo<ExRulePackage> exRulePackageSeq;
        if (exAttPackage.isRuleEngine()) {
            exRulePackageSeq = (TimeSeqAvailableBo<ExRulePackage>)
                    context.getVariable(ExCalHelper.getVariableKey(context, ExConstant.PAGE_WTP_EXRULE), VScope.CHAIN);
        } else {
            exRulePackageSeq = exAttPackage.getExRule();
        }
        // Cannot be null here, because beforeEvaluator already returned early when no version
        // existed.
        ExRulePackage exRulePackage = exRulePackageSeq.getVersionByDate(chainDate);
        // Entries are handled independently. An item id listed in several entries is counted by
        // each entry it appears in.
        for (ExRuleEntry ruleEntry : exRulePackage.getEntryPackageList()) {
            // 当前配置规则项目ID集合
            Set<Long> itemIds = ruleEntry.getAttItemIds();
            // 获取符合当前规则项目配置的考勤项目数据
            List<AttItemInstance> attItemInstances = itemIds.stream()
                    .filter(groupMap::containsKey).map(groupMap::get)
                    .collect(Collectors.toList());
            // An entry is skipped when none of its items occur on this day.
            if (CollectionUtils.isEmpty(attItemInstances)) {
                continue;
            }
            // 计算换算总秒数
            int seconds = attItemInstances.stream().mapToInt(AttItemInstance::getSeconds).sum();
            // 是否命中规则
            if (!ruleCheck(ruleEntry, seconds)) {
                // A rule whose condition fails produces nothing for this entry.
                continue;
            }

            // 被换算的考勤项目ID
            List<Long> changeAttItemIds =
                    attItemInstances.stream().map(attItem -> attItem.getAttItemSpec().getId()).collect(Collectors.toList());
            // 换算抽象节点 挂载到关联父节点上
            List<TieDataNodeStd> listNode = Lists.newArrayList();
            // Every instance came from groupMap, so parentsNodesMap has a list for its id. The
            // nodes are collected per item, and the lists are not de-duplicated across items.
            for (AttItemInstance attItemInstance : attItemInstances) {
                listNode.addAll(parentsNodesMap.get(attItemInstance.getAttItemSpec().getId()));
            }

            // Day value of the full summed seconds, converted by the shift's own rule. Type A uses
            // it as is.
            BigDecimal day = shiftSpec.secondsToDays(seconds);
            // 1 策略A 直接导出
            if (ExDealMethodEnum.DEAL_TYPE_A == ExDealMethodEnum.getByCode(ruleEntry.getDealType())) {
                // Type A exports the whole total, e.g. 5400 summed seconds gives a result item of
                // 5400 seconds.
                AttItemInstance resItemInstance =
                        getResItemInstance(attItemSpecData, chainDate, ruleEntry, day, seconds, changeAttItemIds);
                AttItemValue resTimeBucket = ExCalHelper.getChangeAttItemValue(listNode, resItemInstance, exRulePackage,
                        ruleEntry);
                res.add(resTimeBucket);
            } else if (ExDealMethodEnum.DEAL_TYPE_B == ExDealMethodEnum.getByCode(ruleEntry.getDealType())) {
                // 2 策略B 截断+保留差异部分
                int timeValue = DurationUnitEnum.changeValueToSecond(DurationUnitEnum.UNIT_MINUTE.getCode(), ruleEntry.getAddValue()).intValue();
                // Type B replaces the total with the entry's add value in minutes, whatever the
                // actual seconds were. For example, 60 minutes becomes 3600 seconds.
                day = shiftSpec.secondsToDays(timeValue);
                AttItemInstance resItemInstance =
                        getResItemInstance(attItemSpecData, chainDate, ruleEntry, day, timeValue, changeAttItemIds);
                AttItemValue resTimeBucket = ExCalHelper.getChangeAttItemValue(listNode, resItemInstance, exRulePackage,
                        ruleEntry);
                // 1.1换算
                res.add(resTimeBucket);

                // 截断掉的考勤项目, only when the package has a difference item (not null and not 0)
                if (null != diffAttItemId && 0L != diffAttItemId) {
                    AttItemSpec diffItemSpec = attItemSpecData.getByBidAndDate(diffAttItemId, chainDate);
                    // The difference can be negative. With 5400 summed seconds and a 120-minute
                    // add value, it is 5400 - 7200 = -1800.
                    int diffSeconds = seconds - timeValue;
                    // Days are computed from the absolute difference. exportDiffAttItem negates
                    // them again when the seconds are negative.
                    day = shiftSpec.secondsToDays(Math.abs(diffSeconds));
                    // 1.2 保留差异部分
                    exportDiffAttItem(exRulePackage, diffItemSpec, res, ruleEntry, diffSeconds, day, listNode);
                }

            } else {
                // Any deal type other than A or B aborts the whole evaluation, and values already
                // added for earlier entries are discarded with it.
                throw new WtesBizException(
                        new ErrorCode("002", ResManager.loadKDString("舍入处理方式配置不合格", "ExChangeEvaluator_4",
                                "wtc-wtes-business")));
            }
        }
    }

    private void exportDiffAttItem(ExRulePackage exRule, AttItemSpec diffItemSpec, List<AttItemValue> res,
                                   ExRuleEntry ruleEntry, int diffSeconds, BigDecimal day, List<TieDataNodeStd> listNode) {
        // When the truncated value equals the total, no difference item is written.
        if (diffSeconds == 0) {
            return;
        }
        // Makes the day value carry the same sign as diffSeconds, since the caller passed a
        // positive day count.
        if (diffSeconds < 0) {
            day = day.multiply(new BigDecimal("-1"));

        }
        // The difference item is linked to the same nodes as the result item. The label marks it
        // so that it is not exported.
        AttItemInstance diffItem = new AttItemInstance(diffItemSpec, day, diffSeconds);
        // 打标 ex_no_export 不需要导出此内容
        diffItem.getExtraLabels().add(Label.of(ExConstant.EX_NO_EXPORT, Boolean.TRUE.toString()));
        res.add(ExCalHelper.getChangeAttItemValue(listNode, diffItem, exRule, ruleEntry));
    }

    private AttItemInstance getResItemInstance(AttItemSpecData attItemSpecData, LocalDate chainDate,
                                               ExRuleEntry ruleEntry, BigDecimal day, int seconds, List<Long> changeAttItemIds) {
        // The result item spec is looked up by the entry's result item id, at the version valid on
        // the chain date.
        AttItemSpec attitemSpec = attItemSpecData.getByBidAndDate(ruleEntry.getResAttItem(), chainDate);
        AttItemInstance itemInstance = new AttItemInstance(attitemSpec, day, seconds);
        itemInstance.getExtraLabels().add(Label.of(ExConstant.EX_EX_ATTR, ruleEntry.getExAttribute().toString()));
        // Records the converted item ids as a JSON array, for example [1001,1002].
        itemInstance.getExtraLabels().add(Label.of(ExConstant.EX_ORIG_ATT_ITEM, JSONObject.toJSONString(changeAttItemIds)));
        // Stores the seconds passed in, so a type B value records the fixed add value, not the
        // original total.
        itemInstance.getExtraLabels().add(Label.of(ExConstant.EX_ORIG_ATT_ITEM_V, seconds + ""));
        return itemInstance;
    }

    /**
     * 是否命中规则
     */
    private Boolean ruleCheck(ExRuleEntry entry, int seconds) {
        StringBuilder sub = new StringBuilder();
        // Builds a two-clause expression from the seconds and the entry's fields. For 5400 seconds
        // it reads "5400 <rela> <value> <logic> 5400 <relas> <values> ", each token followed by
        // one space.
        sub.append(seconds).append(nullStr).append(entry.getRela()).append(nullStr)
                .append(entry.getRawConvertValue()).append(nullStr).append(entry.getLogic())
                .append(nullStr).append(seconds).append(nullStr).append(entry.getRelas())
                .append(nullStr).append(entry.getRawConvertValues()).append(nullStr);
        try {
            // The same seconds value is tested against both relations, joined by the entry's logic
            // token.
            return new ParserUtil().calculate(sub.toString(), null);
        } catch (Exception e) {
            // Any failure to parse or evaluate the expression becomes a business exception, which
            // stops the run.
            throw new KDBizException(new ErrorCode("EX_001", ResManager.loadKDString("异常计算规则解析异常", "ExChangeEvaluator_5",
                    "wtc-wtes-business")), e);
        }
    }


    /**
     * 考勤项目是否参与合并的标志设置
     */
    private void setAllDataNodesFlag(List<TieDataNodeStd> allDataNodes) {
        // Only nodes that are leaves within their phase start a walk. Their instances are always
        // flagged TRUE.
        allDataNodes.stream().filter(TieDataNodeStd::isLeafInPhase).forEach(dataNode -> {
            List<AttItemInstance> attItemInstances = dataNode.getAttItemInstances();
            // Holds the spec ids already counted along this leaf's chain. It is shared by every
            // upward branch of this leaf and grows during the walk.
            Set<Long> itemInstanceSet = new HashSet<>(attItemInstances.size());
            for (AttItemInstance attItemInstance : attItemInstances) {
                attItemInstance.setExFlag(Boolean.TRUE);
                itemInstanceSet.add(attItemInstance.getSpecId());
            }
            String phaseNumber = dataNode.getStepIdentity().getPhaseIdentity().getNumber();
            // Every parent of the leaf is walked, so a node reached through two paths is visited
            // twice.
            List<TieDataNodeStd> parentNodes = dataNode.parentDataNodes();
            for (TieDataNodeStd parentNode : parentNodes) {
                setParentNodesFlag(phaseNumber, parentNode, itemInstanceSet);
            }
        });
    }

    /**
     * Walks up the ancestors and stops at the first node whose phase number differs from the
     * leaf's.
     */
    private void setParentNodesFlag(String phaseNumber, TieDataNodeStd parentDataNode, Set<Long> itemInstanceSet) {
        String parentNumber = parentDataNode.getStepIdentity().getPhaseIdentity().getNumber();
        // Compares with a helper, not with == or equals.
        if (HRStringUtils.equals(parentNumber, phaseNumber)) {
            List<AttItemInstance> attItemInstances = parentDataNode.getAttItemInstances();
            // The node's own items are flagged before its parents are visited, so ids added here
            // also cover nodes higher up.
            setItemFlag(itemInstanceSet, attItemInstances);
            List<TieDataNodeStd> tieDataNodes = parentDataNode.parentDataNodes();
            for (TieDataNodeStd tieDataNodeStd : tieDataNodes) {
                setParentNodesFlag(phaseNumber, tieDataNodeStd, itemInstanceSet);
            }
        }
    }

    /**
     * An instance whose spec id was already counted below gets FALSE, which keeps it out of the
     * merge. An unflagged new id gets TRUE and joins the set.
     */
    private void setItemFlag(Set<Long> itemInstanceSet, List<AttItemInstance> attItemInstances) {
        for (AttItemInstance attItemInstance : attItemInstances) {
            // Created for each instance, so an id added here is seen by later instances in the
            // same list.
            Set<Long> tempSet = new HashSet<>();
            Long specId = attItemInstance.getSpecId();
            if (itemInstanceSet.contains(specId)) {
                attItemInstance.setExFlag(Boolean.FALSE);
            } else {
                // An instance that already has a flag, such as one set on an earlier walk, is left
                // unchanged.
                Boolean flag = attItemInstance.getExFlag();
                if (Objects.isNull(flag)) {
                    attItemInstance.setExFlag(Boolean.TRUE);
                    tempSet.add(specId);
                }
            }
            itemInstanceSet.addAll(tempSet);
        }
    }

    /**
     * 数据合并
     *
     * @param dataNodes 需要按照规则合计的考勤项目集合
     * @return 汇总结果
     */
    private Map<String, Object> mergeResult(List<TieDataNodeStd> dataNodes) {
        // The result map always holds exactly two entries: groupMap with the summed instance per
        // item id, and parentsNodesMap with the nodes holding that item.
        Map<String, Object> resultMap = Maps.newHashMapWithExpectedSize(ExConstant.NUMBER_2);
        Map<Long, AttItemInstance> groupMap = Maps.newHashMap();
        resultMap.put("groupMap", groupMap);
        Map<Long, List<TieDataNodeStd>> parentsNodesMap = Maps.newHashMap();
        resultMap.put("parentsNodesMap", parentsNodesMap);
        for (TieDataNodeStd tieDataNodeStd : dataNodes) {
            List<AttItemInstance> attItemInstances = tieDataNodeStd.getAttItemInstances();
            for (AttItemInstance attItemInstance : attItemInstances) {
                // Instances with exFlag FALSE or null are skipped. They are either duplicates of a
                // child's value or were never flagged.
                if (!Objects.equals(Boolean.TRUE, attItemInstance.getExFlag())) {
                    continue;
                }
                // Keyed by the item spec's id. The flagging methods use getSpecId.
                long attItemId = attItemInstance.getAttItemSpec().getId();
                AttItemInstance itemInstance = groupMap.get(attItemId);
                // Two instances of one item, of 1800 and 3600 seconds, merge into a single
                // instance of 5400 seconds.
                setItemValue(groupMap, attItemInstance, attItemId, itemInstance);

                List<TieDataNodeStd> tieDataNodes = parentsNodesMap.get(attItemId);
                // A node holding several instances of the same item is added once for each, and
                // distinctParentId removes the repeats.
                setDateNode(parentsNodesMap, tieDataNodeStd, attItemId, tieDataNodes);
            }
        }
        // Runs after all nodes are read, so the repeats across every node are removed.
        distinctParentId(parentsNodesMap);
        return resultMap;
    }

    private void setDateNode(Map<Long, List<TieDataNodeStd>> parentsNodesMap, TieDataNodeStd tieDataNodeStd, long attItemId, List<TieDataNodeStd> tieDataNodes) {
        // The list is changed in place. The put that follows stores the same list again.
        if (null != tieDataNodes) {
            tieDataNodes.add(tieDataNodeStd);
            parentsNodesMap.put(attItemId, tieDataNodes);
        } else {
            List<TieDataNodeStd> parentList = new ArrayList<>();
            parentList.add(tieDataNodeStd);
            parentsNodesMap.put(attItemId, parentList);
        }
    }

    /**
     * The first instance for an id is stored as is. Later ones replace it with a new summed
     * instance, and a null day or item value on either side counts as zero.
     */
    private void setItemValue(Map<Long, AttItemInstance> groupMap, AttItemInstance attItemInstance, long attItemId, AttItemInstance itemInstance) {
        if (null != itemInstance) {
            BigDecimal attItemDay = Objects.isNull(attItemInstance.getDay()) ? BigDecimal.ZERO : attItemInstance.getDay();
            BigDecimal sumDay = (Objects.isNull(itemInstance.getDay()) ? BigDecimal.ZERO : itemInstance.getDay()).add(attItemDay);

            BigDecimal attItemVal = Objects.isNull(attItemInstance.getItemValue()) ? BigDecimal.ZERO : attItemInstance.getItemValue();
            BigDecimal sumItemVal = (Objects.isNull(itemInstance.getItemValue()) ? BigDecimal.ZERO : itemInstance.getItemValue()).add(attItemVal);

            // Seconds are added as ints.
            int sunSeconds = itemInstance.getSeconds() + attItemInstance.getSeconds();
            AttItemInstance sumItemInstance = new AttItemInstance(itemInstance.getAttItemSpec(), sumItemVal,
                    sumDay, sunSeconds);
            groupMap.put(attItemId, sumItemInstance);
        } else {
            groupMap.put(attItemId, attItemInstance);
        }
    }

    private void distinctParentId(Map<Long, List<TieDataNodeStd>> parentsNodesMap) {
        Iterator<Map.Entry<Long, List<TieDataNodeStd>>> iterator = parentsNodesMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, List<TieDataNodeStd>> entry = iterator.next();
            List<TieDataNodeStd> value = entry.getValue();
            // Each list is replaced while iterating, through the entry itself, which is allowed.
            List<TieDataNodeStd> tieDataNodes = distinctList(value);
            entry.setValue(tieDataNodes);
        }
    }

    /**
     * Keeps the first node seen for each id. The result follows HashMap order, not the input
     * order.
     */
    private List<TieDataNodeStd> distinctList(List<TieDataNodeStd> list) {
        Map<Long, TieDataNodeStd> tempMap = Maps.newHashMapWithExpectedSize(list.size());
        for (TieDataNodeStd tieDataNodeStd : list) {
            long id = tieDataNodeStd.getId();
            if (tempMap.containsKey(id)) {
                continue;
            }
            tempMap.put(id, tieDataNodeStd);
        }
        return new ArrayList<>(tempMap.values());
    }

}
