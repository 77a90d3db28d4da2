// Stand-in for the base module's attendance-person model: all time sequences of one person.
package kd.wtc.wtbs.business.model.attendperson;

import java.io.Serializable;
import java.util.Map;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;

public class AttendPerson implements Serializable {

    private static final long serialVersionUID = 1L;

    private Person person;

    private PerNonTsProp perNonTsProp;

    private TimeSeqBo<Employee> employeeList;

    private TimeSeqBo<PerTsProp> perTsPropList;

    private TimeSeqBo<EmpEntRel> empEntRelList;

    private TimeSeqBo<TrialPeriod> trialPeriodList;

    private TimeSeqBo<ContrWorkLoc> contrWorkLocList;

    /**
     * Job relation bid -> its versions.
     */
    private Map<Long, TimeSeqBo<EmpJobRel>> empJobRelMap;

    /**
     * CmpEmp bid -> its versions.
     */
    private Map<Long, TimeSeqBo<CmpEmp>> cmpEmpMap;

    /**
     * CmpEmp bid -> (assignment bid -> its versions).
     */
    private Map<Long, Map<Long, TimeSeqBo<EmpPosOrgRel>>> empPosOrgRelMap;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public PerNonTsProp getPerNonTsProp() {
        return perNonTsProp;
    }

    public void setPerNonTsProp(PerNonTsProp perNonTsProp) {
        this.perNonTsProp = perNonTsProp;
    }

    public TimeSeqBo<Employee> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(TimeSeqBo<Employee> employeeList) {
        this.employeeList = employeeList;
    }

    public TimeSeqBo<PerTsProp> getPerTsPropList() {
        return perTsPropList;
    }

    public void setPerTsPropList(TimeSeqBo<PerTsProp> perTsPropList) {
        this.perTsPropList = perTsPropList;
    }

    public TimeSeqBo<EmpEntRel> getEmpEntRelList() {
        return empEntRelList;
    }

    public void setEmpEntRelList(TimeSeqBo<EmpEntRel> empEntRelList) {
        this.empEntRelList = empEntRelList;
    }

    public TimeSeqBo<TrialPeriod> getTrialPeriodList() {
        return trialPeriodList;
    }

    public void setTrialPeriodList(TimeSeqBo<TrialPeriod> trialPeriodList) {
        this.trialPeriodList = trialPeriodList;
    }

    public TimeSeqBo<ContrWorkLoc> getContrWorkLocList() {
        return contrWorkLocList;
    }

    public void setContrWorkLocList(TimeSeqBo<ContrWorkLoc> contrWorkLocList) {
        this.contrWorkLocList = contrWorkLocList;
    }

    public Map<Long, TimeSeqBo<EmpJobRel>> getEmpJobRelMap() {
        return empJobRelMap;
    }

    public void setEmpJobRelMap(Map<Long, TimeSeqBo<EmpJobRel>> empJobRelMap) {
        this.empJobRelMap = empJobRelMap;
    }

    public Map<Long, TimeSeqBo<CmpEmp>> getCmpEmpMap() {
        return cmpEmpMap;
    }

    public void setCmpEmpMap(Map<Long, TimeSeqBo<CmpEmp>> cmpEmpMap) {
        this.cmpEmpMap = cmpEmpMap;
    }

    public Map<Long, Map<Long, TimeSeqBo<EmpPosOrgRel>>> getEmpPosOrgRelMap() {
        return empPosOrgRelMap;
    }

    public void setEmpPosOrgRelMap(Map<Long, Map<Long, TimeSeqBo<EmpPosOrgRel>>> empPosOrgRelMap) {
        this.empPosOrgRelMap = empPosOrgRelMap;
    }

    @Override
    public String toString() {
        return "AttendPerson{person=" + person + '}';
    }
}
