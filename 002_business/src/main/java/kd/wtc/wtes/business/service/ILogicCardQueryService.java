/*
 * Declares two queries that return raw DynamicObject records of logical punch cards for a list of
 * persons within a date range: one for multi-punch cards, one for once-punch cards.
 */
package kd.wtc.wtes.business.service;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public interface ILogicCardQueryService {
    /**
     * 查询多次打卡正逻辑卡
     *
     * @return 多次打卡逻辑卡记录
     */
    DynamicObject[] queryEffectiveMutiCard(List<Long> personIds, Date checkBeginDate, Date checkEndDate);

    /**
     * 查询一次打卡正逻辑卡
     *
     * @return 一次打卡逻辑卡记录
     */
    DynamicObject[] queryEffectiveOnceCard(List<Long> personIds, Date checkBeginDate, Date checkEndDate);
}
