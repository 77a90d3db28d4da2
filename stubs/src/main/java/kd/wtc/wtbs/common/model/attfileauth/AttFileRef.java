// Stand-in for the base module's reference from an attendance file to another record (id and boid).
package kd.wtc.wtbs.common.model.attfileauth;

import java.io.Serializable;

public class AttFileRef implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long boid;

    public AttFileRef() {
    }

    public AttFileRef(long id, long boid) {
        this.id = id;
        this.boid = boid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBoid() {
        return boid;
    }

    public void setBoid(long boid) {
        this.boid = boid;
    }
}
