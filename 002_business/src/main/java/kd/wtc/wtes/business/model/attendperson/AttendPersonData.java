/*
 * Turns a batch history result into per-bid lookups, and for one person bid and one day builds a
 * snapshot of every time-sequenced record in force on that day. The factory indexes attendance
 * people by their Person bid and keeps the admin org, company, job and position history maps from
 * the result. getByBidAndDate then asks each TimeSeqBo for its version on the date and fills an
 * AttendPersonModel. Company employment records are resolved first, because only those active on
 * the date decide which position-organisation relations are looked up. Each such relation is
 * rebuilt with its admin org, company, job and position versions for the same day. In most lookups
 * a missing history, bid or version gives null or an empty collection.
 */
package kd.wtc.wtes.business.model.attendperson;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.wtc.wtbs.business.model.attendperson.AdminOrg;
import kd.wtc.wtbs.business.model.attendperson.AttendPerson;
import kd.wtc.wtbs.business.model.attendperson.AttendPersonHisResult;
import kd.wtc.wtbs.business.model.attendperson.CmpEmp;
import kd.wtc.wtbs.business.model.attendperson.Company;
import kd.wtc.wtbs.business.model.attendperson.ContrWorkLoc;
import kd.wtc.wtbs.business.model.attendperson.EmpEntRel;
import kd.wtc.wtbs.business.model.attendperson.EmpJobRel;
import kd.wtc.wtbs.business.model.attendperson.EmpPosOrgRel;
import kd.wtc.wtbs.business.model.attendperson.Employee;
import kd.wtc.wtbs.business.model.attendperson.Job;
import kd.wtc.wtbs.business.model.attendperson.PerTsProp;
import kd.wtc.wtbs.business.model.attendperson.Person;
import kd.wtc.wtbs.business.model.attendperson.Position;
import kd.wtc.wtbs.business.model.attendperson.TrialPeriod;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.common.util.CollectionUtils;

/**
 * AttendPerson列表数据模型
 */
public class AttendPersonData {

    /**
     * 人员bid-->人员时间戳模型的映射
     */
    private Map<Long, AttendPerson> bid2AttendPersonMap;
    /**
     * 任职公司的任职信息的映射
     */
    private Map<Long, TimeSeqBo<Company>> companyMap;
    /**
     * 行政组织的任职信息的映射
     */
    private Map<Long, TimeSeqBo<AdminOrg>> adminOrgMap;
    /**
     * 岗位的任职信息的映射
     */
    private Map<Long, TimeSeqBo<Position>> positionMap;
    /**
     * 职位的任职信息的映射
     */
    private Map<Long, TimeSeqBo<Job>> jobMap;

    /**
     * Leaves every map null; getByBidAndDate and the lookup helpers treat null maps as empty.
     */
    protected AttendPersonData() {

    }

    /**
     * A null result yields an instance whose maps are all null, so every getByBidAndDate call on
     * it returns null.
     */
    public static AttendPersonData of(AttendPersonHisResult attendPersonHisResult) {
        AttendPersonData attendPersonData = new AttendPersonData();
        if(attendPersonHisResult==null){
            return attendPersonData;
        }
        List<AttendPerson> attendPersonList = attendPersonHisResult.getAttendPeople();
        Map<Long, AttendPerson> bid2AttendPersonMap = new HashMap<>(16);
        // People with no Person are skipped because they have no bid; if two people share a bid,
        // the later one in the list replaces the earlier.
        attendPersonList.forEach(attendPerson -> {
            Person person = attendPerson.getPerson();
            if (person != null) {
                bid2AttendPersonMap.put(person.getBid(), attendPerson);
            }
        });
        attendPersonData.bid2AttendPersonMap = bid2AttendPersonMap;
        // The four reference maps are stored as returned by the result, keyed by bid, and shared
        // by the lookups for every person.
        attendPersonData.adminOrgMap=attendPersonHisResult.getAdminOrgMap();
        attendPersonData.companyMap=attendPersonHisResult.getCompanyMap();
        attendPersonData.jobMap=attendPersonHisResult.getJobMap();
        attendPersonData.positionMap=attendPersonHisResult.getPositionMap();
        return attendPersonData;
    }

