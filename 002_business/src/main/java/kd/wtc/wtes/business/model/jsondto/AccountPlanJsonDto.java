/*
 * Serializable holder for a plan id and its list of PhaseJsonDto phases, exposed through plain
 * getters and setters.
 */
package kd.wtc.wtes.business.model.jsondto;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 方案序列化类
 */
public class AccountPlanJsonDto implements Serializable {

    /**
     * Fixed version id; changing it makes previously serialized plans fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3975065002985445954L;
    private Long planId;
    private List<PhaseJsonDto> phaseList;

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public List<PhaseJsonDto> getPhaseList() {
        return phaseList;
    }

    public void setPhaseList(List<PhaseJsonDto> phaseList) {
        this.phaseList = phaseList;
    }

}
