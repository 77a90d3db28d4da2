package kd.wtc.wtes.business.core.chain;

import java.util.List;
import java.util.Map;

import kd.wtc.wtes.business.core.TieMessage;
import kd.wtc.wtes.business.core.TieStatus;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.common.lang.Nullable;

/**
 * description: 计算执行器
 *
 */
public interface TieExecutor<T extends ITieDataNode<T>> {

    /**
     * 获取当前执行器的标识
     *
     * @return 标识
     */
    String getExecutorTag();

    /**
     * 执行计算
     */
    void execute();

    /**
     * 获取执行器的变量Map
     *
     * @return Map
     */
    Map<String, Object> getExecutorVariable();

    /**
     * 获取计算结果
     *
     * @return 按截点排序的结果
     */
    List<T> getResultDataNodes();

    /**
     * 获取计算结果状态
     *
     * @return 计算结果状态
     */
    TieStatus getResultStatus();

    /**
     * 判断结果是否为成功
     *
     * @return 成功为true
     */
    default boolean isSuccess() {
        // These four status checks are mutually exclusive.
        return this.getResultStatus() == TieStatus.SUCCESS;
    }

    /**
     * 判断结果是否为错误
     *
     * @return 错误为true
     */
    default boolean isError() {
        return this.getResultStatus() == TieStatus.ERROR;
    }

    /**
     * 判断结果是否为排除
     *
     * @return 排除为true
     */
    default boolean isExclusion() {
        return this.getResultStatus() == TieStatus.EXCLUSION;
    }

    /**
     * 判断结果是否为未知
     *
     * @return 未知为true
     */
    default boolean isUnknown() {
        // In AbstractTieExecutor, UNKNOWN survives execute only if it ended with an exception
        // other than TieExecutionException.
        return this.getResultStatus() == TieStatus.UNKNOWN;
    }

    /**
     * 获取当前执行器名称
     *
     * @return 执行器名称
     */
    String getExecutorName();

    /**
     * 获取当前节点的报告子节点列表，即，子步骤，子阶段（针对计算链）节点
     */
    List<ReportNode> getReportNodeList();
    
    /**
     * 计算消息
     * @return 消息列表
     */
    @Nullable
    List<TieMessage> getTieMessages();
    
}
