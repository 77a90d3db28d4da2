/*
 * Bean that a saved calculation package fills with its data nodes, the parameters it started with,
 * its date span and its extension parameters. Callers set each part, and then read back everything
 * except the data nodes, which have no getter.
 */
package kd.wtc.wtes.business.model;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;

/**
 * 核算包保存的扩展数据：数据包的全部数据节点、初始化参数、数据包起止日期及按步骤编码存放的扩展参数。
 */
public class StoreExtendDataInfo {

    private List<TieDataNodeStd> dataNodes;

    /**
     * The map is stored as passed and is not copied, so a later change to the caller's map shows
     * up here too.
     */
    private Map<String, Object> initParams;

    private LocalDate startDate;

    private LocalDate endDate;

    /**
     * Values are plain Objects, so a reader casts each value to the type its step put in.
     */
    private Map<String, Object> extendParams;

    public void setDataNodes(List<TieDataNodeStd> dataNodes) {
        this.dataNodes = dataNodes;
    }

    public Map<String, Object> getInitParams() {
        return initParams;
    }

    public void setInitParams(Map<String, Object> initParams) {
        this.initParams = initParams;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }

    public Map<String, Object> getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(Map<String, Object> extendParams) {
        this.extendParams = extendParams;
    }
}
