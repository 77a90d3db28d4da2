/*
 * Applies adjustment records to work-hour item values for one attendance person on one chain date,
 * as one evaluator step of a chain. doEvaluate reads the attendance file, item spec data and
 * adjustment data from the context. It first applies the records returned by getResetRecords, then
 * the records from getBesideResetRecords whose items the first pass did not produce.
 * matchAttRecordAdjust turns each record into a new AttItemValue copied from the newest upstream
 * data node holding that item, building on any value already produced for the same item in that
 * pass. A move record also yields a value for its target item, and createAttItemInstance with the
 * unit helpers computes the new amounts and result texts.
 */
package kd.wtc.wtes.business.executor.attrecordadjust;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.model.AttFileModel;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.model.AttItemSpecData;
import kd.wtc.wtes.business.model.attrecordadjust.AttRecordAdjust;
import kd.wtc.wtes.business.model.attrecordadjust.AttRecordAdjustData;
import kd.wtc.wtes.business.model.attrecordadjust.AttRecordAdjustResult;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.chain.TieDataResultStd;
import kd.wtc.wtes.business.std.chain.TieEvaluatorStd;
import kd.wtc.wtes.business.std.datanode.AttItemValue;
import kd.wtc.wtes.business.std.datanode.AttItemValueStd;
import kd.wtc.wtes.business.std.datanode.TieDataNode;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.util.ContextUtil;
import kd.wtc.wtes.common.constants.TimeConstants;
import kd.wtc.wtes.common.util.CollectionUtils;

/**
 * 工时调整
 */
public class AttRecordAdjustEvaluator implements TieEvaluatorStd {

    /**
     * Used to log each intermediate list and value as JSON at info level.
     */
    private static Log logger = LogFactory.getLog(AttRecordAdjustEvaluator.class);

