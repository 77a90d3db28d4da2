package kd.wtc.wtes.business.service;

import java.util.List;

import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;

/**
 * Takes and returns whole lists, so a filter sees every standard at once.
 */
public interface ICusPlugFilterService {
    /**
     * 过滤
     * @param standards 待过滤的标准
     * @return 过滤后的标准
     */
    List<TieDataNodeStd> filterDate(List<TieDataNodeStd> standards);
}
