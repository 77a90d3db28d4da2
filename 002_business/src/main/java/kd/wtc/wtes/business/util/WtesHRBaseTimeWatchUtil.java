/*
 * Wraps HRBaseServiceHelper in a subclass that times three operations and logs each duration at
 * debug level under the given watch name. The three are query with select fields, filters and
 * order, save, and deleteByFilter. Callers get the subclass through create, typed as the plain
 * helper, so their code stays unchanged.
 */
package kd.wtc.wtes.business.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 带耗时记录的实体服务：读写照常交给 HRBaseServiceHelper，并按监视名记录每次读、写、删的耗时。
 */
public final class WtesHRBaseTimeWatchUtil {

    private static final Log LOGGER = LogFactory.getLog(WtesHRBaseTimeWatchUtil.class);

    private WtesHRBaseTimeWatchUtil() {
    }

    /**
     * @param watchName    耗时日志中的名称
     * @param entityNumber 实体编码
     * @return 读写该实体的服务
     */
    public static HRBaseServiceHelper create(String watchName, String entityNumber) {
        return new TimeWatchServiceHelper(watchName, entityNumber);
    }

    private static final class TimeWatchServiceHelper extends HRBaseServiceHelper {

        private final String watchName;

        private TimeWatchServiceHelper(String watchName, String entityNumber) {
            super(entityNumber);
            this.watchName = watchName;
        }

        @Override
        public DynamicObject[] query(String selectFields, QFilter[] filters, String orderBy) {
            // Measures wall-clock milliseconds around the inherited call. If that call throws, no
            // timing line is written.
            long start = System.currentTimeMillis();
            DynamicObject[] rows = super.query(selectFields, filters, orderBy);
            LOGGER.debug("{}.query rows={} cost={}ms", watchName, rows.length, System.currentTimeMillis() - start);
            return rows;
        }

        @Override
        public Object[] save(DynamicObject[] rows) {
            long start = System.currentTimeMillis();
            Object[] saved = super.save(rows);
            // The row count logged is the size of the input array, not of the saved result.
            LOGGER.debug("{}.save rows={} cost={}ms", watchName, rows.length, System.currentTimeMillis() - start);
            return saved;
        }

        @Override
        public void deleteByFilter(QFilter[] filters) {
            long start = System.currentTimeMillis();
            super.deleteByFilter(filters);
            // No row count is available here, so only the time is logged.
            LOGGER.debug("{}.deleteByFilter cost={}ms", watchName, System.currentTimeMillis() - start);
        }
    }
}
