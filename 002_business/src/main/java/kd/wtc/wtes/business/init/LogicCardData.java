/*
 * Loads the effective logic cards for the given persons and date range once, when the object is
 * built, and indexes them in memory by person id and then by shift-belong date. Later lookups run
 * no queries. Multi-card and once-card results share one index. getByAttPersonIdAndDate reads that
 * index and returns an empty list for an unknown person or date.
 */
package kd.wtc.wtes.business.init;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.model.LogicCard;
import kd.wtc.wtes.business.service.ILogicCardQueryService;
import kd.wtc.wtes.business.service.LogicCardQueryServiceImpl;

/**
 * 时间段有效的逻辑卡信息
 *
 */
public class LogicCardData {
    Log logger = LogFactory.getLog(LogicCardData.class);

    public static final String KEY_ATT_PERSON = "attperson";
    public static final String KEY_SPECIFIC_TIME = "specifictime";

    /** 缓存：考勤档案 -> 日期 -> 多条逻辑卡 */
    private Map<Long, Map<LocalDate, List<LogicCard>>> cache = new HashMap<>();

    /**
     * 查询时间段内有效的逻辑卡并缓存
     */
    public LogicCardData(LocalDate startDate, LocalDate endDate, List<Long> attPersonIds) {
        ILogicCardQueryService logicCardQueryService = new LogicCardQueryServiceImpl();
        DynamicObject[] mutiCardDyns = logicCardQueryService
            .queryEffectiveMutiCard(attPersonIds, WTCDateUtils.toDate(startDate), WTCDateUtils.toDate(endDate));
        DynamicObject[] onceCardDyns = logicCardQueryService
            .queryEffectiveOnceCard(attPersonIds, WTCDateUtils.toDate(startDate), WTCDateUtils.toDate(endDate));
        // Both passes append to the same lists, so on a date with both kinds the multi-cards come
        // before the once-cards.
        cacheEffectiveCardByDynamicObjects(mutiCardDyns);
        cacheEffectiveCardByDynamicObjects(onceCardDyns);
    }

    /**
     * 缓存到本地
     */
    private void cacheEffectiveCardByDynamicObjects(DynamicObject[] dynamicObjects) {

        for (DynamicObject dynamicObject : dynamicObjects) {
            Long personId = dynamicObject.getLong("attperson.id");

            Map<LocalDate, List<LogicCard>> dateMap = cache.get(personId);
            if ( null == dateMap) {
                dateMap = new HashMap<>(16);
            }

            // Cards are grouped under shiftbelongdate, not under the date of their specifictime.
            Date finalCheckDate = dynamicObject.getDate("shiftbelongdate");
            LocalDate finalCheckLocalDate = WTCDateUtils.toLocalDate(finalCheckDate);
            List<LogicCard> effectiveCarList = dateMap.get(finalCheckLocalDate);

            if (effectiveCarList == null){
                effectiveCarList = new ArrayList<>(10);
            }

            Date effectiveCardPoint = dynamicObject.getDate("specifictime");
            Date worktime = dynamicObject.getDate("worktime");
            LocalDateTime cardPointSupposed = WTCDateUtils.toLocalDateTime(worktime);
            long timeZoneId = dynamicObject.getLong("timezone");
            int timeDiff = dynamicObject.getInt("timeDif");

            // specifictime becomes the actual card point and worktime the supposed one.
            effectiveCarList.add(new LogicCard(personId, WTCDateUtils.toLocalDateTime(effectiveCardPoint),
                    cardPointSupposed, timeZoneId, timeDiff));
            // The put-backs are needed when the map or list was just created; for existing ones
            // they are harmless.
            dateMap.put(finalCheckLocalDate,effectiveCarList);
            cache.put(personId,dateMap);
        }

    }

    public List<LogicCard> getByAttPersonIdAndDate(long attPersonId, LocalDate inDate) {
        logger.info("LogicCardData input: attpersonId{}，inDate{}", attPersonId, inDate);
        Map<LocalDate, List<LogicCard>> localDateListMap = cache.get(attPersonId);
        if ( null == localDateListMap) {
            // Collections.emptyList is immutable, so callers must not add to what they get back
            // here or on the next line.
            return Collections.emptyList();
        }
        return localDateListMap.getOrDefault(inDate, Collections.emptyList());
    }

}
