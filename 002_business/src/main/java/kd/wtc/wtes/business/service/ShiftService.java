/*
 * Builds time-sequenced shift specifications for a set of shift ids over a date range.
 * getShiftByIds loads the historical versions of wtbd_shift and turns each version into a
 * ShiftSpec carrying its sessions, its summed work, break and overtime seconds, and its half-day
 * and full-day rule. It then groups the versions by boid and wraps each group with
 * TimeSeqBo.ofMultiTimeSeq. The class is stateless. One version lacking a reference start or end
 * day aborts the whole call with WtesException.
 */
package kd.wtc.wtes.business.service;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.common.model.evaluation.ShiftMiddleRule;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.executor.common.InitHelper;
import kd.wtc.wtes.business.model.ShiftSession;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.shift.OutWorkType;
import kd.wtc.wtes.business.util.TimeSeqEntityGenerateUtils;
import kd.wtc.wtes.business.util.WTESDateUtils;
import kd.wtc.wtes.common.constants.TimeConstants;
import kd.wtc.wtes.common.enums.RefDateType;
import kd.wtc.wtes.common.enums.ShiftType;
import kd.wtc.wtes.common.lang.WtesException;

public class ShiftService {

    /**
     * Keys of the result are boid values, not version ids. shiftIds must be non-null because its
     * size sets the map capacity. When the query returns nothing, an empty map is returned.
     */
    public static Map<Long,TimeSeqBo<ShiftSpec>> getShiftByIds(Set<Long> shiftIds, Date startDate, Date endDate) {
        HashMap<Long,TimeSeqBo<ShiftSpec>>  map = new HashMap<>(shiftIds.size());
        HashMap<Long,List<ShiftSpec>>  shiftMaps = new HashMap<>(shiftIds.size());
        DynamicObject[] querys = InitHelper.getHisDyArr("wtbd_shift", shiftIds,WTCDateUtils.toLocalDate(startDate),WTCDateUtils.toLocalDate(endDate));
        if (querys == null || querys.length == 0) {
            return map;
        }
        for (DynamicObject dynamicObject : querys) {
            // All versions of one shift share a boid, which is used below to group them.
            long bo = dynamicObject.getLong("boid");
            String shifttype = dynamicObject.getString("shifttype");
            String isoff = dynamicObject.getString("isoff");
            // Flags are stored as strings, and only the value "1" counts as true.
            boolean off = HRStringUtils.equals("1", isoff);
            boolean offNonPlan = HRStringUtils.equals("1", dynamicObject.getString("offnonplan"));
            String lastrefstartday = dynamicObject.getString("referencestartday");
            String lastrefendday = dynamicObject.getString("referenceendday");
            // shiftstart and shiftend are seconds of the day, where -1 means none; see
            // earliestShiftTime and lastShiftTime below.
            int lastshiftstartdate = dynamicObject.getInt("shiftstart");
            int lastshiftenddate = dynamicObject.getInt("shiftend");
            // Versions without both reference days cannot set firstRefDateType and
            // lastRefDateType, so the whole load stops here.
            if (Objects.isNull(lastrefstartday) || Objects.isNull(lastrefendday)) {
                throw new WtesException(ResManager.loadKDString("班次初始化异常,请重新生成班次,使用新数据","ShiftService_0", "wtc-wtes-business", new Object[0]));
            }
            ShiftMiddleRule rule = new ShiftMiddleRule();
            rule.setAllday(dynamicObject.getBigDecimal("allday"));
            rule.setAlldayhour(dynamicObject.getBigDecimal("alldayhour"));
            rule.setHalfday(dynamicObject.getBigDecimal("halfday"));
            rule.setHalfdayhour(dynamicObject.getBigDecimal("halfdayhour"));
            rule.setMiddlepoint(dynamicObject.getInt("middlepoint"));
            BigDecimal alldayhour = dynamicObject.getBigDecimal("alldayhour");
            DynamicObjectCollection entrys = dynamicObject.getDynamicObjectCollection("entryentity");
            List<ShiftSession> shiftSessions = new ArrayList<>(entrys.size());
            // Totals are reset for each version and counted in seconds.
            int workTime = 0, breakTime = 0, otTime = 0;
            for (DynamicObject entry : entrys) {
                long id = (Long) entry.getPkValue();
                String outworktype = entry.getString("outworktype");
                String refstartday = entry.getString("refstartday");
                String refendday = entry.getString("refendday");
                RefDateType startRef = RefDateType.from(refstartday);
                RefDateType endRef = RefDateType.from(refendday);
                int shiftstartdate = entry.getInt("shiftstartdate");
                int shiftenddate = entry.getInt("shiftenddate");
                // LocalTime.ofSecondOfDay rejects values outside one day, so stored times must
                // stay within a day. Crossing midnight is expressed through the ref types instead.
                LocalTime localShiftstartdate = LocalTime.ofSecondOfDay(shiftstartdate);
                LocalTime localShiftenddate = LocalTime.ofSecondOfDay(shiftenddate);
                boolean isworktimestart = entry.getBoolean("isworktimestart");
                boolean isworktimeend = entry.getBoolean("isworktimeend");
                // Offsets are measured from the start of the shift day, and only NEXTDAY adds
                // SECOND_OF_ONE_DAY. For example, a start of 79200 (22:00) and an end of 21600
                // (06:00) with NEXTDAY becomes 79200 to 108000, which is 28800 seconds, or 8
                // hours.
                int startSecondFromShiftDay = shiftstartdate, endSecondFromShiftDay = shiftenddate;
                if (startRef == RefDateType.NEXTDAY) {
                    startSecondFromShiftDay += TimeConstants.SECOND_OF_ONE_DAY;
                }
                if (endRef == RefDateType.NEXTDAY) {
                    endSecondFromShiftDay += TimeConstants.SECOND_OF_ONE_DAY;
                }
                OutWorkType outWorkType = OutWorkType.from(outworktype);
                // Only WORK, BREAK and OT add to the totals. Other types, such as CORE_TIME, are
                // counted in none of them.
                switch (outWorkType) {
                    case WORK:
                        workTime += endSecondFromShiftDay - startSecondFromShiftDay;
                        break;
                    case BREAK:
                        breakTime += endSecondFromShiftDay - startSecondFromShiftDay;
                        break;
                    case OT:
                        otTime += endSecondFromShiftDay - startSecondFromShiftDay;
                        break;
                    default:
                        break;
                }
                ShiftSession shiftSession = ShiftSession.with()
                        .id(id)
                        .startRefDateType(startRef)
                        .endRefDateType(endRef)
                        .startTime(localShiftstartdate)
                        .endTime(localShiftenddate)
                        .outWorkType(outWorkType)
                        .requiredPunchIn(isworktimestart)
                        .requiredPunchOut(isworktimeend)
                        .durationInSeconds(WTESDateUtils.durationBetweenRefTimePoints(localShiftstartdate, startRef, localShiftenddate, endRef))
                        .build();
                shiftSessions.add(shiftSession);
            }
            // workSession holds only CORE_TIME sessions, not WORK ones.
            List<ShiftSession> workSession = shiftSessions.stream().filter(session -> session.getOutWorkType() == OutWorkType.CORE_TIME).collect(Collectors.toList());
            // shiftTime is work plus break plus overtime. For example, 28800 + 3600 + 0 gives
            // 32400 seconds.
            int shitfTime = workTime + breakTime + otTime;
            ShiftSpec shiftSpec = ShiftSpec.withTimeSeq(TimeSeqEntityGenerateUtils.getTimeSeqEntity(dynamicObject))
                    .shiftType(ShiftType.from(shifttype))
                    .shiftSessions(shiftSessions)
                    .breakTime(breakTime)
                    .otTime(otTime)
                    .workTime(workTime)
                    .shiftTime(shitfTime)
                    .alldayhour(alldayhour)
                    .off(off)
                    .offNonPlan(offNonPlan)
                    .setShiftMiddleRule(rule)
                    .setWorkSession(workSession)
                    .firstRefDateType(RefDateType.from(lastrefstartday))
                    .lastRefDateType(RefDateType.from(lastrefendday))
                    .earliestShiftTime(lastshiftstartdate == -1 ? null : LocalTime.ofSecondOfDay(lastshiftstartdate))
                    .lastShiftTime(lastshiftenddate == -1 ? null : LocalTime.ofSecondOfDay(lastshiftenddate))
                    .build();
            // Versions of the same boid are appended in query order.
            List<ShiftSpec> shiftSpecss = shiftMaps.get(bo);
            if (shiftSpecss == null) {
                List<ShiftSpec> shiftSpecs =  new ArrayList<>();
                shiftSpecs.add(shiftSpec);
                shiftMaps.put(bo,shiftSpecs);
            }else{
                shiftSpecss.add(shiftSpec);
            }
        }
        // Each boid becomes one multi-version TimeSeqBo. Requested ids with no loaded rows have no
        // entry in the result.
        for (Map.Entry<Long, List<ShiftSpec>> entrySet : shiftMaps.entrySet()) {
            Long bo = entrySet.getKey();
            List<ShiftSpec> values = entrySet.getValue();
            map.put(bo, TimeSeqBo.ofMultiTimeSeq(values));
        }
        return  map;
    }
}
