/*
 * Runs the date-ascription step of the chain on the context's raw time buckets. The one-argument
 * doEvaluate forwards the raw buckets to the two-argument form and turns any exception into a
 * WARNING exclusion, so a failure here does not propagate up the chain. The two-argument form
 * fetches the person's ascription rule sequence from the period table for the chain date. It
 * excludes when no version covers that date. Otherwise it sorts the buckets, converts them to
 * TimeBucket and hands them to TimeAffiliationUtils.timeAffiliationCal.
 */
package kd.wtc.wtes.business.executor.timeaffiliation;

import java.time.LocalDate;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.executor.timeaffiliation.model.TimeAscriptionRule;
import kd.wtc.wtes.business.executor.timeaffiliation.util.TimeAffiliationUtils;
import kd.wtc.wtes.business.model.AttPeriodTable;
import kd.wtc.wtes.business.model.RawTimeBucket;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.chain.TieDataResultStd;
import kd.wtc.wtes.business.std.chain.TieEvaluatorStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;
import kd.wtc.wtes.business.util.ContextUtil;

public class TimeAffiliationEvaluator implements TieEvaluatorStd {
    public static final String BEGIN_ASCRIPTION = "BEGIN_ASCRIPTION";

    private static final Log logger = LogFactory.getLog(TimeAffiliationEvaluator.class);

    @Override
    public TieDataResultStd doEvaluate(TieContextStd context) {
        logger.info("进入日期归属计算处理{}", context.getRawTimeBuckets().size());
        try {
            // The input is the raw buckets from the context, not the previous step's nodes.
            TieDataResultStd resultStd = doEvaluate(context, context.getRawTimeBuckets());
            logger.info("日期归属计算处理结果返回{}", resultStd.toString());

            return resultStd;
        } catch (Exception e) {
            // The error is logged with its stack trace, but the returned exclusion carries only a
            // generic localized message.
            logger.error("核算链日期归属计算步骤异常", e);
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING, ResManager.loadKDString("核算链日期归属计算步骤异常", "TimeAffiliationEvaluator_0", "wtc-wtes-business", new Object[0])));
        }
    }

    @Override
    public TieDataResultStd doEvaluate(TieContextStd context, List<TieDataNodeStd> dataNodes) {
        LocalDate chainDate = context.getChainDate();
        long attPersonId = context.getAttPersonId();

        AttPeriodTable attPeriodTable = ContextUtil.getAttPeriodTable(context);
        // The whole rule sequence is passed to timeAffiliationCal later. The single version below
        // is only used to confirm that a rule exists on the chain date.
        TimeSeqBo<TimeAscriptionRule> timeAscriptionRuleBo = attPeriodTable.getAscriptionBoByAttPersonIdAndDate(attPersonId, chainDate);
        TimeAscriptionRule ascriptionRule = timeAscriptionRuleBo.getVersionByDate(chainDate);

        if (ascriptionRule == null) {
            // This message is formatted in English with String.format rather than loaded as a
            // localized resource.
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING, String.format("There is no TimeAscriptionRule exists for attPersonId=%s, chainDate=%s", attPersonId, chainDate)));
        }

        // Sorting happens before conversion, so timeAffiliationCal receives buckets in the order
        // produced by RawTimeBucket.sorted.
        List<TimeBucketStd> ascOrderedTimeBucketList = RawTimeBucket.sorted(dataNodes).getTimeBuckets();
        List<TimeBucket> timeBucketList = TimeAffiliationUtils.convert2TimeBuckets(ascOrderedTimeBucketList);
        List<TimeBucket> timeBuckets = TimeAffiliationUtils.timeAffiliationCal(context, timeBucketList, timeAscriptionRuleBo);
        return TieDataResultStd.success(timeBuckets);
    }
}
