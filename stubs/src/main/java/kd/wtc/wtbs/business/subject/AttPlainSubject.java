// Stand-in for the base module's plain calculation subject (one attendance file BO of one person).
package kd.wtc.wtbs.business.subject;

import java.io.Serializable;

public class AttPlainSubject implements Serializable {

    private static final long serialVersionUID = 1L;

    private long attPersonId;

    private long attFileBoid;

    public AttPlainSubject() {
    }

    public long getAttPersonId() {
        return attPersonId;
    }

    public void setAttPersonId(long attPersonId) {
        this.attPersonId = attPersonId;
    }

    public long getAttFileBoid() {
        return attFileBoid;
    }

    public void setAttFileBoid(long attFileBoid) {
        this.attFileBoid = attFileBoid;
    }

    @Override
    public String toString() {
        return "AttPlainSubject{attPersonId=" + attPersonId + ", attFileBoid=" + attFileBoid + '}';
    }
}
