package kd.wtc.wtes.business.report.service;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.common.lang.NotNull;

/**
 * @Description 计算轨迹管理服务：与文件Value强相关
 */
public interface ICalculateReportLabelService {
    /**
     * @param labelText 标签文本
     * @return 标签的id
     * @description 单个保存"标签"文本信息
     */
    @NotNull
    Long saveLabel(String labelText);

    /**
     * @param dynamicObjects 标签动态对象列表
     * @return 保存的个数
     * @description 批量保存"标签"
     */
    @NotNull
    Integer saveLabelList(List<DynamicObject> dynamicObjects);

    /**
     * @param fid 单据Id
     * @return 单据Id对应的标签value
     * @description 查询单个"标签"的value字段
     */
    @NotNull
    String queryLabelOne(Long fid);

    /**
     * @param fidList 需要恢复的报告
     * @return 单据Id对应的标签value | id:value
     */
    @NotNull
    Map<Long , String> queryLabelList(List<Long> fidList);


    /**
     * @param version     版本
     * @param subTaskId   分组Ids
     * @param totalTaskId   计算Id
     * @param serialNum   流水号
     * @param reportNode  计算过程树
     * @return 报告主键
     */
    Long saveCalculateReport(@NotNull String version,Long totalTaskId, Long subTaskId, Integer serialNum, @NotNull ReportNode reportNode,Long createId);

    /**
     * @param version 版本
     * @return Json报告
     */
    @NotNull
    String queryReportOne(Long version);
}
