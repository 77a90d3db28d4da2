/*
 * Split strategy that SplitStrategyFactory returns on working days with mode code "4". It keeps
 * the behaviour of NonFlexAndNormalPunchCard except for bill handling, which turns the overtime
 * start and end of the RawPara's time interval into two bill card points.
 */
package kd.wtc.wtes.business.executor.rlra.pairtime.core;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.wtc.wtbs.common.model.TimeInterval;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.common.pairtime.AbstractCardPoint;
import kd.wtc.wtes.common.pairtime.SourceCode;

public class ShiftSplitTrial extends NonFlexAndNormalPunchCard {

    @Override
    protected List<AbstractCardPoint> dealBill(final TieContextStd context, final RawPara rawPara) {
        TimeInterval timeInterval = rawPara.timeInterval;
        LocalDateTime startDate = timeInterval.getOtStartDate();
        LocalDateTime endDate = timeInterval.getOtEndDate();
        Date startDateOfBill = WTCDateUtils.toDate(startDate);
        Date endDateOfBill = WTCDateUtils.toDate(endDate);
        // 以单据时段的开始、结束时间生成卡点(标记33、34)
        AbstractCardPoint startPoint = new AbstractCardPoint(AbstractCardPoint.TL_BILL_START,
            startDateOfBill, SourceCode.BILL);
        AbstractCardPoint endPoint =
            new AbstractCardPoint(AbstractCardPoint.TL_BILL_END, endDateOfBill, SourceCode.BILL);
        // Only two points are added; the list is an ArrayList, so callers can still append to it.
        List<AbstractCardPoint> cardPointList = new ArrayList<>(4);
        cardPointList.add(startPoint);
        cardPointList.add(endPoint);
        return cardPointList;
    }
}
