// Stand-in for the base module's excluded calculation subject (an attendance file BO that cannot be calculated, with the reason).
package kd.wtc.wtbs.business.subject;

import java.io.Serializable;

public class AttExcludeSubject implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long attPersonId;

    private final long attFileBoid;

    private String exCode;

    private final String exMsg;

    public AttExcludeSubject(Long attPersonId, Long attFileBoid, String exMsg) {
        this.attPersonId = attPersonId == null ? 0L : attPersonId;
        this.attFileBoid = attFileBoid == null ? 0L : attFileBoid;
        this.exMsg = exMsg;
    }

    public long getAttPersonId() {
        return attPersonId;
    }

    public long getAttFileBoid() {
        return attFileBoid;
    }

    public String getExCode() {
        return exCode;
    }

    public String getExMsg() {
        return exMsg;
    }

    @Override
    public String toString() {
        return "AttExcludeSubject{attPersonId=" + attPersonId + ", attFileBoid=" + attFileBoid + ", exCode='" + exCode
                + "', exMsg='" + exMsg + "'}";
    }
}
