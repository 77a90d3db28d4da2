/*
 * Loads attendance person history for the requested people and date range through the person-info
 * service. The result is wrapped as AttendPersonData under the "ATT_PERINFO" category.
 */
package kd.wtc.wtes.business.init;

import kd.wtc.wtbs.business.model.attendperson.AttendPersonHisResult;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.model.attendperson.AttendPersonData;
import kd.wtc.wtes.business.service.IAttPersonInfoService;
import kd.wtc.wtes.business.service.impl.AttPersonInfoServiceImpl;
import kd.wtc.wtes.business.support.TieAppContextHelper;

public class TieInitializerAttPersonInfo implements TieParamInitializer {

    @Override
    public InitParamResult init(InitParamRequest initRequest) {
        // The service is looked up by the name "IAttPersonInfoService". The implementation
        // constructor is passed along as the supplier.
        IAttPersonInfoService attPersonInfoService = TieAppContextHelper.getBean("IAttPersonInfoService", AttPersonInfoServiceImpl::new);
        AttendPersonHisResult attendPersonHisResult = attPersonInfoService.getAttendPersonModelResult(
                initRequest.getAttPersonIds(), initRequest.getStartDate(), initRequest.getEndDate());
        // The raw history result is wrapped before it is returned, so callers receive
        // AttendPersonData rather than AttendPersonHisResult.
        AttendPersonData attendPersonData = AttendPersonData.of(attendPersonHisResult);
        return InitParamResult.success(attendPersonData);
    }

    @Override
    public String category() {
        return "ATT_PERINFO";
    }

}
