// Stand-in for the base module's attendance file service: versions of attendance files from the store.
package kd.wtc.wtbs.business.web;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.wtc.wtbs.business.servicehelper.WTCServiceHelper;
import kd.wtc.wtbs.common.model.attfileauth.AttFile;
import kd.wtc.wtbs.common.model.attfileauth.AttFileRef;

/**
 * Attendance file versions are rows of "wtp_attfilebase" (versioned, see {@link StoreRows}): id,
 * boid, number, bsed, bsled, attperson (attendance person id or reference), startdate, enddate
 * (the file's own validity), org, dependency (reference with id and name), dependencytype, empgroup,
 * workplace, affiliateadminorg (admin org boid), empposorgrel (reference: id, adminorg, job,
 * position), cmpemp (reference: id, company), atttag (reference: attendstatus, "1" = attends) and
 * optionally wtteinfo. The returned rows are copies; each gets in "wtteinfo" the
 * attendance-calculation info row of its file BO when there is one (store entity "wtte_wtteinfo",
 * see {@link WTCServiceHelper}).
 * <p>
 * The stand-in has no data permissions, so the checked and unchecked queries return the same rows.
 */
public final class WTCAttFileService {

    public static final String ATT_FILE_ENTITY = "wtp_attfilebase";

    private WTCAttFileService() {
    }

    /**
     * The file versions of the persons valid on some day of [startDate, endDate].
     */
    public static DynamicObjectCollection queryAttFiles(List<Long> attPersonIds, Date startDate, Date endDate) {
        return toCollection(query(attPersonIds, startDate, endDate));
    }

    /**
     * The file versions of the persons that start on or before endDate.
     */
    public static DynamicObjectCollection queryAttFiles(List<Long> attPersonIds, Date endDate) {
        return toCollection(query(attPersonIds, null, endDate));
    }

    public static List<DynamicObject> queryAttFilesWithOutAuthCheck(List<Long> attPersonIds, Date startDate, Date endDate) {
        return query(attPersonIds, startDate, endDate);
    }

    public static List<DynamicObject> queryAttFilesWithOutAuthCheck(List<Long> attPersonIds, Date endDate) {
        return query(attPersonIds, null, endDate);
    }

    /**
     * The model of a file version row.
     */
    public static AttFile getAttFile(DynamicObject row) {
        AttFile attFile = new AttFile();
        attFile.setBoid(row.getLong("boid"));
        attFile.setVid(row.getLong("id"));
        attFile.setBsed(row.getDate("bsed"));
        attFile.setBsled(row.getDate("bsled"));
        attFile.setOrg(ref(row, "org"));
        attFile.setEmpGroup(ref(row, "empgroup"));
        attFile.setDependency(ref(row, "dependency"));
        attFile.setDependencyType(ref(row, "dependencytype"));
        attFile.setAffiliateAdminOrg(ref(row, "affiliateadminorg"));
        attFile.setWorkPlace(ref(row, "workplace"));
        attFile.setEmpPosOrgRel(ref(row, "empposorgrel"));
        return attFile;
    }

    /**
     * Links the calculation info of the row's file BO into the (copied) row.
     */
    static DynamicObject withWtteInfo(DynamicObject row) {
        DynamicObject info = WTCServiceHelper.findWtteInfo(row.getLong("boid"));
        if (info != null) {
            row.set("wtteinfo", info);
        }
        return row;
    }

    private static List<DynamicObject> query(List<Long> attPersonIds, Date startDate, Date endDate) {
        List<DynamicObject> rows = StoreRows.query(ATT_FILE_ENTITY, "attperson", attPersonIds, "bsed", "bsled", startDate, endDate);
        rows.forEach(WTCAttFileService::withWtteInfo);
        StoreRows.sort(rows, "attperson", "boid");
        return rows;
    }

    private static DynamicObjectCollection toCollection(List<DynamicObject> rows) {
        DynamicObjectCollection collection = new DynamicObjectCollection(MetadataServiceHelper.getDataEntityType(ATT_FILE_ENTITY));
        collection.addAll(rows);
        return collection;
    }

    /**
     * A reference by its boid (the id when the referenced row has no boid); null when the field
     * is empty.
     */
    private static AttFileRef ref(DynamicObject row, String field) {
        long id = row.getLong(field + ".id");
        if (id == 0L) {
            return null;
        }
        long boid = row.getLong(field + ".boid");
        return new AttFileRef(boid == 0L ? id : boid);
    }
}
