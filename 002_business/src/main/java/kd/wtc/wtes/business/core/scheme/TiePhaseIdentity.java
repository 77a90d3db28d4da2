/*
 * Small identity of a phase: its number, the identity of its scheme, its position index and its
 * save flag. All four are set in the constructor and then only read. There are no setters, and
 * equals is not overridden, so two identities are equal only if they are the same object.
 */
package kd.wtc.wtes.business.core.scheme;

/**
 * @Description 阶段的标识
 * 
 */
public class TiePhaseIdentity {

    private String number;

    private TieSchemeIdentity schemeIdentity;

    private int index;

    private boolean saveFlag;

    public TiePhaseIdentity(String number, TieSchemeIdentity schemeIdentity, int index, boolean saveFlag) {
        this.number = number;
        this.schemeIdentity = schemeIdentity;
        this.index = index;
        this.saveFlag = saveFlag;
    }

    public String getNumber() {
        return number;
    }

    public TieSchemeIdentity getSchemeIdentity() {
        return schemeIdentity;
    }

    public int getIndex() {
        return index;
    }

    public boolean getSaveFlag() {
        return saveFlag;
    }
}
