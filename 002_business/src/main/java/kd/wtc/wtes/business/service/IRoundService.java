/*
 * Declares a single lookup that returns rounding rules keyed by rule ID.
 */
package kd.wtc.wtes.business.service;

import java.util.Map;

import kd.wtc.wtbs.common.model.evaluation.RoundWrapper;

public interface IRoundService {
    /**
     * 查询 舍入规则信息集合
     * @return 舍入规则ID到舍入规则的映射
     */
    Map<Long,RoundWrapper> queryAllRoundRule();
}