    /**
     * 根据人员bid和日期获取当前人员的多个时序模型在具体日期上的数据封装
     */
    public AttendPersonModel getByBidAndDate(long bid, LocalDate inDate) {
        // Null when the bid is unknown or the instance was built from a null result.
        AttendPerson attendPerson = bid2AttendPersonMap == null ? null : bid2AttendPersonMap.get(bid);
        if(attendPerson!=null) {
            AttendPersonModel attendPersonModel = new AttendPersonModel();
            attendPersonModel.setPerson(getPersonByDate(attendPerson, inDate));
            attendPersonModel.setEmpEntRel(getEmpEntrelByDate(attendPerson, inDate));
            attendPersonModel.setEmpJobRel(getEmpJobRelByDate(attendPerson, inDate));
            attendPersonModel.setEmployee(getEmployeeByDate(attendPerson, inDate));
            // The non-time-sequenced properties are set without any date lookup.
            attendPersonModel.setPerNonTsProp(attendPerson.getPerNonTsProp());
            attendPersonModel.setPerTsProp(getPertsPropByDate(attendPerson, inDate));
            attendPersonModel.setTrialPeriod(getTrialPeriodByDate(attendPerson, inDate));
            attendPersonModel.setContrWorkLoc(getContrWorkLocByDate(attendPerson, inDate));
            //设置CmpEmp时间戳模型
            List<CmpEmp> cmpEmpList = getCmpEmpByDate(attendPerson, inDate);
            // The same active CmpEmp list is passed on below, so the position-organisation map
            // only holds relations of company employments in force on inDate.
            attendPersonModel.setCmpEmpList(cmpEmpList);
            //设置任职信息并设置关联模型
            attendPersonModel.setEmpPosOrgRelMap(getEmpPosorgrelMapByDate(attendPerson, inDate,cmpEmpList));
            return attendPersonModel;
        }
        return null;
    }




    /**
     * Returns the contract work location version in force on inDate, or null if the person has no
     * such history or no version covers the date; the other single-history getters below follow
     * the same Optional pattern.
     */
    private ContrWorkLoc getContrWorkLocByDate(AttendPerson attendPerson, LocalDate inDate) {
        TimeSeqBo<ContrWorkLoc> contrWorkLoc = attendPerson.getContrWorkLocList();
        Optional<ContrWorkLoc> optional = Optional.ofNullable(contrWorkLoc).map(timeSeqBo -> timeSeqBo.getVersionByDate(inDate));
        return optional.isPresent()?optional.get():null;
    }

    /**
     * 获取任职信息在日期上的快照
     */
    private Map<Long, List<EmpPosOrgRel>> getEmpPosorgrelMapByDate(AttendPerson attendPerson, LocalDate inDate,List<CmpEmp> cmpEmpList) {
        // No active company employment on the date means no relations are looked up at all, even
        // if the person has relation histories.
        if(CollectionUtils.isEmpty(cmpEmpList)){
            return Collections.emptyMap();
        }
        Map<Long, Map<Long, TimeSeqBo<EmpPosOrgRel>>> empPosOrgRelMap = attendPerson.getEmpPosOrgRelMap();
        if(CollectionUtils.isEmpty(empPosOrgRelMap)){
            return Collections.emptyMap();
        }
        Map<Long, List<EmpPosOrgRel>> empNewPosOrgRelMap = new HashMap<>(empPosOrgRelMap.size());
        cmpEmpList.forEach(cmpEmp->{
            // Relations are grouped by the CmpEmp bid; a CmpEmp with no entry in the person's
            // relation map is left out of the result.
            Map<Long, TimeSeqBo<EmpPosOrgRel>> map = empPosOrgRelMap.get(cmpEmp.getBid());
            if(map!=null) {
                // The key gets an empty list even when none of its relations has a version on
                // inDate; two CmpEmps with the same bid would add to one shared list.
                List<EmpPosOrgRel> empPosorgrelList = empNewPosOrgRelMap.computeIfAbsent(cmpEmp.getBid(), bid -> new ArrayList<>());
                map.forEach((key, value) -> {
                    // A null history, or one with no version on inDate, is skipped.
                    Optional<EmpPosOrgRel> optional = Optional.ofNullable(value).map(timeSeqBo -> timeSeqBo.getVersionByDate(inDate));
                    if (optional.isPresent()) {
                        EmpPosOrgRel empPosorgrel = optional.get();
                        //获取时间戳关联的数据
                        Long jobId = empPosorgrel.getJob();
                        Long adminOrgId = empPosorgrel.getAdminOrg();
                        Long companyId = empPosorgrel.getCompany();
                        Long position = empPosorgrel.getPosition();
                        // Builds a new relation with the same fields and time-sequence info, plus
                        // the admin org, company, job and position versions for inDate taken from
                        // the shared maps; each resolved model is null when its history is
                        // missing. The lookups take primitive ids, so these four ids are unboxed
                        // and must be present on the version.
                        EmpPosOrgRel empPosorgrelNew = EmpPosOrgRel.withTimeSeq(empPosorgrel.getTimeSeqInfo())
                                .workplace(empPosorgrel.getWorkplace())
                                .contractWorkplace(empPosorgrel.getContractWorkplace())
                                .sysEndDate(empPosorgrel.getSysEndDate())
                                .startDate(empPosorgrel.getStartDate())
                                .posType(empPosorgrel.getPosType())
                                .posStatus(empPosorgrel.getPosStatus())
                                .position(position)
                                .job(jobId)
                                .primary(empPosorgrel.getIsPrimary())
                                .depEmp(empPosorgrel.getDepEmp())
                                .company(companyId)
                                .adminOrg(adminOrgId)
                                .adminOrgModel(getAdminOrgByBidAndDate(adminOrgId, inDate))
                                .companyModel(getCompanyByBidAndDate(companyId, inDate))
                                .jobModel(getJobByBidAndDate(jobId, inDate))
                                .positionModel(getPositionByBidAndDate(position, inDate))
                                .build();
                        empPosorgrelList.add(empPosorgrelNew);
                    }

                });
            }
        });
        return empNewPosOrgRelMap;
    }

