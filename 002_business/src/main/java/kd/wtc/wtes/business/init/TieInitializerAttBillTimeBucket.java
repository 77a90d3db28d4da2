/*
 * Queries the attendance-bill time buckets for the request's persons and date range and converts
 * them into AttBillTimeBucketData. The result is returned as a success under category
 * BILL_TIME_BUCKET. The service is injected through a constructor or the setter, or defaults to
 * AttBillTimeBucketServiceImpl. Exceptions from the service or conversion are not caught here and
 * propagate to the caller.
 */
package kd.wtc.wtes.business.init;

import java.util.List;

import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.model.AttBillTimeBucket;
import kd.wtc.wtes.business.model.AttBillTimeBucketData;
import kd.wtc.wtes.business.service.AttBillTimeBucketServiceImpl;
import kd.wtc.wtes.business.service.IAttBillTimeBucketService;

/**
 * 查询考勤单据项目圈组，并转化map格式
 *
 */
public class TieInitializerAttBillTimeBucket implements TieParamInitializer {

    protected IAttBillTimeBucketService billTimeBucketService;

    public TieInitializerAttBillTimeBucket(IAttBillTimeBucketService billTimeBucketService) {
        this.billTimeBucketService = billTimeBucketService;
    }

    public TieInitializerAttBillTimeBucket() {
        this.billTimeBucketService = new AttBillTimeBucketServiceImpl();
    }

    @Override
    public InitParamResult init(InitParamRequest initRequest) {
        // 查询考勤单据
        List<AttBillTimeBucket> billTimeBuckets = billTimeBucketService
                .listByAttPersonIdAndRangeDate(initRequest.getAttPersonIds(), initRequest.getStartDate(),
                        initRequest.getEndDate());
        // AttBillTimeBucketData.of turns the flat list into the map form that later steps read.
        AttBillTimeBucketData billTimeBucketData = AttBillTimeBucketData.of(billTimeBuckets);
        return InitParamResult.success(billTimeBucketData);
    }

    @Override
    public String category() {
        return "BILL_TIME_BUCKET";
    }

    /**
     * Replaces the service used by every later init call on this instance.
     */
    public void setBillTimeBucketService(
        IAttBillTimeBucketService billTimeBucketService) {
        this.billTimeBucketService = billTimeBucketService;
    }
}
