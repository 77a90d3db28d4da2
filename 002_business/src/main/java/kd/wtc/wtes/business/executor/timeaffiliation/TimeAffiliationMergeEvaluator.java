/*
 * Runs three stages in one chain step: raw time splitting with RawTimeUtils.rawTimeCal, date
 * ascription with TimeAffiliationUtils.timeAffiliationCal, and attendance item mapping with
 * AttendItemUtils.attendItemCal. Each stage takes the bucket list produced by the one before. Each
 * stage logs its output count and elapsed milliseconds. Input comes from the context alone, so the
 * dataNodes argument is never read.
 */
package kd.wtc.wtes.business.executor.timeaffiliation;

import java.time.LocalDate;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.executor.rlra.util.AttendItemUtils;
import kd.wtc.wtes.business.executor.rlra.util.RawTimeUtils;
import kd.wtc.wtes.business.executor.timeaffiliation.model.TimeAscriptionRule;
import kd.wtc.wtes.business.executor.timeaffiliation.util.TimeAffiliationUtils;
import kd.wtc.wtes.business.model.AttPeriodTable;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.chain.TieDataResultStd;
import kd.wtc.wtes.business.std.chain.TieEvaluatorStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;
import kd.wtc.wtes.business.util.ContextUtil;

public class TimeAffiliationMergeEvaluator implements TieEvaluatorStd {

    private static final Log LOGGER = LogFactory.getLog(TimeAffiliationMergeEvaluator.class);

    @Override
    public TieDataResultStd doEvaluate(TieContextStd context) {
        // Passing null is harmless because the two-argument form never reads dataNodes.
        return doEvaluate(context, null);
    }

    @Override
    public TieDataResultStd doEvaluate(TieContextStd context, List<TieDataNodeStd> dataNodes) {
        LocalDate chainDate = context.getChainDate();
        long attPersonId = context.getAttPersonId();

        // 原始时间对拆分
        long startime = System.currentTimeMillis();
        // The localized text serves as a log template; its placeholders are filled with the
        // context version, chain date and start time.
        LOGGER.info(ResManager.loadKDString(
                "来自于{},核算日期{}的开始日期归属环节，开始点{}",
                "TimeAffiliationMergeEvaluator_3", "wtc-wtes-business", new Object[0]),
                context.getVersion(), chainDate, startime
        );
        // Splitting runs before the ascription rule check, so when no rule exists the split result
        // is discarded.
        List<TimeBucket> timeBucketList = RawTimeUtils.rawTimeCal(context);

        // Elapsed time is the current time minus startime, which is reset before each stage so
        // that each log line measures only its own stage.
        LOGGER.info(ResManager.loadKDString(
                "来自于{},核算日期{}的时间对拆分后有{}个,耗时：{}",
                "TimeAffiliationMergeEvaluator_4", "wtc-wtes-business", new Object[0]),
                context.getVersion(), chainDate, timeBucketList.size(), System.currentTimeMillis() - startime
        );

        // 日期归属处理
        startime = System.currentTimeMillis();
        AttPeriodTable attPeriodTable = ContextUtil.getAttPeriodTable(context);
        TimeSeqBo<TimeAscriptionRule> timeAscriptionRuleBo = attPeriodTable.getAscriptionBoByAttPersonIdAndDate(attPersonId, chainDate);
        TimeAscriptionRule ascriptionRule = timeAscriptionRuleBo.getVersionByDate(chainDate);
        // Unlike TimeAffiliationEvaluator, this class has no catch around the stages, so
        // exceptions from any utility reach the caller.
        if (ascriptionRule == null) {
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING, String.format("There is no TimeAscriptionRule exists for attPersonId=%s, chainDate=%s", attPersonId, chainDate)));
        }
        // Ascription receives the full rule sequence, not just the version found for the chain
        // date.
        timeBucketList = TimeAffiliationUtils.timeAffiliationCal(context, timeBucketList, timeAscriptionRuleBo);

        LOGGER.info(ResManager.loadKDString(
                "来自于{},核算日期{}的日期归属处理后有{}个,耗时：{}",
                "TimeAffiliationMergeEvaluator_5", "wtc-wtes-business", new Object[0]),
                context.getVersion(), chainDate, timeBucketList.size(), System.currentTimeMillis() - startime
        );

        // 项目映射
        startime = System.currentTimeMillis();
        // Item mapping works on the ascribed buckets and replaces the list again.
        timeBucketList = AttendItemUtils.attendItemCal(context, timeBucketList);

        LOGGER.info(ResManager.loadKDString(
                "来自于{},核算日期{}的项目映射处理后有{}个,耗时：{}",
                "TimeAffiliationMergeEvaluator_6", "wtc-wtes-business", new Object[0]),
                context.getVersion(), chainDate, timeBucketList.size(), System.currentTimeMillis() - startime
        );
        // Success carries the output of the item-mapping stage.
        return TieDataResultStd.success(timeBucketList);
    }

}
