/*
 * Builds the raw time buckets of one attendance person for one shift date. It reads the shift
 * spec, roster and attendance file for that date from the context, gathers the person's logic
 * cards for the date and moves their times into the attendance file's time zone. A split strategy
 * is then chosen by SplitStrategyFactory from shift type, attendance mode and off flag, and it
 * turns a RawPara of date, roster, cards and mode into the buckets. A missing shift or mode is
 * tolerated only on the day just outside the context's date range, where an empty list is
 * returned.
 */
package kd.wtc.wtes.business.executor.rlra.pairtime.core;

import com.google.common.collect.Lists;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.common.lang.WTCBizException;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.init.LogicCardData;
import kd.wtc.wtes.business.model.AttFileModel;
import kd.wtc.wtes.business.model.LogicCard;
import kd.wtc.wtes.business.model.Roster;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.ShiftTableSingle;
import kd.wtc.wtes.business.model.TimeZone;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;
import kd.wtc.wtes.business.util.ContextUtil;
import kd.wtc.wtes.common.lang.WtesException;

public class RawTimeBucketService {

    private static final Log logger = LogFactory.getLog(RawTimeBucketService.class);

    public List<TimeBucket> calculate(final TieContextStd context, final LocalDate shiftDate) {
        return dealCalculOfOneDay(context, shiftDate);
    }

    private List<TimeBucket> dealCalculOfOneDay(final TieContextStd context, final LocalDate shiftDate) {
        final long attPersonId = context.getAttPersonId();
        final ShiftTableSingle personalShiftTable = ContextUtil.getCurrentShiftTable(context);
        final ShiftSpec shift = personalShiftTable.getShiftSpec(shiftDate);
        final Roster roster = personalShiftTable.getRoster(shiftDate);
        final AttFileModel attFile = ContextUtil.getAttFile(context, shiftDate);

        logger.info("attFile-> {},attPersonId->{}", attFile, attPersonId);
        // A missing shift, attendance file or mode is accepted only for the day before the start
        // date or the day after the end date; on any other date it raises WtesException.
        if(shift == null || attFile == null || attFile.getAttMode(shiftDate) == null) {
            if(isOutOfTimeRangeOneDay(context, shiftDate)) {
                return Collections.emptyList();
            }
            logger.warn("Could not find ShiftSpec of shiftDate [{}], roster={}, ShiftTableSingle={}", shiftDate, roster, personalShiftTable);
            throw new WtesException(ResManager.loadKDString("找不到考勤人[{0}]在[{1}]的班次定义或考勤方式",
                                                            "RawTimeBucketService_0",
                                                             "wtc-wtes-business",
                                                             attPersonId, shiftDate));
        }
        final String attModeNumber = attFile.getAttModeMust(shiftDate).getCode();
        logger.info("shift->{},attMode->{}", shift, attModeNumber);
        final LogicCardData logicCardData = ContextUtil.getLogicCardData(context);
        List<LogicCard> logicCardDataList = logicCardData.getByAttPersonIdAndDate(attPersonId, shiftDate);
        if(null != logicCardDataList) {
            logger.info("shiftDate [{}],attPersonId [{}],logicCardDataList->{}", shiftDate, attPersonId,
                logicCardDataList);
        }
        else {
            // A null card list becomes an empty list so that the time zone switch and the
            // strategies always get a list to iterate.
            logicCardDataList = new ArrayList<>();
            logger.info("logicCardDataList->null");
        }
        // The attendance file's time zone is checked before the cards, so a file with no time zone
        // for this date fails even when there are no cards.
        logicCardDataList = switchTimeZone(logicCardDataList, attFile.getTimeZone(shiftDate));
        final AbstractSplitTimeBucket splitTimeBucket =
                SplitStrategyFactory.getSplitStrategy(shift.getShiftType().code, attModeNumber, shift.isOff());
        final RawPara rawPara = new RawPara(WTCDateUtils.toDate(shiftDate), roster, logicCardDataList, attModeNumber);
        return splitTimeBucket.calculate(context, rawPara);
    }

    /**
     * Only the first card's zone id is compared, so a list whose first card already matches the
     * file's zone is returned whole. Otherwise each card is moved by its own offset: a card with
     * diff 8 under a file with diff 7 goes back 8 - 7 = 1 hour, so 09:00 becomes 08:00.
     */
    private List<LogicCard> switchTimeZone(List<LogicCard> logicCardDataList, TimeZone attFileTimeZone){
        if(attFileTimeZone == null){
            throw new WTCBizException(ResManager.loadKDString("档案上未配置时区信息。", "RawTimeBucketService_3", "wtc-wtes-business"));
        }
        if(logicCardDataList.isEmpty() || logicCardDataList.get(0).getTimeZoneId().equals(attFileTimeZone.getTimeZoneId())){
            return logicCardDataList;
        }
        List<LogicCard> switchTimeZoneList = Lists.newArrayListWithExpectedSize(logicCardDataList.size());
        int attFileTimeZoneDiff = attFileTimeZone.getTimeDiff();
        for(LogicCard logicCard : logicCardDataList){
            int timeDiff = logicCard.getTimeDiff();
            LocalDateTime localDateTime = logicCard.getEffectiveCardPoint().minusHours(timeDiff - attFileTimeZoneDiff);
            // Each converted card is rebuilt from the person id, the converted point and the
            // supposed card point.
            switchTimeZoneList.add(new LogicCard(logicCard.getAttPersonId(), localDateTime, logicCard.getCardPointSupposed()));
        }
        return switchTimeZoneList;
    }

    /**
     * True only for exactly startDate - 1 or endDate + 1, the neighbouring days that RawTimeUtils
     * also computes.
     */
    private boolean isOutOfTimeRangeOneDay(final TieContextStd context, final LocalDate shiftDate) {
        final LocalDate startDate = context.getStartDate();
        final LocalDate endDate = context.getEndDate();
        return shiftDate.equals(startDate.plusDays(-1)) || shiftDate.equals((endDate.plusDays(1)));
    }
}
