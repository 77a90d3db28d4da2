package kd.wtc.wtes.business.service;

import java.util.List;

import kd.wtc.wtes.business.model.exrecord.ExRecordDTO;

/**
 * 异常记录服务
 */
public interface IExRecordService {

    /**
     * 批量保存异常记录
     * @param exRecordList 异常记录实体列表
     */
    void batchSaveExRecords(List<ExRecordDTO> exRecordList);
}
