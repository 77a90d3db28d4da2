/*
 * Declares two filters over TieDataNodeStd lists, one keyed by an access id and one by a global
 * filter string.
 */
package kd.wtc.wtes.business.service;

import java.util.List;

import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;

/**
 * 接口服务类
 */
public interface IAccessService {
    List<TieDataNodeStd> accessFilter(List<TieDataNodeStd> tieDataNodeStds, Long accessId);

    /**
     * 根据过滤条件，对TieDataNodeStd进行过滤
     */
    List<TieDataNodeStd> accessFilterByCondition(List<TieDataNodeStd> tieDataNodeStds, String globalFilter);
}
