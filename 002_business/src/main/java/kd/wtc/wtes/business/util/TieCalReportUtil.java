/*
 * Helpers for the calculation timing report. They build ReportNode trees with labels and start
 * times, format elapsed times, and save or query reports and labels through
 * CalculateReportLabelServiceImpl. They also encrypt and decrypt text with AesCryptTools. The
 * report level, line limit and on/off switch are read on every call from the app parameters of the
 * current request's organisation, with the defaults INFO, 100 and enabled. markElapsedTop walks a
 * finished tree and colours the slowest children under each parent with up to three colours.
 */
package kd.wtc.wtes.business.util;

import com.kingdee.bos.qing.util.AesCryptTools;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

import kd.bos.context.RequestContext;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.param.AppParam;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.common.MultiLangEnumBridge;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.core.report.calreport.Label;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.core.report.calreport.TieReportLevel;
import kd.wtc.wtes.business.report.CalculateReportLabelServiceImpl;
import kd.wtc.wtes.business.report.service.ICalculateReportLabelService;
import kd.wtc.wtes.business.support.TieAppContextHelper;
import kd.wtc.wtes.common.constants.CalcReportConstants;
import kd.wtc.wtes.common.lang.NotNull;

/**
 * 计算时间耗时开销工具类
 */
public class TieCalReportUtil {

    private static final Log logger = LogFactory.getLog(TieCalReportUtil.class);

    /**
     * Highlight colours ordered for the slowest first; markElapsedTop gives index 0 to the largest
     * elapsed time among the nodes it keeps.
     */
    private static final String[] COLOR_ARR = new String[]{"#DC143C", "#FF8000", "#FFD52E"};

    public static Label newLabel(String key, Object value) {
        // Label with no colour.
        return newLabel(key, value, null);
    }

    public static Label newLabel(String key, Object value, String color) {
        return new Label(key, value, color);
    }

    public static ReportNode newReportNode(String group) {
        return new ReportNode(group);
    }

    /**
     * Stamps the current epoch millis as the start time and adds a start-time label formatted as
     * HH:mm:ss in the JVM default time zone. A new SimpleDateFormat is created per call, so no
     * formatter is shared between threads.
     */
    public static ReportNode startReportNode(String group) {

        ReportNode reportNode = new ReportNode(group);
        reportNode.setStartTime(System.currentTimeMillis());
        reportNode.appendLabel(newLabel(CalcReportConstants.START_TIME, new SimpleDateFormat("HH:mm:ss").format(reportNode.getStartTime())));
        return reportNode;
    }

    /**
     * Same as the single-argument version, then appends the new node to parentNode's children;
     * parentNode must not be null.
     */
    public static ReportNode startReportNode(ReportNode parentNode, String group) {

        ReportNode reportNode = new ReportNode(group);
        reportNode.setStartTime(System.currentTimeMillis());
        reportNode.appendLabel(newLabel(CalcReportConstants.START_TIME, new SimpleDateFormat("HH:mm:ss").format(reportNode.getStartTime())));
        parentNode.appendChildren(reportNode);
        return reportNode;
    }

    public static ReportNode startReportNode(ReportNode parentNode, MultiLangEnumBridge kdStr) {
        // Uses the bridge's loaded string as the group name.
        return startReportNode(parentNode, kdStr.loadKDString());
    }

    public static Long saveLabel(String labelText) {
        // A new service instance is created on each call.
        ICalculateReportLabelService labelService = new CalculateReportLabelServiceImpl();
        return labelService.saveLabel(labelText);
    }

    public static String queryLabel(Long fid) {
        ICalculateReportLabelService labelService = new CalculateReportLabelServiceImpl();
        return labelService.queryLabelOne(fid);
    }

    /**
     * 保存计算报告
     *
     * @param version
     * @param reportNode
     * @return
     */
    public static Long saveCalculateReport(@NotNull String version, @NotNull ReportNode reportNode) {
        ICalculateReportLabelService reportService = new CalculateReportLabelServiceImpl();
        // Short form: no total or sub task ids, serial number 0 and creator id 0.
        return reportService.saveCalculateReport(version, null, null, 0, reportNode, 0L);
    }

    public static Long saveCalculateReport(@NotNull String version, Long totalTaskId, Long subTaskId, Integer serialNum, @NotNull ReportNode reportNode, Long createId) {
        ICalculateReportLabelService reportService = new CalculateReportLabelServiceImpl();
        return reportService.saveCalculateReport(version, totalTaskId, subTaskId, serialNum, reportNode, createId);
    }