    /**
     * Builds this step's output list: values from the first pass come first, then at most one
     * value per item spec from the second pass. Each of the three context inputs is checked before
     * any record is read, and a missing one ends the step with a warning exclusion and no nodes.
     */
    @Override
    public TieDataResultStd doEvaluate(TieContextStd context, List<TieDataNodeStd> dataNodes) {

        //求取的TieDataNode应输出
        List<TieDataNode> tieDataNodeList = new LinkedList<>();

        //链日期
        LocalDate chainDate = context.getChainDate();
        // Read only for the warning message when no attendance file is found.
        long attPersonId = context.getAttPersonId();

        //1:取出前置的基础假勤档案TieDataNode
        AttFileModel attFileModel = ContextUtil.getCurrentAttFile(context);

        // Without an attendance file there is no bid for the record lookups, so the step is
        // excluded with a warning naming the person and date.
        if (attFileModel == null) {
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING,
                    String.format("There is no AttFileModel exists for attPersonId=%s, chainDate=%s", attPersonId, chainDate)));
        }
        // The file's bid keys both record lookups below, together with the chain date.
        long attFileModelId = attFileModel.getBid();

        //2:取出前置的工时项目规格明细TieDataNode
        AttItemSpecData attItemSpecData = ContextUtil.getAttItemSpecData(context);

        // A missing spec table also ends the step, because every record needs a spec to match by
        // item id and date.
        if (attItemSpecData == null) {
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING,
                    "There is no AttItemSpecData exists"));
        }

        //3:取出前置的单据报表复写TieDataNode
        AttRecordAdjustData attRecordAdjustData = ContextUtil.getAttRecordAdjustData(context);


        // Without adjustment data there are no records to apply, so the step is excluded the same
        // way.
        if (attRecordAdjustData == null) {
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING,
                    "There is no attRecordAdjustData exists"));
        }

        //4:获得复写设置
        List<AttRecordAdjust> resetRecordList = attRecordAdjustData.getResetRecords(attFileModelId, chainDate);

        //5:进行匹配
        List<AttItemValue> attItemValueList = matchAttRecordAdjust(resetRecordList, chainDate,attItemSpecData,context);
        logger.info("resetAttItemValueList={}", JSON.toJSONString(attItemValueList));

        //6:取出对应该日期的其他设置
        List<AttRecordAdjust> besideResetRecordList = attRecordAdjustData.getBesideResetRecords(attFileModelId, chainDate);
        //记录已复写的工时项目
        List<Long> resetRecordIdList = new ArrayList<>();
        // For each produced value that has an instance, its single result is wrapped into a
        // one-element result list and its spec id is remembered, so the second pass skips records
        // for that item. Move targets are in attItemValueList too, so their spec ids are
        // remembered as well; target instances are built without a result, so they get no list
        // here.
        if (CollectionUtils.isNotEmpty(attItemValueList)) {
            tieDataNodeList.addAll(attItemValueList);
            attItemValueList.forEach(attItemValue -> {
                AttItemInstance attItemInstance = attItemValue.getAttItemInstance();
                if (attItemInstance != null) {
                    AttRecordAdjustResult attRecordAdjustResult = attItemInstance.getAttRecordAdjustResult();
                    if (attRecordAdjustResult != null) {
                        List<AttRecordAdjustResult> attRecordAdjustResultList = new ArrayList<>();
                        attRecordAdjustResultList.add(attRecordAdjustResult);
                        attItemInstance.setAttRecordAdjustResultList(attRecordAdjustResultList);
                    }

                    AttItemSpec attItemSpec = attItemInstance.getAttItemSpec();
                    resetRecordIdList.add(attItemSpec.getId());
                }
            });
            logger.info("resetRecordIdList={}", JSON.toJSONString(resetRecordIdList));
        }

        //过滤掉已成功进行复写的项目的设置
        List<AttRecordAdjust> besideItemResetRecordList = besideResetRecordList.stream()
                .filter(attRecordAdjust -> !resetRecordIdList.contains(attRecordAdjust.getItemId()))
                .collect(Collectors.toList());
        // Second pass: records whose item id equals a spec id remembered above are dropped, and
        // the rest are matched exactly like the first pass.
        if (CollectionUtils.isNotEmpty(besideItemResetRecordList)) {
            logger.info("besideItemResetRecordList={}", JSON.toJSONString(besideItemResetRecordList));
            List<AttItemValue> besideAttItemSpecList = matchAttRecordAdjust(besideItemResetRecordList, chainDate,attItemSpecData,context);
            logger.info("besideAttItemSpecList={}", JSON.toJSONString(besideAttItemSpecList));
            //将其按照项目规格放入Map
            Map<AttItemSpec, List<AttItemValue>> groupAttItemSpecList = besideAttItemSpecList.stream().collect(Collectors.groupingBy(attItemValue -> attItemValue.getAttItemInstance().getAttItemSpec()));
            // Values were grouped by item spec; groupingBy gives no guaranteed order of groups, so
            // the order of these values in the output is not fixed, while each group's list keeps
            // match order.
            List<AttItemValue> filterAttItemValueList = new ArrayList<>();
            groupAttItemSpecList.forEach((key, value) -> {
                //将相同工时项目中的调整结果转成List放入最后一个项目实例
                AttItemValue lastAttItemValue = value.get(value.size() - 1);
                // Within a group each value was built on the one before it (see getAttItemSpec),
                // so the last value holds the cumulative amount; only it is output, carrying every
                // non-null result of the group in match order. Example: trim +2 then trim +1 on an
                // item at 5 give values 7 and 8; only 8 is kept, with both results.
                AttItemInstance lastAttItemInstance = lastAttItemValue.getAttItemInstance();
                List<AttRecordAdjustResult> attRecordAdjustResultList = new ArrayList<>();
                value.forEach(attItemValue -> {
                    AttRecordAdjustResult attRecordAdjustResult = attItemValue.getAttItemInstance().getAttRecordAdjustResult();
                    if (attRecordAdjustResult != null) {
                        attRecordAdjustResultList.add(attRecordAdjustResult);
                    }
                });
                lastAttItemInstance.setAttRecordAdjustResultList(attRecordAdjustResultList);
                filterAttItemValueList.add(lastAttItemValue);
            });
            logger.info("filterAttItemValueList={}", JSON.toJSONString(filterAttItemValueList));
            tieDataNodeList.addAll(filterAttItemValueList);
        }
        // Success is returned even when both passes produce nothing, with an empty list.
        return TieDataResultStd.success(tieDataNodeList);
    }


    /**
     * Delegates to the two-argument form with a null node list; that form takes all its inputs
     * from the context.
     */
    @Override
    public TieDataResultStd doEvaluate(TieContextStd context) {
        return doEvaluate(context, null);
    }

    /**
     * Processes records in list order and returns new values in that order, a move record
     * contributing its source value followed by its target value. A record is skipped without
     * output when no spec exists for its item id on the chain date, when the spec's unit differs
     * from the record's unit, or when no upstream node holds the item. Each new instance starts
     * from the last instance this call already produced for the same spec, so several records on
     * one item accumulate.
     */
    private List<AttItemValue> matchAttRecordAdjust(List<AttRecordAdjust> attRecordAdjustList, LocalDate chainDate, AttItemSpecData attItemSpecData,TieContextStd context) {
        List<AttItemValue> attItemValueList = new ArrayList<>();
        attRecordAdjustList.forEach(attRecordAdjust -> {
            //获得所对应工时项目规格实例
            AttItemSpec attItemSpec = attItemSpecData.getByBidAndDate(attRecordAdjust.getItemId(), chainDate);
            //工时项目规格实例不为空并且其单位与应用单据中工时项目一致时进行处理
            if (attItemSpec != null && StringUtils.equals(attItemSpec.getUnit(), attRecordAdjust.getItemUnit())) {
                // The found node is cast to AttItemValueStd, whose instance supplies the starting
                // amount.
                AttItemValueStd tieDataNodeStd = (AttItemValueStd) getCombinedTieDataNodeByAttItemSpec(attItemSpec,context);

                if (tieDataNodeStd != null) {
                    // Looked up before the new value is added, so this is the previous state of
                    // this spec within this call, or null for the first record on it.
                    AttItemInstance attItemInstance = getAttItemSpec(attItemSpec, attItemValueList);
                    AttItemValue attItemValue = newAttItemValueWithParent(tieDataNodeStd, attItemSpec, attRecordAdjust, false, null, attItemInstance);
                    logger.info("attItemValue={}", JSON.toJSONString(attItemValue));
                    // 加入结果集
                    String trimType = attRecordAdjust.getTrimType();

                    // A move is kept only as a pair: when no target value can be built, the source
                    // adjustment is dropped too, so the amount is neither taken from the source
                    // nor given to the target.
                    if (StringUtils.equals(trimType, "move")) {
                        // Called before either value is added, so the target lookup in
                        // attItemValueList sees only earlier records; building the target may also
                        // write transition text into this source value's result.
                        AttItemValue moveAttItemValue = getMoveAttItemValue(attRecordAdjust, context, chainDate, attItemSpecData, attItemValue,attItemValueList);
                        if (moveAttItemValue != null) {
                            attItemValueList.add(attItemValue);
                            attItemValueList.add(moveAttItemValue);
                            logger.info("moveAttItemValue={}", JSON.toJSONString(moveAttItemValue));
                        }
                    } else {
                        // Every other trim type, including trim and reset, adds the single value.
                        attItemValueList.add(attItemValue);
                    }

                    logger.info("attItemSpec={} tieDataNodeStd = {}",JSON.toJSONString(attItemSpec) ,JSON.toJSONString(tieDataNodeStd));
                } else {
                    logger.info("tieDataNodeStd is null, attItemSpec = {}", JSON.toJSONString(attItemSpec));
                }

            }
        });
        return attItemValueList;
    }

    /**
     * 生成移动至的工时项目AttItemValue
     *
     * @param attRecordAdjust 工时调整
     * @param context         链执行上下文
     * @param chainDate       链日期
     * @param attItemSpecData 工时项目规格明细TieDataNode
     * @param attItemValue    被复写的工时项目AttItemValue TieDataNode
     * @param attItemValueList    已生成的AttItemValue
     * @return 移动至的AttItemValue TieDataNode
     */
    private AttItemValue getMoveAttItemValue(AttRecordAdjust attRecordAdjust, TieContextStd context, LocalDate chainDate, AttItemSpecData attItemSpecData, AttItemValue attItemValue,List<AttItemValue> attItemValueList) {
        // The target spec is the one for the record's bemove item id on the chain date; its unit
        // must equal the record's unit, which the caller already required of the source spec, so
        // both sides share a unit.
        long bemoveItemId = attRecordAdjust.getBemoveItemId();
        AttItemSpec bemoveItem = attItemSpecData.getByBidAndDate(bemoveItemId, chainDate);
        //被移动到工时项目不为空并且其单位与移动工时项目一致时进行处理，否则不处理
        if (bemoveItem != null && StringUtils.equals(bemoveItem.getUnit(), attRecordAdjust.getItemUnit())) {
            // With an upstream node for the target, the target value is copied from it with
            // isChangeAttItem true, which adds the moved amount; without one, a parentless value
            // is built from the target's earlier instance in this pass or from zero.
            AttItemValueStd tieDataMoveNodeStd = (AttItemValueStd) getCombinedTieDataNodeByAttItemSpec(bemoveItem,context);
            AttItemInstance attItemInstance = attItemValue.getAttItemInstance();
            AttItemInstance upAttItemInstance = getAttItemSpec(bemoveItem, attItemValueList);
            if (tieDataMoveNodeStd != null) {
                logger.info("tieDataMoveNodeStd = {}", JSON.toJSONString(tieDataMoveNodeStd));
                return newAttItemValueWithParent(tieDataMoveNodeStd, bemoveItem, attRecordAdjust, true, attItemInstance, upAttItemInstance);
            } else {
                logger.info("tieDataMoveNodeStd is null, bemoveItem={}", JSON.toJSONString(bemoveItem));
                return newAttItemValueWithOutParent(attRecordAdjust, bemoveItem, attItemInstance, upAttItemInstance);
            }
        } else {
            logger.info("bemoveItemId = {} bemoveItem is null or unit is different", bemoveItemId);
            return null;
        }
    }

    /**
     * 获得之前处理过该项目的项目实例
     * @param attItemSpec     需要的规格实例
     * @param attItemValueList     已生成的AttItemValue
     * @return 最后一个匹配的AttItemInstance，无则为null
     */
    private AttItemInstance getAttItemSpec(AttItemSpec attItemSpec,List<AttItemValue> attItemValueList) {
        // Specs are compared with equals, and the last match wins because values are appended in
        // processing order, so it is the most recently produced state of that item. Returns null
        // when nothing in the list matches.
        List<AttItemValue> filterList = attItemValueList.stream().filter(attItemValue -> attItemValue.getAttItemInstance().getAttItemSpec().equals(attItemSpec)).collect(Collectors.toList());
        if(CollectionUtils.isNotEmpty(filterList)){
            return filterList.get(filterList.size()-1).getAttItemInstance();
        }
        return null;
    }

    /**
     * 获取对应节点工时项目
     *
     * @param attItemSpec 移动后节点
     * @param context     上下文
     * @return 节点工时项目
     */
    private TieDataNodeStd getCombinedTieDataNodeByAttItemSpec(AttItemSpec attItemSpec, TieContextStd context) {
        // 按步骤顺序，优先取上个步骤执行器生成的数据节点
        List<TieDataNodeStd> dataNodesByPhaseNumber = context.getDataNodesOfPrevStepExecutor();
        // First match among nodes of the previous step executor; these take precedence over the
        // current phase and the RECORD phase.
        List<TieDataNodeStd> collect = dataNodesByPhaseNumber.stream().filter(dataNode -> dataNode.containsAttItem(attItemSpec)).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(collect)) {
            return collect.get(0);
        }


        //当前阶段
        List<TieDataNodeStd> dataNodesInCurPhase = context.getDataNodesInCurPhase();
        // Next, the first matching node already produced in the current phase.
        List<TieDataNodeStd> curPhasecollect = dataNodesInCurPhase.stream().filter(dataNode -> dataNode.containsAttItem(attItemSpec)).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(curPhasecollect)) {
            return curPhasecollect.get(0);
        }

        // 找不到时从RECORD阶段中倒序查找
        List<TieDataNodeStd> dataNodes = context.getDataNodesByPhaseNumber("RECORD");

        // Returns null when the RECORD phase has no nodes; callers then skip the record or build a
        // parentless target.
        if (CollectionUtils.isEmpty(dataNodes)) {
            return null;
        }
        // Scans from the end so the latest matching node wins; unlike the two searches above, this
        // one also requires the node to be an AttItemValueStd.
        for (int i = dataNodes.size() - 1; i >= 0; i--) {
            TieDataNodeStd dataNode = dataNodes.get(i);
            if (dataNode.containsAttItem(attItemSpec) && dataNode instanceof AttItemValueStd) {
                return dataNodes.get(i);

            }
        }
        return null;
    }

    /**
     * 根据原本的AttItemValue、被复写项与被复写信息生成新的AttItemValue
     * @param srcAttItemValue  源工时项目规格实例TieDataNode
     * @param resetAttItem 被复写的工时项目
     * @param attRecordAdjust 报表复写
     * @return 新的AttItemValue
     */
    private AttItemValue newAttItemValueWithParent(AttItemValueStd srcAttItemValue, AttItemSpec resetAttItem, AttRecordAdjust attRecordAdjust, boolean isChangeAttItem, AttItemInstance itemInstance, AttItemInstance upAttItemInstance) {
        // 根据源项目实例生成新的项目实例
        AttItemInstance attItemInstance = createAttItemInstance(srcAttItemValue, resetAttItem, attRecordAdjust, isChangeAttItem, itemInstance,upAttItemInstance);
        // The copy of the source node gets the new instance and lists the source node as its only
        // parent, keeping the link back to the upstream value.
        return srcAttItemValue.unwrapAndCopy().toBuilder()
                .attItemInstance(attItemInstance)
                .parentDataNodes(Collections.singletonList(srcAttItemValue))
                .build();
    }

    /**
     * 无源节点时生成移动至的AttItemValue
     * @param attRecordAdjust 工时调整
     * @param attItemSpec 规格实例
     * @param itemInstance 前项目信息
     * @param upAttItemInstance 当前项目信息
     * @return AttItemValue
     */
    private AttItemValue newAttItemValueWithOutParent(AttRecordAdjust attRecordAdjust, AttItemSpec attItemSpec, AttItemInstance itemInstance, AttItemInstance upAttItemInstance) {
        // 根据源项目实例生成新的项目实例
        AttItemInstance attItemInstance = null;
        // If an earlier record in this pass already produced the target, the amount is applied on
        // top of that instance; createAttItemInstance then uses upAttItemInstance and does not
        // touch the null source node.
        if (upAttItemInstance != null) {
            attItemInstance = createAttItemInstance(null, attItemSpec, attRecordAdjust, true, itemInstance, upAttItemInstance);
        } else {
            // Otherwise the target starts from zero and takes the record's amount, positive,
            // spread into value, day and second fields by unit, and the source's result records
            // the change as "0->amount" in its valueTransBefore.
            int amount = attRecordAdjust.getValue();
            int dataAccuracy = attItemSpec.getDataAccuracy();
            String itemUnit = attRecordAdjust.getItemUnit();
            BigDecimal secondDay = BigDecimal.valueOf(0L);
            int precisionTail = getPrecisionTail(attItemSpec.getPrecisionTail());
            switch (itemUnit) {
                case "time":
                    // 次数
                    attItemInstance = new AttItemInstance(attItemSpec, BigDecimal.valueOf(amount));
                    itemInstance.getAttRecordAdjustResult().setValueTransBefore("0->" + amount);
                    break;
                case "day":
                    // 天
                    attItemInstance = new AttItemInstance(attItemSpec, BigDecimal.valueOf(amount), dayToSecond(BigDecimal.valueOf(amount)));
                    itemInstance.getAttRecordAdjustResult().setValueTransBefore("0->" + amount);
                    break;
                case "hour":
                    // 小时
                    int hourSecond = hourToSecond(BigDecimal.valueOf(amount));
                    secondDay = BigDecimal.valueOf(secondToDay(BigDecimal.valueOf(hourSecond), dataAccuracy, precisionTail));
                    attItemInstance = new AttItemInstance(attItemSpec, secondDay , hourSecond);
                    itemInstance.getAttRecordAdjustResult().setValueTransBefore("0->" + amount);
                    break;
                case "minute":
                    // 分钟
                    int minuteSecond = minuteToSecond(BigDecimal.valueOf(amount));
                    secondDay = BigDecimal.valueOf(secondToDay(BigDecimal.valueOf(minuteSecond), dataAccuracy, precisionTail));
                    attItemInstance = new AttItemInstance(attItemSpec, secondDay, minuteSecond);
                    itemInstance.getAttRecordAdjustResult().setValueTransBefore("0->" + amount);
                    break;
                case "second":
                    // 秒
                    attItemInstance = new AttItemInstance(attItemSpec, BigDecimal.valueOf(secondToDay(BigDecimal.valueOf(amount), dataAccuracy, precisionTail)), amount);
                    itemInstance.getAttRecordAdjustResult().setValueTransBefore("0->" + amount);
                    break;
                // An unrecognised unit leaves the instance null and writes nothing on the source
                // result.
                default:
                    break;
            }
        }
        return AttItemValue.builder()
                .attItemInstance(attItemInstance)
                // 按输入items组装成新的item时，这里不需要保留parentDataNode属性
                .parentDataNodes(Collections.emptyList())
                .build();
    }


    /**
     * 根据工时项目单位信息，生成新的工时项目实例
     *
     * @param srcAttItemValue 源工时项目实例
     * @param attItemSpec     被复写的工时项目规格实例
     * @param attRecordAdjust 报表复写
     * @return 新的工时项目实例
     */
    private AttItemInstance createAttItemInstance(AttItemValueStd srcAttItemValue, AttItemSpec attItemSpec, AttRecordAdjust attRecordAdjust, boolean isChangeAttItem, AttItemInstance itmeInstance, AttItemInstance upAttItemInstance) {
        // 源工时项目实例
        AttItemInstance sourceAttItemInstance = null;
        // The starting instance is the one produced earlier in this pass when there is one, else
        // the upstream node's instance; srcAttItemValue may be null only in the first case.
        if (upAttItemInstance == null) {
            sourceAttItemInstance = srcAttItemValue.getAttItemInstance();
        } else {
            sourceAttItemInstance = upAttItemInstance;
        }
        // A move target gets the negated amount; with trimType "move", getValueStringAfter
        // subtracts, so the source loses the amount and the target gains it. Example: source 5 and
        // target 1, moving 2 times, give source 5 - 2 = 3 and target 1 - (-2) = 3.
        BigDecimal amount = isChangeAttItem ? new BigDecimal(attRecordAdjust.getValue() * -1) : new BigDecimal(attRecordAdjust.getValue());
        String itemUnit = attRecordAdjust.getItemUnit();

        AttItemInstance attItemInstance = null;
        AttRecordAdjustResult attRecordAdjustResult = null;
        BigDecimal valueStringAfter = BigDecimal.ZERO;

        String trimType = attRecordAdjust.getTrimType();

        int dataAccuracy = attItemSpec.getDataAccuracy();
        int precisionTail = getPrecisionTail(attItemSpec.getPrecisionTail());
        // Time and day units adjust the stored value directly; hour, minute and second units
        // compute in seconds and recompute the day value from the new seconds.
        switch (itemUnit) {
            case "time":
                // 次数
                BigDecimal itemValue = sourceAttItemInstance.getItemValue();
                valueStringAfter = getValueStringAfter(itemValue, amount, trimType);
                attRecordAdjustResult = geneAttRecordAdjustResult(itemValue, valueStringAfter, trimType, attRecordAdjust, itmeInstance, isChangeAttItem);
                // Only the source side (isChangeAttItem false) carries its own result; a move
                // target's before/after text is written onto the source's result instead, inside
                // geneAttRecordAdjustResult.
                attItemInstance = isChangeAttItem ? new AttItemInstance(attItemSpec, valueStringAfter) : new AttItemInstance(attItemSpec, valueStringAfter, attRecordAdjustResult);
                break;
            case "day":
                // 天
                BigDecimal day = sourceAttItemInstance.getDay();
                valueStringAfter = getValueStringAfter(day, amount, trimType);
                attRecordAdjustResult = geneAttRecordAdjustResult(day, valueStringAfter, trimType, attRecordAdjust, itmeInstance, isChangeAttItem);
                attItemInstance = isChangeAttItem ? new AttItemInstance(attItemSpec, valueStringAfter, dayToSecond(valueStringAfter)) : new AttItemInstance(attItemSpec, valueStringAfter, dayToSecond(valueStringAfter), attRecordAdjustResult);
                break;
            case "hour":
                // 小时
                BigDecimal hourSecond = BigDecimal.valueOf(sourceAttItemInstance.getSeconds());
                BigDecimal amountSecond = BigDecimal.valueOf(hourToSecond(amount));
                valueStringAfter = getValueStringAfter(hourSecond, amountSecond, trimType);

                attRecordAdjustResult = geneAttRecordAdjustResult(BigDecimal.valueOf(secondToHour(hourSecond, dataAccuracy, precisionTail)), BigDecimal.valueOf(secondToHour(valueStringAfter, dataAccuracy, precisionTail)), trimType, attRecordAdjust, itmeInstance, isChangeAttItem);
                // 截取精度后，值发生变化后，秒也需要对应的变化
                attItemInstance = isChangeAttItem ? new AttItemInstance(attItemSpec,
                        BigDecimal.valueOf(secondToDay(valueStringAfter, dataAccuracy, precisionTail)),
                        valueStringAfter.intValue()) :
                        new AttItemInstance(attItemSpec,
                                BigDecimal.valueOf(secondToDay(valueStringAfter, dataAccuracy, precisionTail)),
                                valueStringAfter.intValue(), attRecordAdjustResult);
                break;
            case "minute":
                // 分钟
                BigDecimal minuteSecond = BigDecimal.valueOf(sourceAttItemInstance.getSeconds());
                BigDecimal amountMinSecond = BigDecimal.valueOf(minuteToSecond(amount));
                valueStringAfter = getValueStringAfter(minuteSecond, amountMinSecond, trimType);
                //转换后的信息
                attRecordAdjustResult = geneAttRecordAdjustResult(BigDecimal.valueOf(secondToMinute(minuteSecond, dataAccuracy, precisionTail)), BigDecimal.valueOf(secondToMinute(valueStringAfter, dataAccuracy, precisionTail)), trimType, attRecordAdjust, itmeInstance, isChangeAttItem);
                attItemInstance = isChangeAttItem ? new AttItemInstance(attItemSpec,
                        BigDecimal.valueOf(secondToDay(valueStringAfter, dataAccuracy, precisionTail)),
                        valueStringAfter.intValue()) : new AttItemInstance(attItemSpec,
                        BigDecimal.valueOf(secondToDay(valueStringAfter, dataAccuracy, precisionTail)),
                        valueStringAfter.intValue(), attRecordAdjustResult);
                break;
            case "second":
                // 秒
                BigDecimal sourecSecond = BigDecimal.valueOf(sourceAttItemInstance.getSeconds());
                valueStringAfter = getValueStringAfter(sourecSecond, amount, trimType);
                attRecordAdjustResult = geneAttRecordAdjustResult(sourecSecond, valueStringAfter, trimType, attRecordAdjust, itmeInstance, isChangeAttItem);
                attItemInstance = isChangeAttItem ? new AttItemInstance(attItemSpec,
                        BigDecimal.valueOf(secondToDay(valueStringAfter, dataAccuracy, precisionTail)),
                        valueStringAfter.intValue()) : new AttItemInstance(attItemSpec,
                        BigDecimal.valueOf(secondToDay(valueStringAfter, dataAccuracy, precisionTail)),
                        valueStringAfter.intValue(), attRecordAdjustResult);
                break;
            default:
                break;
        }
        // The new instance inherits the starting instance's exception flag and extra labels, so
        // adjusted or moved values keep those markings; for a move target the starting instance is
        // the target's own, not the source item's.
        if (attItemInstance != null && sourceAttItemInstance != null) {
            attItemInstance.setExFlag(sourceAttItemInstance.getExFlag());
            attItemInstance.getExtraLabels().addAll(sourceAttItemInstance.getExtraLabels());
        }
        return attItemInstance;
    }

    /**
     * Maps the spec's precision-tail code to a legacy BigDecimal rounding-mode int: "2" gives 1
     * (ROUND_DOWN), "3" gives 0 (ROUND_UP), and anything else, null included, gives 4
     * (ROUND_HALF_UP). Example at scale 2: 1.125 becomes 1.12, 1.13 and 1.13 respectively.
     */
    private int getPrecisionTail(String oldPrecisionTail) {
        int precisionTail = 4;
        if(StringUtils.equals("2", oldPrecisionTail)){
            precisionTail = 1;
        }else if(StringUtils.equals("3", oldPrecisionTail)){
            precisionTail = 0;
        }
        return precisionTail;
    }

    /**
     * 根据trimType计算之后的值
     *
     * @param sourceValue 起始值
     * @param amount      增量
     * @param trimType    计算类型 trim 变化量  reset 重置
     * @return 计算后的值
     */
    private BigDecimal getValueStringAfter(BigDecimal sourceValue, BigDecimal amount, String trimType) {
        // Example with source 8 and amount 3: "trim" gives 11, "reset" gives 3, and any other
        // type, "move" and null included, gives 5.
        BigDecimal valueStringAfter = BigDecimal.ZERO;
        if (StringUtils.equals("trim", trimType)) {
            valueStringAfter = sourceValue.add(amount);
        } else if (StringUtils.equals("reset", trimType)) {
            valueStringAfter = amount;
        } else {
            valueStringAfter = sourceValue.subtract(amount);
        }
        return valueStringAfter;
    }


    /**
     * 当前项目调整结果
     *
     * @param sourceValue      调整前的值
     * @param valueStringAfter 调整后的值
     * @param trimType         计算类型
     * @param attRecordAdjust  工时调整
     * @param itemInstance     移动来源的项目实例
     * @param isChangeAttItem  是否为被移动到的项目
     * @return 调整结果
     */
    private AttRecordAdjustResult geneAttRecordAdjustResult(BigDecimal sourceValue, BigDecimal valueStringAfter, String trimType,
                                                            AttRecordAdjust attRecordAdjust, AttItemInstance itemInstance,
                                                            boolean isChangeAttItem) {
        // Only a move gets transition text, formatted as before->after from the two values as
        // passed. When the target is built (isChangeAttItem true) with a known source instance,
        // that text is stored as the source's valueTransBefore, so the source result shows both
        // sides of the move; the returned result's valueTransBefore stays null.
        String valueTransAfter = null;
        String valueTransBefore = null;
        if (StringUtils.equals("move", trimType)) {
            valueTransAfter = sourceValue +  "->" + valueStringAfter;
            if (itemInstance != null && isChangeAttItem) {
                itemInstance.getAttRecordAdjustResult().setValueTransBefore(valueTransAfter);
            }
        }
        return bulitAttRecordAdjustResult(sourceValue, valueStringAfter, valueTransAfter, valueTransBefore, attRecordAdjust);
    }

    /**
     * String.valueOf renders each BigDecimal with its toString form, so before and after texts
     * keep the scale the arithmetic produced.
     */
    private AttRecordAdjustResult bulitAttRecordAdjustResult(BigDecimal sourceValue, BigDecimal valueStringAfter, String valueTransAfter, String valueTransBefore, AttRecordAdjust attRecordAdjust) {
        return AttRecordAdjustResult
                .with()
                .attRecordAdjust(attRecordAdjust)
                .valueStringAfter(String.valueOf(valueStringAfter))
                .valueStringBefore(String.valueOf(sourceValue))
                .valueTransAfter(valueTransAfter)
                .valueTransBefore(valueTransBefore)
                .build();
    }

    /**
     * Divides by the seconds-per-day constant to the given scale with the legacy rounding-mode int
     * from getPrecisionTail, then returns the result as a double.
     */
    private double secondToDay(BigDecimal seconds, int scale, int roundModel) {
        if (seconds == null) {
            return 0;
        }
        // A null input gives 0.
        return seconds.divide(TimeConstants.SECOND_OF_ONE_DAY_DECIMAL, scale, roundModel).doubleValue();
    }

    /**
     * 秒转小时，按精度与舍入模式处理
     *
     * @param seconds    秒数
     * @param scale      精度
     * @param roundModel 舍入模式
     * @return 小时数
     */
    private double secondToHour(BigDecimal seconds, int scale, int roundModel) {
        if (seconds == null) {
            return 0;
        }
        return seconds.divide(TimeConstants.SECOND_OF_ONE_HOUR_DECIMAL, scale, roundModel).doubleValue();
    }

    /**
     * Same as secondToHour, dividing by the seconds-per-minute constant instead.
     */
    private double secondToMinute(BigDecimal seconds, int scale, int roundModel) {
        if (seconds == null) {
            return 0;
        }
        return seconds.divide(TimeConstants.SECOND_OF_ONE_MINUTE_DECIMAL, scale, roundModel).doubleValue();
    }

    /**
     * intValue drops any fractional part of the product, so the result is whole seconds; null
     * gives 0.
     */
    private int minuteToSecond(BigDecimal minute) {
        if (minute == null) {
            return 0;
        }
        return minute.multiply(TimeConstants.SECOND_OF_ONE_MINUTE_DECIMAL).intValue();
    }

    /**
     * Like minuteToSecond but with the seconds-per-hour constant; fractional seconds are dropped.
     */
    private int hourToSecond(BigDecimal hour) {
        if (hour == null) {
            return 0;
        }
        return hour.multiply(TimeConstants.SECOND_OF_ONE_HOUR_DECIMAL).intValue();
    }

    /**
     * Like minuteToSecond but with the seconds-per-day constant; used for day-unit instances and
     * parentless day targets.
     */
    private int dayToSecond(BigDecimal day) {
        if (day == null) {
            return 0;
        }
        return day.multiply(TimeConstants.SECOND_OF_ONE_DAY_DECIMAL).intValue();
    }
}
