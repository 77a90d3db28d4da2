// Stand-in for the base module's history-data helper (filters over versioned rows: boid groups versions, bsed/bsled give validity).
package kd.wtc.wtbs.business.history.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class WTCHisServiceHelper {

    /**
     * Data status of a history row: "1" effective, "2" expired. Rows in other states (pending,
     * discarded) are not valid history.
     */
    public static final String DATASTATUS = "datastatus";

    private static final List<String> VALID_DATA_STATUS = Arrays.asList("1", "2");

    private WTCHisServiceHelper() {
    }

    /**
     * Valid history rows: effective or expired versions of audited data (status "C").
     */
    public static QFilter validQFilter() {
        return new QFilter(DATASTATUS, "in", new ArrayList<>(VALID_DATA_STATUS))
                .and(new QFilter("status", "=", "C"));
    }

    /**
     * Valid history rows of the given business objects (boid), whatever their audit status.
     */
    public static QFilter validQFilterByBoNoStatus(Collection<Long> boIds) {
        return new QFilter("boid", "in", boIds == null ? new ArrayList<Long>() : new ArrayList<>(boIds))
                .and(new QFilter(DATASTATUS, "in", new ArrayList<>(VALID_DATA_STATUS)));
    }
}
