/*
 * Holds one person's records as they stand on a single day, filled by AttendPersonData through its
 * setters. It can also pick from its company employment list the entry whose date range covers a
 * given day. getCmpEmpByDate is the only method that computes anything, delegating to a private
 * range filter; the rest are plain holders.
 */
package kd.wtc.wtes.business.model.attendperson;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.wtc.wtbs.business.model.attendperson.CmpEmp;
import kd.wtc.wtbs.business.model.attendperson.ContrWorkLoc;
import kd.wtc.wtbs.business.model.attendperson.EmpEntRel;
import kd.wtc.wtbs.business.model.attendperson.EmpJobRel;
import kd.wtc.wtbs.business.model.attendperson.EmpPosOrgRel;
import kd.wtc.wtbs.business.model.attendperson.Employee;
import kd.wtc.wtbs.business.model.attendperson.PerNonTsProp;
import kd.wtc.wtbs.business.model.attendperson.PerTsProp;
import kd.wtc.wtbs.business.model.attendperson.Person;
import kd.wtc.wtbs.business.model.attendperson.TrialPeriod;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class AttendPersonModel{
    private Person person;
    private PerNonTsProp perNonTsProp;
    private Employee employee;
    private PerTsProp perTsProp;
    private EmpEntRel empEntRel;
    private TrialPeriod trialPeriod;
    private EmpJobRel empJobRel;
    /**
     * When filled by AttendPersonData, holds only the company employment versions in force on the
     * snapshot day.
     */
    private List<CmpEmp> cmpEmpList;

    private ContrWorkLoc contrWorkLoc;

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

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public PerTsProp getPerTsProp() {
        return perTsProp;
    }

    public void setPerTsProp(PerTsProp perTsProp) {
        this.perTsProp = perTsProp;
    }

    public EmpEntRel getEmpEntRel() {
        return empEntRel;
    }

    public void setEmpEntRel(EmpEntRel empEntRel) {
        this.empEntRel = empEntRel;
    }

    public TrialPeriod getTrialPeriod() {
        return trialPeriod;
    }

    public void setTrialPeriod(TrialPeriod trialPeriod) {
        this.trialPeriod = trialPeriod;
    }

    public EmpJobRel getEmpJobRel() {
        return empJobRel;
    }

    public void setEmpJobRel(EmpJobRel empJobRel) {
        this.empJobRel = empJobRel;
    }

    public List<CmpEmp> getCmpEmpList() {
        return cmpEmpList;
    }

    public void setCmpEmpList(List<CmpEmp> cmpEmpList) {
        this.cmpEmpList = cmpEmpList;
    }

    /**
     * Keyed by CmpEmp bid; each list holds the position-organisation relations for that company
     * employment, with resolved admin org, company, job and position models.
     */
    private Map<Long, List<EmpPosOrgRel>> empPosOrgRelMap;

    public Map<Long, List<EmpPosOrgRel>> getEmpPosOrgRelMap() {
        return empPosOrgRelMap;
    }

    public void setEmpPosOrgRelMap(Map<Long, List<EmpPosOrgRel>> empPosOrgRelMap) {
        this.empPosOrgRelMap = empPosOrgRelMap;
    }

    /**
     * Returns the entry of cmpEmpList whose range covers chainDate, or null when the list is null
     * or empty or nothing matches.
     */
    public CmpEmp getCmpEmpByDate(LocalDate chainDate){
        if(this != null){
            List<CmpEmp> cmpEmpList = this.getCmpEmpList();
            return getManagerScoIdByDate(cmpEmpList, chainDate);
        }else {
            return null;
        }
    }

    private CmpEmp getManagerScoIdByDate(List<CmpEmp> cmpEmpList, LocalDate chainDate){
        // A null chainDate throws NullPointerException here, before the empty-list check.
        Objects.requireNonNull(chainDate);
        Date date = WTCDateUtils.toDate(chainDate);
        if (cmpEmpList == null || cmpEmpList.size() == 0){
            return null;
        }
        // Both bounds are inclusive, against the start date and the system end date, so each
        // CmpEmp needs both dates set; when ranges overlap, findAny does not promise which match
        // comes back.
        return cmpEmpList.stream().filter(affiliateAdminOrg ->
                (date.compareTo(affiliateAdminOrg.getStartDate()) >= 0 && date.compareTo(affiliateAdminOrg.getSysEndDate()) <= 0))
                .findAny().orElse(null);
    }

    public ContrWorkLoc getContrWorkLoc() {
        return contrWorkLoc;
    }

    public void setContrWorkLoc(ContrWorkLoc contrWorkLoc) {
        this.contrWorkLoc = contrWorkLoc;
    }

    @Override
    public String toString() {
        // Lists every field, including the nested relation map.
        return "AttendPersonModel{" +
                "person=" + person +
                ", perNonTsProp=" + perNonTsProp +
                ", employee=" + employee +
                ", perTsProp=" + perTsProp +
                ", empEntRel=" + empEntRel +
                ", contrWorkLoc=" + contrWorkLoc +
                ", trialPeriod=" + trialPeriod +
                ", empJobRel=" + empJobRel +
                ", cmpEmpList=" + cmpEmpList +
                ", empPosOrgRelMap=" + empPosOrgRelMap +
                '}';
    }

}
