/*
 * Loads all rounding rules, keyed by id, and returns them under "ROUND_SPEC".
 */
package kd.wtc.wtes.business.init;

import java.util.Map;

import kd.wtc.wtbs.common.model.evaluation.RoundWrapper;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.service.IRoundService;
import kd.wtc.wtes.business.service.RoundServiceImpl;

public class TieInitializerRound implements TieParamInitializer {

    @Override
    public InitParamResult init(InitParamRequest initRequest) {
        // A new service is created on every call, and all rules are loaded regardless of the
        // request's people or dates.
        IRoundService iRoundService = new RoundServiceImpl();
        Map<Long, RoundWrapper> roundWrapperMap = iRoundService.queryAllRoundRule();
        return InitParamResult.success(roundWrapperMap);
    }

    @Override
    public String category() {
        return "ROUND_SPEC";
    }

}
