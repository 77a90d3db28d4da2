package kd.wtc.wtes.business.service;

import java.util.List;

import kd.wtc.wtes.business.std.datanode.TimeBucket;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;

/**
 * <p> 查询区间服务接口
 */
public interface IDateRangeService {

    /**
     * 根据日期标准返回指定标准区间的T数据节点标准
     *
     * @param standard   待判定的数据节点，使用开始时间标识其所在时间位置
     * @param standardId 标准ID
     * @param startTime  开始时间
     * @return T数据节点时间桶标准结构
     */
    List<TimeBucket> filterDataNode(TimeBucketStd standard, String standardId, Long startTime);

    /**
     * @param standardId  标准Id
     * @param tBaseStdLst 待定序的T数据节点,使用开始时间标识时间位置
     * @param startTime   开始日期
     * @return 定序后的数据节点
     */
    List<TimeBucket> filterDataNodes(List<TimeBucketStd> tBaseStdLst, String standardId, Long startTime);


    /**
     * 根据日期标准返回指定标准区间的T数据节点标准
     *
     * @param standard   待判定的数据节点，使用开始时间标识其所在时间位置
     * @param standardId 标准ID
     * @return T数据节点时间桶标准结构
     */
    List<TimeBucket> filterDataNode(TimeBucketStd standard, String standardId);

    /**
     * @param standardId  标准Id
     * @param tBaseStdLst 待定序的T数据节点,使用开始时间标识时间位置
     * @return 定序后的数据节点
     */
    List<TimeBucket> filterDataNodes(List<TimeBucketStd> tBaseStdLst, String standardId);
}
