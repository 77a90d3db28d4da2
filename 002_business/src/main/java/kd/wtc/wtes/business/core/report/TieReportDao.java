/*
 * Persistence contract for calculation reports: each call stores one save request.
 */
package kd.wtc.wtes.business.core.report;

public interface TieReportDao {
    /**
     取数、计算、分摊等节点的报告需要save下来,只接收一条report记录，具体见calReport
     */
    void save(TieReportSaveRequest request);
}
