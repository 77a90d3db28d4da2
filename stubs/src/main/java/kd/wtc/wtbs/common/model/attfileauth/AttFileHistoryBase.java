// Stand-in for the base module's history-versioned attendance file base: boid, version id, range.
package kd.wtc.wtbs.common.model.attfileauth;

import java.io.Serializable;
import java.util.Date;

/**
 * One version (vid) of a file (boid), in effect from bsed to bsled inclusive.
 */
public class AttFileHistoryBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private long boid;
    private long vid;
    private Date bsed;
    private Date bsled;

    public long getBoid() {
        return boid;
    }

    public void setBoid(long boid) {
        this.boid = boid;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public Date getBsed() {
        return bsed;
    }

    public void setBsed(Date bsed) {
        this.bsed = bsed;
    }

    public Date getBsled() {
        return bsled;
    }

    public void setBsled(Date bsled) {
        this.bsled = bsled;
    }
}
