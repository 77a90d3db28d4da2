/*
 * Pairs a step's id and number with the identity of its phase. The values are set once in the
 * constructor and are only read afterwards.
 */
package kd.wtc.wtes.business.core.scheme;

/**
 * description: 执行步骤标识
 */
public class TieStepIdentity {
    private long id;
    private String number;
    private TiePhaseIdentity phaseIdentity;

    public TieStepIdentity(long id, String number, TiePhaseIdentity phaseIdentity) {
        this.id = id;
        this.number = number;
        this.phaseIdentity = phaseIdentity;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public TiePhaseIdentity getPhaseIdentity() {
        return phaseIdentity;
    }
}
