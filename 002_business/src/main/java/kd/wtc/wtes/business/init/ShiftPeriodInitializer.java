/*
 * Loads shift periods as a list of ShiftPeriod with id and number, under category SHIFT_PERIOD,
 * ignoring the request's persons and dates. Any failure while querying or mapping becomes a
 * TieParamInitException with error code 500 that keeps the cause.
 */
package kd.wtc.wtes.business.init;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitException;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.model.base.ShiftPeriod;

public class ShiftPeriodInitializer implements TieParamInitializer {

	private static final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtbd_shiftperiod");

	@Override public InitParamResult init(InitParamRequest initRequest) throws TieParamInitException {
		List<ShiftPeriod> result;
		try {
			// Only leaf records (isleaf true) are read; no sort order is given, so the list
			// follows whatever order the query returns.
			DynamicObject[] leafDy = serviceHelper.query("id,number",
					new QFilter[] {new QFilter("isleaf", "=", Boolean.TRUE)});
			result = Arrays.stream(leafDy)
					.map(obj -> new ShiftPeriod()
							.setId(obj.getLong("id"))
							.setNumber(obj.getString("number")))
					.collect(Collectors.toList());
		} catch (Exception exception) {
			throw new TieParamInitException(
					new ErrorCode("500",
							ResManager.loadKDString("班次时段初始化失败。", "ShiftPeriodInitializer_0", "wtc-wtes-business",
									new Object[0])), exception);
		}
		return InitParamResult.success(result);
	}

	@Override public String category() {
		return "SHIFT_PERIOD";
	}
}
