// Stand-in for the base module's attendance-person history result: the persons and the organizations they refer to, as time sequences.
package kd.wtc.wtbs.business.model.attendperson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;

public class AttendPersonHisResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<AttendPerson> attendPeople = new ArrayList<>();

    /**
     * Bid -> versions, for each kind of referenced organization data.
     */
    private Map<Long, TimeSeqBo<AdminOrg>> adminOrgMap = new HashMap<>();

    private Map<Long, TimeSeqBo<Company>> companyMap = new HashMap<>();

    private Map<Long, TimeSeqBo<Position>> positionMap = new HashMap<>();

    private Map<Long, TimeSeqBo<Job>> jobMap = new HashMap<>();

    public List<AttendPerson> getAttendPeople() {
        return attendPeople;
    }

    public void setAttendPeople(List<AttendPerson> attendPeople) {
        this.attendPeople = attendPeople;
    }

    public Map<Long, TimeSeqBo<AdminOrg>> getAdminOrgMap() {
        return adminOrgMap;
    }

    public void setAdminOrgMap(Map<Long, TimeSeqBo<AdminOrg>> adminOrgMap) {
        this.adminOrgMap = adminOrgMap;
    }

    public Map<Long, TimeSeqBo<Company>> getCompanyMap() {
        return companyMap;
    }

    public void setCompanyMap(Map<Long, TimeSeqBo<Company>> companyMap) {
        this.companyMap = companyMap;
    }

    public Map<Long, TimeSeqBo<Position>> getPositionMap() {
        return positionMap;
    }

    public void setPositionMap(Map<Long, TimeSeqBo<Position>> positionMap) {
        this.positionMap = positionMap;
    }

    public Map<Long, TimeSeqBo<Job>> getJobMap() {
        return jobMap;
    }

    public void setJobMap(Map<Long, TimeSeqBo<Job>> jobMap) {
        this.jobMap = jobMap;
    }
}