    /**
     * 加密
     * @param json
     * @return  加密结果，失败时为null
     */
    public static String encrypt(String json) {
        String decry = null;
        try {
            // Any exception is logged and swallowed, so null signals failure to callers; decrypt
            // behaves the same way.
            decry = AesCryptTools.encrypt(json, "AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            logger.error("CalculateReportLabelUtil_encrypt ", e);
        }
        return decry;
    }

    /**
     * 解密
     * @param enJson
     * @return 解密结果，失败时为null
     */
    public static String decrypt(String enJson) {
        String decry = null;
        try {
            decry = AesCryptTools.decrypt(enJson, "AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            logger.error("CalculateReportLabelUtil_decrypt ", e);
        }
        return decry;
    }

    /**
     * 生成耗时标签，不足一秒时以毫秒显示
     * @param elapsedMilliSec
     * @return
     */
    public static Label generalElapsedLabel(long elapsedMilliSec ) {
        // From 1000 ms upward the time is truncated to whole seconds before formatting, so 61500
        // ms is shown as 61 s. Below that, the raw milliseconds go under a separate key.
        if (elapsedMilliSec >= 1000) {
            return new Label(CalcReportConstants.ELAPSED, WTCDateUtils.secondToTime(elapsedMilliSec/1000, "h : m : s"), null);
        } else {
            return newLabel(CalcReportConstants.ELAPSED_MILLISECOND, elapsedMilliSec, null);
        }
    }

    /**
     * 获取计算报告级别
     * @return
     */
    public static TieReportLevel getLevel() {
        // Needs a current request context for the org id; the app is looked up as wtte, and the
        // parameter defaults to INFO.
        long orgId = RequestContext.get().getOrgId();
        String appId = AppMetadataCache.getAppInfo("wtte").getId();
        AppParam appParam =new AppParam(appId, orgId);
        String debug =  TieAppContextHelper.getAppParams(appParam).getString("wtc_tie_report_level", "INFO");
        return TieReportLevel.of(debug);
    }


    public static boolean isDebug(){
        // Re-reads the app parameter on each call.
        return getLevel() == TieReportLevel.DEBUG;
    }

    /**
     * 获取报告行数上限
     * @return
     */
    public static int getReportLineLimit() {
        long orgId = RequestContext.get().getOrgId();
        String appId = AppMetadataCache.getAppInfo("wtte").getId();

        AppParam appParam =new AppParam(appId, orgId);
        // Defaults to 100 lines when the parameter is not set.
        return TieAppContextHelper.getAppParams(appParam).getIntValue("wtc_tie_report_linelimit", 100);
    }

    /**
     * 是否启用
     */
    public static boolean isEnable() {
        long orgId = RequestContext.get().getOrgId();
        String appId = AppMetadataCache.getAppInfo("wtte").getId();
        AppParam appParam = new AppParam(appId, orgId);
        // Enabled unless the parameter is set otherwise.
        return TieAppContextHelper.getAppParams(appParam).getBoolean("wtc_tie_report_enable", Boolean.TRUE);
    }
    /**
     * 是否禁用
     */
    public static boolean isDisable() {
        return !isEnable();
    }
    /**
     * 标记耗时的最大的几个节点
     *
     * @param reportNode
     * @param topNum
     */
    public static void markElapsedTop(ReportNode reportNode, int topNum) {
        // A non-positive topNum disables marking for the whole tree, since the recursion never
        // starts.
        if (topNum<=0){
            return;
        }
        List<ReportNode> children = reportNode.getChildren();
        // Leaf nodes end the recursion; getChildren must not return null.
        if (children.isEmpty()) {
            return;
        }
        // Min-heap by elapsed millis: its head is the smallest of the kept nodes, which is the one
        // a larger child replaces.
        Queue<ReportNode> queue = new PriorityQueue<>((o1, o2) -> (int) (o1.getElapsedMilliSecond() - o2.getElapsedMilliSecond()));

        for (ReportNode child : children) {
            Long elapsedMilliSecond = child.getElapsedMilliSecond();
            // Children without an elapsed time are neither ranked nor descended into, so their
            // subtrees stay unmarked.
            if (null == elapsedMilliSecond) {
                continue;
            }
            if (queue.size() < topNum) {
                queue.offer(child);
            } else {
                ReportNode peek = queue.peek();
                // Replaces the head only when the new time is strictly larger, so on equal times
                // the earlier child stays.
                if (null != peek && peek.getElapsedMilliSecond() < elapsedMilliSecond) {
                    queue.remove();
                    queue.offer(child);
                }
            }
            // Each child's subtree is ranked on its own, against its own siblings, not against the
            // whole tree.
            markElapsedTop(child, topNum);
        }
        int size = queue.size();
        // Only three colours exist, so at most three nodes per parent are marked, whatever topNum
        // is.
        if (size > COLOR_ARR.length) {
            size = COLOR_ARR.length;
        }
        // 颜色不足时丢弃耗时较小的节点，只给最大的几个着色
        while (queue.size() > size) {
            queue.poll();
        }

        // Polling the heap returns ascending times, so counting i down gives the last colour used
        // to the smallest kept node and index 0 to the largest. For example, with children of 10,
        // 50, 30 and 20 ms and topNum 5, the 10 ms child is dropped, and 20, 30 and 50 get indexes
        // 2, 1 and 0.
        for (int i = size - 1; i >= 0; i--) {

            ReportNode poll = queue.poll();
            if (poll == null) {
                break;
            }
            poll.setColor(COLOR_ARR[i]);

        }
    }




}
