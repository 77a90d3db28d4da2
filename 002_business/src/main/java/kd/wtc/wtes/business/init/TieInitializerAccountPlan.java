/*
 * Looks up the tie schemes of the request's plan for the request's date range through
 * IAccountPlanService. It wraps them as AccountPlanData in a success result under category
 * ACCOUNT_PLAN. The service comes from a constructor or the setter, or defaults to
 * AccountPlanServiceImpl.
 */
package kd.wtc.wtes.business.init;

import java.util.List;

import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.core.scheme.TieScheme;
import kd.wtc.wtes.business.model.AccountPlanData;
import kd.wtc.wtes.business.service.IAccountPlanService;
import kd.wtc.wtes.business.service.impl.AccountPlanServiceImpl;
import kd.wtc.wtes.business.std.TieRequestStd;

public class TieInitializerAccountPlan implements TieParamInitializer {

    protected IAccountPlanService accountPlanService;

    public TieInitializerAccountPlan(IAccountPlanService accountPlanService) {
        this.accountPlanService = accountPlanService;
    }

    public TieInitializerAccountPlan() {
        this.accountPlanService = new AccountPlanServiceImpl();
    }

    @Override
    public InitParamResult init(InitParamRequest initRequest) {
        // 按日期范围和核算计划id查询核算方案
        TieRequestStd tieRequest = (TieRequestStd) initRequest.getRequest();
        // The request must be a TieRequestStd or the cast throws ClassCastException; only the two
        // dates and the plan id are passed, not person ids.
        List<TieScheme> tieSchemeList = accountPlanService.listByAttPersonIdAndRangeDate(
            initRequest.getStartDate(), initRequest.getEndDate(),
            tieRequest.getPlanId());
        // 转化成map格式
        AccountPlanData accountPlanData = AccountPlanData.of(tieSchemeList);
        return InitParamResult.success(accountPlanData);
    }

    @Override
    public String category() {
        return "ACCOUNT_PLAN";
    }

    /**
     * Replaces the service used by all later init calls.
     */
    public void setAccountPlanService(IAccountPlanService accountPlanService) {
        this.accountPlanService = accountPlanService;
    }
}
