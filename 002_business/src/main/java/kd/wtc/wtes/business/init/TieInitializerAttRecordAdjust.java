/*
 * Loads virtual punch adjustments for the requested people and date range and wraps them as
 * AttRecordAdjustData under "ATT_RECORD_ADJUST". The service that does the query can be passed in
 * through a constructor or the setter. The default constructor uses AttRecordAdjustServiceImpl.
 */
package kd.wtc.wtes.business.init;

import java.util.List;

import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.model.attrecordadjust.AttRecordAdjust;
import kd.wtc.wtes.business.model.attrecordadjust.AttRecordAdjustData;
import kd.wtc.wtes.business.service.IAttRecordAdjustService;
import kd.wtc.wtes.business.service.impl.AttRecordAdjustServiceImpl;

/**
 * 虚拟补卡 初始化器
 */
public class TieInitializerAttRecordAdjust implements TieParamInitializer {

    /**
     * Whichever instance is held when init runs is the one queried. The field is protected, so
     * subclasses can also replace it.
     */
    protected IAttRecordAdjustService attRecordAdjustService;

    public TieInitializerAttRecordAdjust(IAttRecordAdjustService attRecordAdjustService) {
        this.attRecordAdjustService = attRecordAdjustService;
    }

    /**
     * Creates the default service implementation directly, without any context lookup.
     */
    public TieInitializerAttRecordAdjust() {
        this.attRecordAdjustService = new AttRecordAdjustServiceImpl();
    }

    @Override
    public InitParamResult init(InitParamRequest initRequest) {

        // The request's person ids, start date and end date are passed through as they are.
        List<AttRecordAdjust> attRecordAdjust =
            this.attRecordAdjustService.listByAttPersonIdAndRangeDate(
            initRequest.getAttPersonIds(), initRequest.getStartDate(), initRequest.getEndDate());

        AttRecordAdjustData attRecordAdjustData = AttRecordAdjustData.of(attRecordAdjust);
        return InitParamResult.success(attRecordAdjustData);
    }

    @Override
    public String category() {
        return "ATT_RECORD_ADJUST";
    }

    /**
     * Replacing the service affects only init calls made after this call.
     */
    public void setAttRecordAdjustService(IAttRecordAdjustService attRecordAdjustService) {
        this.attRecordAdjustService = attRecordAdjustService;
    }
}
