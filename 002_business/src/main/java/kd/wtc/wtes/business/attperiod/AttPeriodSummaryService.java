package kd.wtc.wtes.business.attperiod;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtes.business.model.AttPeriodTable;

/**
 * Implementations may be plugins or beans, looked up by the evaluator name in the step config.
 */
public interface AttPeriodSummaryService {

    /**
     * 考勤周期汇总核心方法，对应编排中的汇总配置
     * @param version 版本号
     * @param attPeriodTable 考勤周期
     * @param attPeriodSummaryRequestList 考勤周期汇总请求
     * @param result 汇总结果
     * @return 汇总结果
     */
    List<DynamicObject> sumBatch(String version, AttPeriodTable attPeriodTable, List<AttPeriodSummaryRequest> attPeriodSummaryRequestList, List<DynamicObject> result);


}
