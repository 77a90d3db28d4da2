package kd.wtc.wtes.business.executor.timeaffiliation.stragegy;

import java.time.LocalDate;

/**
 * description: 日期归属策略
 */
public interface AscriptionStrategy {

    /**
     * 获取日期与次日之间的分割线
     *
     * @param date 日期
     * @return 分割线
     */
    SplitLine getSplitLineBetweenDateAndNextDate(LocalDate date);
}