    /**
     * Returns the job version for inDate from jobMap, or null when the map is null or empty, the
     * bid is absent, or no version covers the date; the position, admin org and company lookups
     * below work the same way on their own maps.
     */
    private Job getJobByBidAndDate(long bid, LocalDate inDate) {
        if(CollectionUtils.isEmpty(jobMap)){
            return  null;
        }
        TimeSeqBo<Job> job = jobMap.get(bid);
        if(job==null){
            return null;
        }
        Optional<Job> option = Optional.of(job).map(timeSeqBo -> timeSeqBo.getVersionByDate(inDate));
        if(!option.isPresent()){
            return null;
        }
        return option.get();
    }

    private Position getPositionByBidAndDate(long bid, LocalDate inDate) {
        if(CollectionUtils.isEmpty(positionMap)){
            return  null;
        }
        TimeSeqBo<Position> position = positionMap.get(bid);
        if(position==null){
            return null;
        }
        Optional<Position> option = Optional.of(position).map(timeSeqBo -> timeSeqBo.getVersionByDate(inDate));
        if(!option.isPresent()){
            return null;
        }
        return option.get();
    }

    private AdminOrg getAdminOrgByBidAndDate(long bid, LocalDate inDate) {
        if(CollectionUtils.isEmpty(adminOrgMap)){
            return  null;
        }
        TimeSeqBo<AdminOrg> adminOrg = adminOrgMap.get(bid);
        if(adminOrg==null){
            return null;
        }
        Optional<AdminOrg> option = Optional.of(adminOrg).map(timeSeqBo -> timeSeqBo.getVersionByDate(inDate));
        if(option.isPresent()==false){
            return null;
        }
        return option.get();
    }

    private Company getCompanyByBidAndDate(long bid, LocalDate inDate) {
        if(CollectionUtils.isEmpty(companyMap)){
            return  null;
        }
        TimeSeqBo<Company> company = companyMap.get(bid);
        if(company==null){
            return null;
        }
        Optional<Company> option = Optional.of(company).map(timeSeqBo -> timeSeqBo.getVersionByDate(inDate));
        if(!option.isPresent()){
            return null;
        }
        return option.get();
    }

    /**
     * Collects the company employment versions in force on inDate, at most one per history, in the
     * map's iteration order. A null or empty map gives an immutable empty list; otherwise a new
     * ArrayList is returned, which may itself be empty.
     */
    private List<CmpEmp> getCmpEmpByDate(AttendPerson attendPerson, LocalDate inDate) {
        Map<Long, TimeSeqBo<CmpEmp>> cmpEmpMap = attendPerson.getCmpEmpMap();
        if(CollectionUtils.isEmpty(cmpEmpMap)==false){
            List<CmpEmp> cmpEmpList=new ArrayList<>(16);
            cmpEmpMap.forEach((key,value)->{
                    Optional<CmpEmp> optional = Optional.ofNullable(value).map(timeSeqBo -> timeSeqBo.getVersionByDate(inDate));
                    if(optional.isPresent()){
                        cmpEmpList.add(optional.get());
                    }

            });
        return cmpEmpList;
        }
        return Collections.emptyList();
    }

