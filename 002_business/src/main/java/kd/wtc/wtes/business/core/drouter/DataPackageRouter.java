package kd.wtc.wtes.business.core.drouter;

import java.util.Map;

import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.datanode.DataPackage;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;

/**
 * 数据包路由：接收一条核算线逐日提交的数据包，交给存储。每条核算线一个实例。
 */
public interface DataPackageRouter<T extends ITieDataNode<T>> {

    /**
     * 设置引擎初始化参数
     */
    void setInitParams(Map<String, Object> initParams);

    /**
     * 设置核算请求
     */
    void setTieRequest(TieRequest tieRequest);

    /**
     * 设置考勤主体
     */
    void setAttSubject(AttSubject attSubject);

    /**
     * 提交一条计算链的数据包
     */
    void commit(DataPackage<T> dataPackage);

    /**
     * 核算线结束时关闭路由，默认无动作
     */
    default void close() {
    }

    /**
     * @return 路由的报告节点，没有时为null
     */
    ReportNode getReportNode();
}
