/*
 * Buffers RecordAndPackageWrapper items in memory and writes them in batches to each store service
 * named by the static parameter tie.init.dataPackageStoreList, timing every flush in a tree of
 * report nodes. store appends one item and flushes once the buffer reaches the threshold.
 * storeImmediately hands the whole buffer to each service in turn and then empties it, even when a
 * service throws. clearAfterError asks each service to delete one person's records after a date.
 * The buffering and flushing methods are synchronized on the instance, and getReportNode closes
 * the root timing node using the timings recorded under it.
 */
package kd.wtc.wtes.business.storage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.service.IDataPackageStoreService;
import kd.wtc.wtes.business.support.TieAppContextHelper;
import kd.wtc.wtes.business.util.TieCalReportUtil;
import kd.wtc.wtes.common.constants.CalcReportConstants;
import kd.wtc.wtes.common.lang.WtesException;
import kd.wtc.wtes.common.util.CollectionUtils;

public class VersionDataPackageStore {

    private static Log logger = LogFactory.getLog(VersionDataPackageStore.class);

    /**
     * Used when tie.dataPackage.store.threshold is not set; with 600, the call that adds the 600th
     * buffered item triggers the write.
     */
    private static final int DATAPACKAGE_STORE_THRESHOLD_DEFAULT = 600;

    /**
     * Items waiting to be written; the same list object is passed to each service's storeBatch and
     * is emptied after every flush attempt.
     */
    private List<RecordAndPackageWrapper> localItemCache;

    private final int threshold;


    /**
     * 存储服务，首次使用时按参数初始化
     */
    private List<IDataPackageStoreService> serviceList;

    /**
     * Root timing node started when the store is created; each successful flush adds a child node,
     * and getReportNode derives the end time from those children.
     */
    private ReportNode reportNode = genRootStoreReportNode();

    public VersionDataPackageStore() {
        localItemCache = new ArrayList<>(10);
        // Read once at construction and kept in a final field, so a later change to the parameter
        // does not affect an existing store.
        threshold = TieAppContextHelper.
                getStaticParams().getInteger("tie.dataPackage.store.threshold", DATAPACKAGE_STORE_THRESHOLD_DEFAULT);
    }

    public synchronized void store(RecordAndPackageWrapper recordAndPackageWrapper) {
        logger.info("size before {}", localItemCache.size());
        toLocalChe(recordAndPackageWrapper);
        // Uses >= so a threshold of 0 or below flushes on every call; with 600, a buffer that
        // grows from 599 to 600 is written and cleared in the same call.
        if (localItemCache.size() >= threshold) {
            storeImmediately();
        }
        logger.info("size after {}", localItemCache.size());
    }

    private void toLocalChe(RecordAndPackageWrapper recordAndPackageWrapper) {
        localItemCache.add(recordAndPackageWrapper);
    }

