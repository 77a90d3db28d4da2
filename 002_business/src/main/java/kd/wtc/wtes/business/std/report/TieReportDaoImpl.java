/*
 * Saves the calculation report tree carried by a save request, passing along its task version,
 * task, sub-task, sharding index and creator id. A request whose report node is null is ignored
 * and nothing is written.
 */
package kd.wtc.wtes.business.std.report;

import kd.wtc.wtes.business.core.report.TieReportDao;
import kd.wtc.wtes.business.core.report.TieReportSaveRequest;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.util.TieCalReportUtil;

public class TieReportDaoImpl implements TieReportDao {

    @Override
    public void save(TieReportSaveRequest reportSaveRequest) {
        ReportNode reportNode = reportSaveRequest.getReportNode();
        if(null != reportNode){
            TieCalReportUtil.saveCalculateReport(reportSaveRequest.getTaskVersion(), reportSaveRequest.getTaskId(),
                    reportSaveRequest.getSubTaskId(), reportSaveRequest.getShardingIndex(), reportSaveRequest.getReportNode(), reportSaveRequest.getCreatorId());
        }
    }
}
