/*
 * Builds a LogicCardData for the request's persons and date range under category LOGIC_CARD. Query
 * failures inside that constructor propagate uncaught.
 */
package kd.wtc.wtes.business.init;

import java.time.LocalDate;

import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitializer;

public class LogicCardDataInitializer implements TieParamInitializer {

	@Override public InitParamResult init(InitParamRequest initRequest) {
		LocalDate startDate = initRequest.getStartDate();
		LocalDate endDate = initRequest.getEndDate();
		return InitParamResult.success(new LogicCardData(startDate,endDate, initRequest.getAttPersonIds()));
	}

	@Override public String category() {
		return "LOGIC_CARD";
	}
}
