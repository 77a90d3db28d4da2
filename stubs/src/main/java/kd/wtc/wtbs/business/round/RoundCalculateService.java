// Stand-in for the base module's rounding calculation service.
package kd.wtc.wtbs.business.round;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.wtc.wtbs.common.model.evaluation.Round;
import kd.wtc.wtbs.common.model.evaluation.RoundWrapper;

/**
 * Applies a rounding rule to a value. The result map holds "resultValue" (BigDecimal) and
 * "resultMsg" ("" on success, the reason otherwise, without a resultValue).
 * <p>
 * A rule is a list of ranges (a null limit is open). The first range holding the value gives the
 * result: its target value, or the value itself when the range keeps the origin value. When no
 * range holds the value and the rule has circulating ranges, they repeat with the period of their
 * largest upper limit: the value is split into whole periods and a remainder, and the remainder is
 * rounded by the circulating ranges (e.g. [0,30)-&gt;0, [30,60]-&gt;60 circulating turns 75 into
 * 60 + 0). A value that no range holds is kept. An upper limit below the lower limit counts as
 * open.
 * <p>
 * Rules looked up by id are rows of "wtbd_roundrule" (id, entry collection "entryentity" with
 * lowerlimitvalue, containlower, upperlimitvalue, containupper, isoriginvalue, targetvalue,
 * circulate), the same rows the engine's round initializer reads.
 */
public final class RoundCalculateService {

    public static final String RESULT_VALUE = "resultValue";

    public static final String RESULT_MSG = "resultMsg";

    private static final String ROUND_RULE_ENTITY = "wtbd_roundrule";

    private RoundCalculateService() {
    }

    public static Map<String, Object> roundCalculate(Long roundRuleId, BigDecimal value) {
        RoundWrapper wrapper = roundRuleId == null ? null : loadRoundRule(roundRuleId);
        if (wrapper == null) {
            return failure("round rule " + roundRuleId + " does not exist");
        }
        return roundCalculate(wrapper, value);
    }

    public static Map<String, Object> roundCalculate(RoundWrapper roundWrapper, BigDecimal value) {
        if (roundWrapper == null || roundWrapper.getRoundList() == null || roundWrapper.getRoundList().isEmpty()) {
            return failure("round rule has no ranges");
        }
        if (value == null) {
            return failure("no value to round");
        }
        List<Round> rounds = roundWrapper.getRoundList();
        BigDecimal result = null;
        Round direct = find(rounds, value, false);
        if (direct != null) {
            result = direct.isOriginValue() ? value : direct.getTargetValue();
        } else {
            BigDecimal period = rounds.stream().filter(Round::isCirculate).map(Round::getUpperLimitValue)
                    .filter(upper -> upper != null && upper.signum() > 0).max(BigDecimal::compareTo).orElse(null);
            if (period != null) {
                BigDecimal times = value.divide(period, 0, RoundingMode.FLOOR);
                BigDecimal base = times.multiply(period);
                BigDecimal rest = value.subtract(base);
                Round cyclic = find(rounds, rest, true);
                if (cyclic != null) {
                    result = base.add(cyclic.isOriginValue() ? rest : cyclic.getTargetValue());
                }
            }
        }
        if (result == null) {
            result = value;
        }
        Map<String, Object> map = new HashMap<>(4);
        map.put(RESULT_VALUE, result);
        map.put(RESULT_MSG, "");
        return map;
    }

    private static Round find(List<Round> rounds, BigDecimal value, boolean circulateOnly) {
        for (Round round : rounds) {
            if (circulateOnly && !round.isCirculate()) {
                continue;
            }
            if (!round.isOriginValue() && round.getTargetValue() == null) {
                continue;
            }
            BigDecimal lower = round.getLowerLimitValue();
            BigDecimal upper = round.getUpperLimitValue();
            if (upper != null && lower != null && upper.compareTo(lower) < 0) {
                // an upper limit below the lower one (an unset 0) leaves the range open upwards
                upper = null;
            }
            boolean aboveLower = lower == null || (round.isContainLower() ? value.compareTo(lower) >= 0 : value.compareTo(lower) > 0);
            boolean belowUpper = upper == null || (round.isContainUpper() ? value.compareTo(upper) <= 0 : value.compareTo(upper) < 0);
            if (aboveLower && belowUpper) {
                return round;
            }
        }
        return null;
    }

    private static RoundWrapper loadRoundRule(long id) {
        DynamicObject row = EntityStore.find(ROUND_RULE_ENTITY, id);
        if (row == null) {
            return null;
        }
        List<Round> rounds = new ArrayList<>();
        for (DynamicObject entry : row.getDynamicObjectCollection("entryentity")) {
            Round round = new Round();
            round.setLowerLimitValue(limit(entry, "lowerlimitvalue"));
            round.setContainLower(entry.getBoolean("containlower"));
            round.setUpperLimitValue(limit(entry, "upperlimitvalue"));
            round.setContainUpper(entry.getBoolean("containupper"));
            round.setOriginValue(entry.getBoolean("isoriginvalue"));
            round.setTargetValue(limit(entry, "targetvalue"));
            round.setCirculate(entry.getBoolean("circulate"));
            rounds.add(round);
        }
        RoundWrapper wrapper = new RoundWrapper();
        wrapper.setId(id);
        wrapper.setRoundList(rounds);
        return wrapper;
    }

    private static BigDecimal limit(DynamicObject entry, String field) {
        return entry.get(field) == null ? null : entry.getBigDecimal(field);
    }

    private static Map<String, Object> failure(String msg) {
        Map<String, Object> map = new HashMap<>(4);
        map.put(RESULT_MSG, msg);
        return map;
    }
}
