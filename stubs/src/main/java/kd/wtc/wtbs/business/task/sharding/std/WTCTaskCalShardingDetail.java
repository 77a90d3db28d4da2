// Stand-in for the base module's calculation-task sharding detail (one attendance file BO of one person).
package kd.wtc.wtbs.business.task.sharding.std;

import java.io.Serializable;

public class WTCTaskCalShardingDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long attPersonId;

    private Long attFileBoId;

    public WTCTaskCalShardingDetail(Long attPersonId, Long attFileBoId) {
        this.attPersonId = attPersonId;
        this.attFileBoId = attFileBoId;
    }

    public Long getAttPersonId() {
        return attPersonId;
    }

    public Long getAttFileBoId() {
        return attFileBoId;
    }

    @Override
    public String toString() {
        return "WTCTaskCalShardingDetail{attPersonId=" + attPersonId + ", attFileBoId=" + attFileBoId + '}';
    }
}
