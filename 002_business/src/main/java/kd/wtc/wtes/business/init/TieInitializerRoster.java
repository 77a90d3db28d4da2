/*
 * Builds each requested person's shift table for the date range. It loads the roster rows and
 * per-person duty shifts, then fetches every referenced shift spec in one batch. Each duty shift
 * then becomes a Roster keyed by date. The per-person maps are returned as a ShiftTable under
 * "ROSTER". An empty or null person list gives an exclusion with a warning instead of a table.
 */
package kd.wtc.wtes.business.init;

import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.web.WTCRosterService;
import kd.wtc.wtbs.common.enums.DateAttribute;
import kd.wtc.wtbs.common.model.common.DateType;
import kd.wtc.wtbs.common.model.evaluation.DutyShift;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.model.Roster;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.ShiftTable;
import kd.wtc.wtes.business.model.ShiftTableSingle;
import kd.wtc.wtes.business.service.ShiftService;
import kd.wtc.wtes.business.std.TieMessageStd;

public class TieInitializerRoster implements TieParamInitializer {

    @Override
    public InitParamResult init(InitParamRequest initRequest) {

        List<Long> attPersonIds = initRequest.getAttPersonIds();
        // The dates are converted before the person check, so the conversions run even when init
        // returns the exclusion.
        Date startDate = WTCDateUtils.toDate(initRequest.getStartDate());
        Date endDate = WTCDateUtils.toDate(initRequest.getEndDate());
        if(attPersonIds == null || attPersonIds.isEmpty()){
            // Exclusion carries a WARNING-level message rather than failing the whole
            // initialization.
            return InitParamResult.exclusion(new TieMessageStd(TieMsgLevel.WARNING,
                "TieInitializerRoster.init.param is null"));
        }

        DynamicObject[] personRosterDy;
        Map<Long, List<DutyShift>> shiftDutyMap;
        // The lock is taken on the object returned by getStartDate. Calls that share that same
        // instance run both roster queries one at a time.
        synchronized (initRequest.getStartDate()){
            personRosterDy = WTCRosterService.getPersonRosterDy(attPersonIds,startDate,endDate);
            // The duty map is derived from the roster rows loaded just above, so these two calls
            // must stay together and in this order.
            shiftDutyMap = WTCRosterService.getShiftDutyMap(attPersonIds,startDate,endDate,personRosterDy);
        }
        Map<Long, ShiftTableSingle> shiftTableMap = Maps.newHashMapWithExpectedSize(shiftDutyMap.size());

        // Shift ids come from both the roster rows and the duty shifts, so every referenced shift
        // is loaded in a single call.
        Set<Long> shiftSets = Arrays.stream(personRosterDy).map(rosterDy -> rosterDy.getLong("shift")).collect(Collectors.toSet());
        for (List<DutyShift> value : shiftDutyMap.values()) {
            shiftSets.addAll(value.stream().map(DutyShift::getShiftId).collect(Collectors.toSet()));
        }

        Map<Long, TimeSeqBo<ShiftSpec>> shiftSeqMap = ShiftService.getShiftByIds(shiftSets, startDate, endDate);

        // Only people present in the duty map get a ShiftTableSingle. A person with no duty shifts
        // is left out of the table.
        for (Map.Entry<Long, List<DutyShift>> entries : shiftDutyMap.entrySet()){
            Long attPerSonId = entries.getKey();
            List<DutyShift> dutyShiftList = entries.getValue();
            Map<LocalDate, Roster> rosterSpecMap = Maps.newHashMapWithExpectedSize(dutyShiftList.size());
            for(DutyShift dutyShift : dutyShiftList){
                long shiftId = dutyShift.getShiftId();
                // Duty shifts with shift id 0 are skipped and produce no roster for that date.
                if(shiftId == 0L){
                    continue;
                }
                // The spec sequence may be null if the shift was not returned by the batch load.
                TimeSeqBo<ShiftSpec> shiftSpecTimeSeqBo = shiftSeqMap.get(shiftId);
                LocalDate rosterLocalDate = WTCDateUtils.toLocalDate(dutyShift.getRosterDate());
                Roster roster = rosterSpecMap.get(rosterLocalDate);
                // 根据规则，1号班次的日期优先级高于2号班次, 因此1班次已经存在的情况下，不能替换为2班次
                if(null != roster){
                    String rosterType = roster.getRosterType();
                    TimeSeqBo<ShiftSpec> temp = roster.getShiftSpecTimeSeqBo();
                    // The order in which shifts arrive decides the result. If a date first
                    // receives a type "1" roster with a non-empty spec, a later "2" is skipped. If
                    // "2" comes first, a later "1" overwrites it.
                    if("1".equals(rosterType) && !temp.isEmpty()){
                        continue;
                    }
                }
                DateType dateTypeModel = dutyShift.getDateTypeModel();
                DateType originDateTypeModel = dutyShift.getOriginDateTypeModel();
                DateAttribute dateAttribute = dutyShift.getDateAttribute();
                DateAttribute orginDateAttribute = dutyShift.getOrginDateAttribute();
                Roster.Builder builder = Roster.with().rosterDate(rosterLocalDate).rosterType(dutyShift.getRosterType())
                    .holiday(dutyShift.getHoliday()).shiftSpecTimeSeqBo(shiftSpecTimeSeqBo);
                if (null != dateTypeModel) {
                    // The date type is rebuilt from only its id and number, with null as the third
                    // argument.
                    builder = builder.dateType(DateType.of(dateTypeModel.getId(), dateTypeModel.getNumber(), null));
                }
                if (null != dateAttribute) {
                    builder = builder.dateAttribute(dateAttribute);
                }
                // 原始日期类型（跟随休）
                if (null != originDateTypeModel) {
                    builder = builder.originDateTypeModel(DateType.of(originDateTypeModel.getId(), originDateTypeModel.getNumber(), null));
                }
                if (null != orginDateAttribute) {
                    builder = builder.orginDateAttribute(orginDateAttribute);
                }
                // Storing by date means the last duty shift that is not skipped wins for that
                // date.
                rosterSpecMap.put(rosterLocalDate, builder.build());
            }
            ShiftTableSingle shiftTableSingle = ShiftTableSingle.with().attPersonId(attPerSonId).rosterSpecMap(rosterSpecMap).build();
            shiftTableMap.put(attPerSonId, shiftTableSingle);
        }
        return InitParamResult.success(new ShiftTable(shiftTableMap));
    }

    @Override
    public String category() {
        return "ROSTER";
    }

}
