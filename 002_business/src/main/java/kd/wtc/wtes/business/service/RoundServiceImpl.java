/*
 * Loads rounding rules from wtbd_roundrule whose status is "C" and whose enable flag is "1". Each
 * rule's entry rows are turned into Round objects, kept in entry order and wrapped in a
 * RoundWrapper, and the result is a map from rule id to that wrapper. Every call builds a new
 * helper and queries again, and nothing is cached. When no rows match, the map is empty.
 */
package kd.wtc.wtes.business.service;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.model.evaluation.Round;
import kd.wtc.wtbs.common.model.evaluation.RoundWrapper;

public class RoundServiceImpl implements IRoundService {

    @Override
    public Map<Long, RoundWrapper> queryAllRoundRule() {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtbd_roundrule");
        QFilter statusFilter = new QFilter("status", "=", "C");
        QFilter enableFilter = new QFilter("enable", "=", "1");
        DynamicObject[] roundDys = helper.loadDynamicObjectArray(new QFilter[]{statusFilter, enableFilter});
        // The map is sized to the number of loaded rules, so there is one slot per rule.
        Map<Long, RoundWrapper> map = Maps.newHashMapWithExpectedSize(roundDys.length);
        Arrays.stream(roundDys).forEach(roundDy -> {
            RoundWrapper roundWrapper = new RoundWrapper();
            DynamicObjectCollection entryDys = roundDy.getDynamicObjectCollection("entryentity");
            List<Round> roundList = Lists.newArrayListWithCapacity(entryDys.size());
            // Each entry row maps field-for-field onto one Round. The list keeps entry order, so
            // later range matching sees the rows as stored.
            for (DynamicObject entryDy : entryDys) {
                Round round = new Round();
                round.setLowerLimitValue(entryDy.getBigDecimal("lowerlimitvalue"));
                round.setContainLower(entryDy.getBoolean("containlower"));
                round.setUpperLimitValue(entryDy.getBigDecimal("upperlimitvalue"));
                round.setContainUpper(entryDy.getBoolean("containupper"));
                round.setOriginValue(entryDy.getBoolean("isoriginvalue"));
                round.setTargetValue(entryDy.getBigDecimal("targetvalue"));
                round.setCirculate(entryDy.getBoolean("circulate"));
                roundList.add(round);
            }
            roundWrapper.setId(roundDy.getLong("id"));
            roundWrapper.setRoundList(roundList);
            // The map is keyed by the same id stored in the wrapper. If an id appeared twice, the
            // later rule would replace the earlier one.
            map.put(roundDy.getLong("id"), roundWrapper);
        });
        return map;
    }
}
