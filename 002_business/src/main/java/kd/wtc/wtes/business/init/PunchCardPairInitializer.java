/*
 * Loads all punch-card-pair records into a list of PunchCardPair with id and number, under
 * category PUNCH_CARD_PAIR. The request's persons and dates are ignored. A failure while querying
 * or mapping is rethrown as TieParamInitException with error code 500 and the cause attached.
 */
package kd.wtc.wtes.business.init;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitException;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.model.base.PunchCardPair;

public class PunchCardPairInitializer implements TieParamInitializer {

	private static final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtbd_punchcardpair");

	@Override public InitParamResult init(InitParamRequest initRequest) throws TieParamInitException {
		List<PunchCardPair> result;
		try {
			// No filter; sorting by index ascending makes the list order follow the configured
			// index.
			DynamicObject[] objects = serviceHelper.query("id,number", null, "index asc");
			result = Arrays.stream(objects)
					.map(obj -> new PunchCardPair()
							.setId(obj.getLong("id"))
							.setNumber(obj.getString("number")))
					.collect(Collectors.toList());
		} catch (Exception exception) {
			throw new TieParamInitException(
					new ErrorCode("500", ResManager.loadKDString("应打卡对初始化失败。",
							"PunchCardPairInitializer_0", "wtc-wtes-business", new Object[0])), exception);
		}
		return InitParamResult.success(result);
	}

	@Override public String category() {
		return "PUNCH_CARD_PAIR";
	}
}
