/*
 * Loads all holidays, keyed by id, and returns them under "HOLIDAY_MAP" no matter which people or
 * dates were requested.
 */
package kd.wtc.wtes.business.init;

import java.util.Map;

import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.executor.timeaffiliation.model.Holiday;
import kd.wtc.wtes.business.executor.timeaffiliation.util.HolidayUtils;

public class TieInitializerHoliday implements TieParamInitializer {

    @Override
    public InitParamResult init(InitParamRequest initRequest) {
        // The request is not consulted, so the full holiday set is loaded.
        Map<Long, Holiday> allHoliday = HolidayUtils.getAllHoliday();
        return InitParamResult.success(allHoliday);
    }

    @Override
    public String category() {
        return "HOLIDAY_MAP";
    }

}
