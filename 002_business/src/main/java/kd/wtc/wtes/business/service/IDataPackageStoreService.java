package kd.wtc.wtes.business.service;

import java.util.Date;
import java.util.List;

import kd.wtc.wtes.business.storage.RecordAndPackageWrapper;

/**
 * Batch storage of record/package pairs, plus removal of one aggregation's records by validity
 * date.
 */
public interface IDataPackageStoreService {
    /**
     * 批量保存服务
     * @param recordAndPackages 记录和数据包装列表
     */
    void storeBatch(List<RecordAndPackageWrapper> recordAndPackages);

    /**
     * 删除指定日期有效的数据
     * @param tieAgg 归集ID
     * @param validDate 有效日期
     */
    void deleteRecoredAfterErrorDate(Long tieAgg,Date validDate);

    /**
     * 获取服务数据中心的节点名称
     * @return 节点名称
     */
    String getServiceReportNodeName();
}
