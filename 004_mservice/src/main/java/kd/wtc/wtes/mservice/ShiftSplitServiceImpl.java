/*
 * Splits one shift interval into time buckets for a trial calculation and returns them as result
 * records. shiftSplitSimple puts the interval, its roster date and a roster built from its shift
 * spec into a RawPara. It then gets a split strategy from SplitStrategyFactory with code "4" and
 * runs that strategy's bill-trial calculation with a context built from null. Each returned bucket
 * becomes one TimeIntervalResult. The result copies the input's date type, roster date and shift
 * spec, and adds the bucket's start, end, property code and position code.
 */
package kd.wtc.wtes.mservice;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.common.model.TimeInterval;
import kd.wtc.wtbs.common.model.TimeIntervalResult;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.executor.rlra.pairtime.core.AbstractSplitTimeBucket;
import kd.wtc.wtes.business.executor.rlra.pairtime.core.RawPara;
import kd.wtc.wtes.business.executor.rlra.pairtime.core.SplitStrategyFactory;
import kd.wtc.wtes.business.model.Roster;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;
import kd.wtc.wtes.business.util.ShiftSwitchUtil;
import kd.wtc.wtes.mservice.api.IShiftSplitService;

public class ShiftSplitServiceImpl implements IShiftSplitService {

    private static final Log logger = LogFactory.getLog(ShiftSplitServiceImpl.class);
    @Override
    public List<TimeIntervalResult> shiftSplitSimple(TimeInterval timeInterval) {

        LocalDate rosterDate = timeInterval.getRosterDate();
        logger.info("timeIntervalShift {}", timeInterval.getShiftSpec());
        AbstractSplitTimeBucket splitTimeBucket = SplitStrategyFactory.getSplitStrategy(null, "4",false);
        RawPara rawPara = new RawPara(WTCDateUtils.toDate(rosterDate), null, Collections.emptyList(),"4");
        rawPara.setTimeInterval(timeInterval);
        // The roster comes from the interval's shift spec and roster date. It must be set on
        // rawPara before the calculation, because the calculation receives only the context and
        // rawPara.
        Roster roster = ShiftSwitchUtil.toRoster(timeInterval.getShiftSpec(), timeInterval.getRosterDate());
        rawPara.setRoster(roster);
        List<TimeBucket> timeBuckets = splitTimeBucket.calculateForBillTrial(new TieContextStd(null),rawPara);
        // The list holds one result per bucket, in the order the strategy returns them. If the
        // strategy returns no buckets, the method returns an empty list.
        List<TimeIntervalResult> resultList = new ArrayList<>(10);
        for (TimeBucket timeBucket : timeBuckets) {
            TimeIntervalResult timeIntervalResult = new TimeIntervalResult();
            timeIntervalResult.setDateType(timeInterval.getDateType());//日期类型
            timeIntervalResult.setRosterDate(timeInterval.getRosterDate());//考勤日期
            timeIntervalResult.setShiftSpec(timeInterval.getShiftSpec());//班次规则
            timeIntervalResult.setIntervalStartDate(timeBucket.getStartTime());//开始时间
            timeIntervalResult.setIntervalEndDate(timeBucket.getEndTime());//结束时间
            // The bucket property and position are stored by their code fields, so callers get
            // codes rather than enum instances.
            timeIntervalResult.setShiftTimeBucketProperty(timeBucket.getShiftTimeBucketProperty().code);
            timeIntervalResult.setTimeBucketPosition(timeBucket.getTimeBucketPosition().code);
            logger.info("StartTime={},EndTime={},ShiftTimeBucketProperty={},TimeBucketPosition={}",timeBucket.getStartTime(),timeBucket.getEndTime(),timeBucket.getShiftTimeBucketProperty().code,timeBucket.getTimeBucketPosition().code);
            resultList.add(timeIntervalResult);
        }
        return resultList;
    }
}
