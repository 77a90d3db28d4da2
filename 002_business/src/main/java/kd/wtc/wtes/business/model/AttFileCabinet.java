/*
 * Maps each attendance person id to that person's file sequences and finds the file version valid
 * on a date, checking each sequence in list order.
 */
package kd.wtc.wtes.business.model;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;

/**
 * 员工档案抽屉
 *
 */
public class AttFileCabinet {

    /**
     * 档案list
     */
    private Map<Long, List<TimeSeqBo<AttFileModel>>> attFileTimeSeqBoMap;

    public List<TimeSeqBo<AttFileModel>> getByAttPersonId(long attPersonId) {
        // Returns a fresh empty list for unknown ids. With the no-argument constructor the map is
        // null, and this throws NullPointerException.
        return attFileTimeSeqBoMap.getOrDefault(attPersonId, new ArrayList<>());
    }

    /**
     * 按考勤档案主ID和日期查询，返回第一个在该日期生效且未结束的档案
     * */
    public AttFileModel getByAttPersonIdAndDate(long attPersonId,LocalDate inDate) {
        List<TimeSeqBo<AttFileModel>> attFileBoList = getByAttPersonId(attPersonId);
        AttFileModel result = null;
        for (TimeSeqBo<AttFileModel> attFileModelTimeSeqBo : attFileBoList) {
            result = attFileModelTimeSeqBo.getVersionByDate(inDate);
            // A version counts only if its end date is not before inDate; an end date equal to
            // inDate still matches.
            if (null != result && result.getEndDate().compareTo(inDate) >= 0){
                return result;
            }
            result = null;
        }
        return result;
    }

    public AttFileCabinet(Map<Long, List<TimeSeqBo<AttFileModel>>> attFileTimeSeqBoMap) {
        this.attFileTimeSeqBoMap = attFileTimeSeqBoMap;
    }

    public AttFileCabinet() {}
}