    /**
     * 保存元数据包和记录数据包
     */
    public synchronized void storeImmediately() {
        // An empty buffer returns at once, so no service lookup happens and no report node is
        // created.
        if (isNotEmpty()) {
            // Throws WtesException when no services are configured; this happens before the try
            // block, so the buffer is not cleared in that case.
            List<IDataPackageStoreService> storeServices = getStoreServices();
            try {
                try (ReportNode onceStoreBatchTimeNode = TieCalReportUtil.startReportNode(CalcReportConstants.ONCE_STORE_BATCH_TIME)) {
                    // Labels the batch with the number of items handed to each service.
                    onceStoreBatchTimeNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.STORE_BATCH_NUM, localItemCache.size()));
                    if (storeServices != null) {
                        for (IDataPackageStoreService service : storeServices) {
                            try (ReportNode singleStoreBatchTime = TieCalReportUtil.startReportNode(service.getServiceReportNodeName())) {
                                // Attaching each service's node to the batch node lets the batch
                                // report show the cost of each service separately.
                                onceStoreBatchTimeNode.appendChildren(singleStoreBatchTime);
                                long startTime = System.currentTimeMillis();
                                logger.info("storeServices: " + service.getClass() + "storeImmediately start ");
                                // Services receive the same list in configuration order; an
                                // exception from one skips the services after it.
                                service.storeBatch(localItemCache);
                                logger.info("storeServices: " + service.getClass() + "storeImmediately end ,cost time : " + (System.currentTimeMillis() - startTime));
                            }
                        }
                    }
                    // Reached only when every service succeeded, so a failed batch is not added to
                    // the root report.
                    reportNode.appendChildren(onceStoreBatchTimeNode);
                }
            } catch (Exception ex) {
                logger.error("storeBatch error", ex);
                // Rethrowing the caught Exception compiles without a throws clause because the try
                // body throws no checked exceptions.
                throw ex;
            } finally {
                // Clears the buffer whether or not the services succeeded, so the items of a
                // failed batch are dropped and are not retried by the next flush.
                clear();
            }
        }
    }

    /**
     * 删除出错日期之后的记录
     */
    public synchronized void clearAfterError(Long attPersionId, Date errorDate) {
        // Calls each configured service in order with the same person id and date and leaves the
        // local buffer untouched; an exception from one service is logged and rethrown, and the
        // remaining services are not called.
        List<IDataPackageStoreService> storeServices = getStoreServices();
        try {
            if (storeServices != null) {
                for (IDataPackageStoreService service : storeServices) {
                    long startTime = System.currentTimeMillis();
                    logger.info("storeServices: " + service.getClass() + " " + "clearAfterError start ");
                    service.deleteRecoredAfterErrorDate(attPersionId, errorDate);
                    logger.info("storeServices: " + service.getClass() + " " + "clearAfterError end ,cost time : " + (System.currentTimeMillis() - startTime));
                }
            }
        } catch (Exception ex) {
            logger.error("clearAfterError error", ex);
            throw ex;
        }
    }


    private void clear() {
        localItemCache.clear();
    }

    /**
     * Resolves the service beans on first use from the bean names listed in the static parameters
     * and caches the result; getBean throws if a name has no IDataPackageStoreService bean. If the
     * parameter is absent, the field stays null, so the lookup runs again on the next call.
     */
    @SuppressWarnings("unchecked")
    private List<IDataPackageStoreService> getStoreServices() {
        if (serviceList == null) {
            Object initialises = TieAppContextHelper.
                    getStaticParams().get("tie.init.dataPackageStoreList");
            if (initialises != null) {
                List<String> initializerList = (List<String>) initialises;
                serviceList = initializerList.stream()
                        .map(initializerBeanName ->
                                TieAppContextHelper.getBean(initializerBeanName, IDataPackageStoreService.class))
                        .collect(Collectors.toList());
            }
        }
        // An absent parameter or an empty list fails here on every call, so callers never receive
        // an empty list.
        if (CollectionUtils.isEmpty(serviceList)) {
            throw new WtesException("count not get store service by param:tie.init.dataPackageStoreList");
        }
        return serviceList;
    }

    /**
     * Sets the root end time to its start time plus the elapsed time of each child that reports
     * one, so idle time between flushes is not counted; for example, a start of 1000 with batches
     * of 40 ms and 60 ms gives an end of 1100. Each call appends another elapsed label.
     */
    public ReportNode getReportNode() {
        List<ReportNode> children = reportNode.getChildren();
        long endTime = reportNode.getStartTime();
        for (ReportNode child : children) {
            Long elapsedMilliSecond = child.getElapsedMilliSecond();
            if (null != elapsedMilliSecond) {
                endTime += elapsedMilliSecond;
            }
        }
        reportNode.setEndTime(endTime);
        reportNode.appendLabel(TieCalReportUtil.generalElapsedLabel(reportNode.getElapsedMilliSecond()));
        return reportNode;
    }

    private boolean isNotEmpty() {
        return localItemCache.size() > 0;
    }

    private ReportNode genRootStoreReportNode() {
        return TieCalReportUtil.startReportNode(CalcReportConstants.STORE_BATCH_TIME);
    }
}
