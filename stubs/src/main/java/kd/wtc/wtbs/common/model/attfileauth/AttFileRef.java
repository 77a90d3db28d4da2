// Stand-in for the base module's reference from an attendance file to another record (its boid).
package kd.wtc.wtbs.common.model.attfileauth;

import java.io.Serializable;

public class AttFileRef implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long boid;

    public AttFileRef(long boid) {
        this.boid = boid;
    }

    public long getBoid() {
        return boid;
    }
}
