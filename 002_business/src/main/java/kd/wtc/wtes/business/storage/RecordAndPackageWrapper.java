/*
 * Carries one calculated package to the stores: its attendance records, package info, extra store
 * data and optional calculation detail DTO. Each store reads the parts it needs; for example,
 * CountMsgRecordSaveServiceImpl uses the records and extend data, and
 * CalculateDetailSaveServiceImpl uses the DTO.
 */
package kd.wtc.wtes.business.storage;

import java.util.List;

import kd.wtc.wtes.business.model.AttRecordModel;
import kd.wtc.wtes.business.model.DataPackageInfo;
import kd.wtc.wtes.business.model.StoreExtendDataInfo;
import kd.wtc.wtes.business.model.jsondto.AccountPlanJsonDto;

public class RecordAndPackageWrapper {
    private List<AttRecordModel> list;
    private DataPackageInfo packageInfo;
    private StoreExtendDataInfo extendDataInfo;
    /**
     * May be null; CalculateDetailSaveServiceImpl then writes no detail row for this package.
     */
    private AccountPlanJsonDto accountPlanJsonDto;

    /**
     * The phaseJsonDto argument is kept as accountPlanJsonDto.
     */
    public RecordAndPackageWrapper(List<AttRecordModel> list, DataPackageInfo packageInfo,
                                   StoreExtendDataInfo extendDataInfo,
                                   AccountPlanJsonDto phaseJsonDto) {
        this.list = list;
        this.packageInfo = packageInfo;
        this.extendDataInfo = extendDataInfo;
        this.accountPlanJsonDto = phaseJsonDto;
    }

    public List<AttRecordModel> getList() {
        return list;
    }

    public DataPackageInfo getPackageInfo() {
        return packageInfo;
    }

    public StoreExtendDataInfo getExtendDataInfo() {
        return extendDataInfo;
    }

    public AccountPlanJsonDto getAccountPlanJsonDto() {
        return accountPlanJsonDto;
    }
}