    private TrialPeriod getTrialPeriodByDate(AttendPerson attendPerson, LocalDate inDate) {
        TimeSeqBo<TrialPeriod> trialPeriod = attendPerson.getTrialPeriodList();
        Optional<TrialPeriod> optional = Optional.ofNullable(trialPeriod).map(timeSeqBo -> timeSeqBo.getVersionByDate(inDate));

        return optional.isPresent()?optional.get():null;
    }

    private PerTsProp getPertsPropByDate(AttendPerson attendPerson, LocalDate inDate) {
        TimeSeqBo<PerTsProp> perTsProp = attendPerson.getPerTsPropList();
        Optional<PerTsProp> optional = Optional.ofNullable(perTsProp).map(timeSeqBo -> timeSeqBo.getVersionByDate(inDate));
        return optional.isPresent()?optional.get():null;
    }

    private Employee getEmployeeByDate(AttendPerson attendPerson, LocalDate inDate) {
        TimeSeqBo<Employee> employee = attendPerson.getEmployeeList();
        Optional<Employee> optional = Optional.ofNullable(employee).map(timeSeqBo -> timeSeqBo.getVersionByDate(inDate));
        return optional.isPresent()?optional.get():null;
    }

    /**
     * The Person is returned as stored; inDate is not used because AttendPerson holds the person
     * as a single record, not as a TimeSeqBo.
     */
    private Person getPersonByDate(AttendPerson attendPerson, LocalDate inDate) {
        return attendPerson.getPerson() ;
    }

    private EmpEntRel getEmpEntrelByDate(AttendPerson attendPerson, LocalDate inDate) {
        TimeSeqBo<EmpEntRel> empEntRel = attendPerson.getEmpEntRelList();
        Optional<EmpEntRel> optional = Optional.ofNullable(empEntRel).map(timeSeqBo -> timeSeqBo.getVersionByDate(inDate));
        return optional.isPresent()?optional.get():null;
    }

    /**
     * Picks a job relation by checking each history in the map's iteration order and returning the
     * first version found for inDate.
     */
    private EmpJobRel getEmpJobRelByDate(AttendPerson attendPerson, LocalDate inDate) {
        Map<Long,TimeSeqBo<EmpJobRel>> empJobRelMap = attendPerson.getEmpJobRelMap();
        if(empJobRelMap==null||empJobRelMap.isEmpty()) {
            return null;
        }
        for(TimeSeqBo<EmpJobRel> item : empJobRelMap.values()){
            EmpJobRel boVersion = item.getBoVersion();
            if(boVersion!=null){
                Date startDate = boVersion.getStartDate();
                Date endDate = boVersion.getEndDate();
                // Only histories whose getBoVersion start and end dates are both set and enclose
                // inDate are asked for a version. Both bounds are inclusive: with start day S and
                // end day E, inDate equal to S or E passes, while the day after E is skipped and
                // the next history is tried.
                if(endDate!= null && startDate!= null && (inDate.compareTo(WTCDateUtils.toLocalDate(startDate))>=0 && inDate.compareTo(WTCDateUtils.toLocalDate(endDate))<=0)){
                    EmpJobRel versionByDate = item.getVersionByDate(inDate);
                    if(versionByDate!=null){
                        return versionByDate;
                    }
                }
            }
        }
        // Null when no history passes the range check or none yields a version for inDate.
        return null;
    }

    /**
     * Getters return the stored maps themselves, which are null for an instance built from a null
     * result.
     */
    public Map<Long, AttendPerson> getBid2AttendPersonMap() {
        return bid2AttendPersonMap;
    }

    public Map<Long, TimeSeqBo<Company>> getCompanyMap() {
        return companyMap;
    }

    public Map<Long, TimeSeqBo<AdminOrg>> getAdminOrgMap() {
        return adminOrgMap;
    }

    public Map<Long, TimeSeqBo<Position>> getPositionMap() {
        return positionMap;
    }

    public Map<Long, TimeSeqBo<Job>> getJobMap() {
        return jobMap;
    }
}
