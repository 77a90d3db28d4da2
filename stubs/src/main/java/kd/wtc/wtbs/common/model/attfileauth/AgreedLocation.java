// Stand-in for the base module's agreed work location of a person's contract.
package kd.wtc.wtbs.common.model.attfileauth;

import java.io.Serializable;

public class AgreedLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    public AgreedLocation(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
