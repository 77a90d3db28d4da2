/*
 * Carries four maps from a Long key to a TimeSeqBo, one each for VaAttPackage, ExAttPackage,
 * IncrDecrPlan and AttPlan, with plain getters and setters and no logic of its own.
 */
package kd.wtc.wtes.business.model;

import java.util.Map;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.model.attconfig.AttPlan;
import kd.wtc.wtes.business.model.rlid.IncrDecrPlan;

/**
 * description: 用于存储所有TimeSeqBo<AttFileVersion>中的考勤方案集合
 */
public class AttFilePlanPackage {

    private Map<Long, TimeSeqBo<VaAttPackage>> attFileVpMap;

    private Map<Long, TimeSeqBo<ExAttPackage>> attFileExpMap;

    private Map<Long, TimeSeqBo<IncrDecrPlan>> attFileIdpMap;

    private Map<Long,TimeSeqBo<AttPlan>> attFileAttMap;

    public Map<Long, TimeSeqBo<VaAttPackage>> getAttFileVpMap() {
        return attFileVpMap;
    }

    /**
     * Accepts a map typed with any TimeSeqBo subtype and keeps that same instance, viewed through
     * an unchecked cast as the base type; setAttFileExpMap does the same.
     */
    public void setAttFileVpMap(Map<Long, ? extends TimeSeqBo<VaAttPackage>> attFileVpMap) {
        this.attFileVpMap = (Map<Long, TimeSeqBo<VaAttPackage>>) attFileVpMap;
    }

    public Map<Long, TimeSeqBo<ExAttPackage>> getAttFileExpMap() {
        return attFileExpMap;
    }

    public void setAttFileExpMap(Map<Long, ? extends TimeSeqBo<ExAttPackage>> attFileExpMap) {
        this.attFileExpMap = (Map<Long, TimeSeqBo<ExAttPackage>>) attFileExpMap;
    }

    public Map<Long, TimeSeqBo<IncrDecrPlan>> getAttFileIdpMap() {
        return attFileIdpMap;
    }

    public void setAttFileIdpMap(Map<Long, TimeSeqBo<IncrDecrPlan>> attFileIdpMap) {
        this.attFileIdpMap = attFileIdpMap;
    }

    public Map<Long, TimeSeqBo<AttPlan>> getAttFileAttMap() {
        return attFileAttMap;
    }

    public void setAttFileAttMap(Map<Long, TimeSeqBo<AttPlan>> attFileAttMap) {
        this.attFileAttMap = attFileAttMap;
    }
}
