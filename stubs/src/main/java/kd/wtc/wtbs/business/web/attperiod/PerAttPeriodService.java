// Stand-in for the base module's personal attendance period service: periods of attendance persons from the store.
package kd.wtc.wtbs.business.web.attperiod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.wtc.wtbs.business.web.StoreRows;
import kd.wtc.wtbs.business.web.WTCAttFileService;
import kd.wtc.wtbs.common.model.period.PerAttPeriod;

/**
 * Personal attendance periods are rows of "wtp_perattperiod": id, attperson (attendance person id
 * or reference), attperiod (the attendance period, id or reference), perattbegindate,
 * perattenddate (both inclusive), attfile (the file version, id or reference; the version's boid is
 * read from the reference or from "wtp_attfilebase"), mhsa (the time ascription rule, id or
 * reference).
 */
public final class PerAttPeriodService {

    public static final String PERIOD_ENTITY = "wtp_perattperiod";

    private PerAttPeriodService() {
    }

    /**
     * The periods of the persons that share a day with [startDate, endDate], by person and begin
     * date.
     */
    public static List<PerAttPeriod> getPerAttPeriodByPersonIds(List<Long> attPersonIds, Date startDate, Date endDate) {
        List<DynamicObject> rows = StoreRows.query(PERIOD_ENTITY, "attperson", attPersonIds, "perattbegindate",
                "perattenddate", startDate, endDate);
        List<PerAttPeriod> periods = new ArrayList<>(rows.size());
        for (DynamicObject row : rows) {
            PerAttPeriod period = new PerAttPeriod();
            period.setId(row.getString("id"));
            period.setPersonId(row.getLong("attperson"));
            period.setAttPeriodId(row.getLong("attperiod"));
            period.setPerAttBeginDate(row.getDate("perattbegindate"));
            period.setPerAttEndDate(row.getDate("perattenddate"));
            long fileId = row.getLong("attfile");
            period.setFileId(fileId);
            long fileBoId = row.getLong("attfile.boid");
            if (fileBoId == 0L && fileId != 0L) {
                DynamicObject file = EntityStore.find(WTCAttFileService.ATT_FILE_ENTITY, fileId);
                fileBoId = file == null ? 0L : file.getLong("boid");
            }
            period.setFileBoId(fileBoId);
            period.setMhsa(row.getLong("mhsa"));
            periods.add(period);
        }
        periods.sort(Comparator.comparingLong(PerAttPeriod::getPersonId)
                .thenComparing(PerAttPeriod::getPerAttBeginDate, Comparator.nullsFirst(Comparator.naturalOrder())));
        return periods;
    }
}
