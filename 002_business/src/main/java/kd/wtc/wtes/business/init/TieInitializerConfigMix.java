/*
 * Queries the combined configuration for the nationality carried in the request and the requested
 * date range. The result is returned under "CONFIG_MIX".
 */
package kd.wtc.wtes.business.init;

import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitException;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.model.ConfigMix;
import kd.wtc.wtes.business.service.ConfigMixServiceImpl;
import kd.wtc.wtes.business.service.IConfigMixService;
import kd.wtc.wtes.business.support.TieAppContextHelper;

/**
 * 按国籍查询的组合配置初始化器
 */
public class TieInitializerConfigMix implements TieParamInitializer {

	@Override
	public InitParamResult init(InitParamRequest initRequest) throws TieParamInitException {
		IConfigMixService configMixService = TieAppContextHelper.getBean("IConfigMixService", ConfigMixServiceImpl::new);
		// The nationality comes from the inner request object, not from the person list.
		Long nationalityId = initRequest.getRequest().getNationalityId();
		// The service takes the start and end dates first and the nationality last.
		ConfigMix result = configMixService.queryByCountry(initRequest.getStartDate(),initRequest.getEndDate(),nationalityId);
		return InitParamResult.success(result);
	}

	@Override
	public String category() {
		return "CONFIG_MIX";
	}
}
