package kd.wtc.wtes.mservice.api;

import java.util.List;

import kd.wtc.wtbs.common.model.TimeInterval;
import kd.wtc.wtbs.common.model.TimeIntervalResult;

/**
 * 班次时段拆分服务
 */
public interface IShiftSplitService {

    /**
     * 把班次区间拆分为时段，每个时段一个结果
     */
    List<TimeIntervalResult> shiftSplitSimple(TimeInterval timeInterval);
}
