// Stand-in for the base module's attendance file query service: file versions by id from the store.
package kd.wtc.wtbs.business.web.file;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.business.web.StoreRows;
import kd.wtc.wtbs.business.web.WTCAttFileService;

/**
 * Reads the rows of "wtp_attfilebase" (see {@link WTCAttFileService}).
 */
public final class AttFileQueryServiceImpl {

    private static final AttFileQueryServiceImpl INSTANCE = new AttFileQueryServiceImpl();

    private AttFileQueryServiceImpl() {
    }

    public static AttFileQueryServiceImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Copies of the file versions with the given version ids, whatever their dates. The rows
     * hold every field, so selectFields only documents what the caller reads.
     */
    public List<DynamicObject> queryAttFileByIds(String selectFields, List<Object> versionIds) {
        return StoreRows.query(WTCAttFileService.ATT_FILE_ENTITY, "id", versionIds, null, null, null, null);
    }
}
