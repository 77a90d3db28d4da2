// Stand-in for the base module's attendance person service: the HR history of attendance persons from the store.
package kd.wtc.wtbs.business.web.attendperson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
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
import kd.wtc.wtbs.business.model.attendperson.PerNonTsProp;
import kd.wtc.wtbs.business.model.attendperson.PerTsProp;
import kd.wtc.wtbs.business.model.attendperson.Person;
import kd.wtc.wtbs.business.model.attendperson.Position;
import kd.wtc.wtbs.business.model.attendperson.TrialPeriod;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtbs.business.timeseq.TimeSeqVersion;
import kd.wtc.wtbs.business.web.StoreRows;
import kd.wtc.wtbs.common.model.attfileauth.AgreedLocation;
import kd.wtc.wtbs.common.util.WTCDateUtils;

/**
 * Store entities (references may be held as ids; "attperson" names the attendance person a
 * person-side row belongs to; versioned rows carry id, boid, number, bsed, bsled, see
 * {@link StoreRows}):
 * <ul>
 * <li>"wtp_attendperson": id (the attendance person id), number, name, ishrcreate;</li>
 * <li>"hrpi_pernontsprop" (one per person, not versioned): attperson, id, number, gender,
 * beginservicedate, age, folk, nationality;</li>
 * <li>"hrpi_employee": attperson, enterprise, startdate, enddate, laborreltype, lastworkdate;</li>
 * <li>"hrpi_pertsprop", "hrpi_empentrel": attperson;</li>
 * <li>"hrpi_trialperiod": attperson, regulardate;</li>
 * <li>"hrpi_contrworkloc": attperson, agreedlocation;</li>
 * <li>"hrpi_empjobrel": attperson, startdate, enddate, joblevel, jobgrade, job, company, adminorg,
 * position, joblength, jobclass, jobfamily, jobseq, hrbu;</li>
 * <li>"hrpi_cmpemp": attperson, managingscope, startdate, sysenddate;</li>
 * <li>"hrpi_empposorgrel" (assignments): attperson, cmpemp (the cmpemp boid), workplace,
 * contractworkplace, startdate, sysenddate, postype, posstatus, position, job, isprimary, depemp,
 * company, adminorg (company, admin org, position and job as boids);</li>
 * <li>organizations the assignments refer to, versioned: "haos_adminorghr" (admin orgs and
 * companies), "hbpm_positionhr" (positions), "hbjm_jobhr" (jobs).</li>
 * </ul>
 * Only versions valid on some day of the asked range are read.
 */
public final class AttendPersonServiceImpl {

    private static final AttendPersonServiceImpl INSTANCE = new AttendPersonServiceImpl();

    private AttendPersonServiceImpl() {
    }

    public static AttendPersonServiceImpl getInstance() {
        return INSTANCE;
    }

    public AttendPersonHisResult getHisAttPersonInfo(List<Long> attPersonIds, Date fromDate, Date toDate) {
        Set<Long> personIds = StoreRows.toIds(attPersonIds);
        Range range = new Range(personIds, fromDate, toDate);
        Map<Long, Map<Long, TimeSeqBo<Employee>>> employees = range.byPerson("hrpi_employee", this::employee);
        Map<Long, Map<Long, TimeSeqBo<PerTsProp>>> perTsProps = range.byPerson("hrpi_pertsprop", PerTsProp::new);
        Map<Long, Map<Long, TimeSeqBo<EmpEntRel>>> empEntRels = range.byPerson("hrpi_empentrel", EmpEntRel::new);
        Map<Long, Map<Long, TimeSeqBo<TrialPeriod>>> trialPeriods = range.byPerson("hrpi_trialperiod", this::trialPeriod);
        Map<Long, Map<Long, TimeSeqBo<ContrWorkLoc>>> workLocs = range.byPerson("hrpi_contrworkloc", this::contrWorkLoc);
        Map<Long, Map<Long, TimeSeqBo<EmpJobRel>>> empJobRels = range.byPerson("hrpi_empjobrel", this::empJobRel);
        Map<Long, Map<Long, TimeSeqBo<CmpEmp>>> cmpEmps = range.byPerson("hrpi_cmpemp", this::cmpEmp);
        List<DynamicObject> assignmentRows = range.rows("hrpi_empposorgrel");
        Map<Long, PerNonTsProp> perNonTsProps = perNonTsProps(personIds);

        List<AttendPerson> people = new ArrayList<>();
        for (DynamicObject personRow : StoreRows.query("wtp_attendperson", "id", personIds, null, null, null, null)) {
            long attPersonId = personRow.getLong("id");
            Person person = new Person(attPersonId, personRow.getString("number"));
            person.setName(personRow.getString("name"));
            person.setHrCreate(personRow.getBoolean("ishrcreate"));
            AttendPerson attendPerson = new AttendPerson();
            attendPerson.setPerson(person);
            attendPerson.setPerNonTsProp(perNonTsProps.get(attPersonId));
            attendPerson.setEmployeeList(first(employees.get(attPersonId)));
            attendPerson.setPerTsPropList(first(perTsProps.get(attPersonId)));
            attendPerson.setEmpEntRelList(first(empEntRels.get(attPersonId)));
            attendPerson.setTrialPeriodList(first(trialPeriods.get(attPersonId)));
            attendPerson.setContrWorkLocList(first(workLocs.get(attPersonId)));
            attendPerson.setEmpJobRelMap(orEmpty(empJobRels.get(attPersonId)));
            attendPerson.setCmpEmpMap(orEmpty(cmpEmps.get(attPersonId)));
            attendPerson.setEmpPosOrgRelMap(assignments(assignmentRows, attPersonId));
            people.add(attendPerson);
        }

        Set<Long> adminOrgs = new TreeSet<>();
        Set<Long> companies = new TreeSet<>();
        Set<Long> positions = new TreeSet<>();
        Set<Long> jobs = new TreeSet<>();
        for (DynamicObject row : assignmentRows) {
            addId(adminOrgs, row, "adminorg");
            addId(companies, row, "company");
            addId(positions, row, "position");
            addId(jobs, row, "job");
        }
        AttendPersonHisResult result = new AttendPersonHisResult();
        result.setAttendPeople(people);
        result.setAdminOrgMap(range.byBoid("haos_adminorghr", adminOrgs, AdminOrg::new));
        result.setCompanyMap(range.byBoid("haos_adminorghr", companies, Company::new));
        result.setPositionMap(range.byBoid("hbpm_positionhr", positions, Position::new));
        result.setJobMap(range.byBoid("hbjm_jobhr", jobs, Job::new));
        return result;
    }

    private Employee employee(TimeSeqInfo info, DynamicObject row) {
        Employee employee = new Employee(info);
        employee.setEnterPrise(StoreRows.refId(row, "enterprise"));
        employee.setStartDate(row.getDate("startdate"));
        employee.setEndDate(row.getDate("enddate"));
        employee.setLaborRelType(StoreRows.refId(row, "laborreltype"));
        employee.setLastWorkDate(row.getDate("lastworkdate"));
        return employee;
    }

    private TrialPeriod trialPeriod(TimeSeqInfo info, DynamicObject row) {
        TrialPeriod trialPeriod = new TrialPeriod(info);
        trialPeriod.setRegularDate(row.getDate("regulardate"));
        return trialPeriod;
    }

    private ContrWorkLoc contrWorkLoc(TimeSeqInfo info, DynamicObject row) {
        ContrWorkLoc workLoc = new ContrWorkLoc(info);
        Long location = StoreRows.refId(row, "agreedlocation");
        workLoc.setAgreedLocation(location == null ? null : new AgreedLocation(location));
        return workLoc;
    }

    private EmpJobRel empJobRel(TimeSeqInfo info, DynamicObject row) {
        EmpJobRel rel = new EmpJobRel(info);
        rel.setStartDate(row.getDate("startdate"));
        rel.setEndDate(row.getDate("enddate"));
        rel.setJobLevel(StoreRows.refId(row, "joblevel"));
        rel.setJobGrade(StoreRows.refId(row, "jobgrade"));
        rel.setJob(StoreRows.refId(row, "job"));
        rel.setCompany(StoreRows.refId(row, "company"));
        rel.setAdminOrg(StoreRows.refId(row, "adminorg"));
        rel.setPosition(StoreRows.refId(row, "position"));
        rel.setJobLength(row.get("joblength") == null ? null : row.getBigDecimal("joblength"));
        rel.setJobClass(StoreRows.refId(row, "jobclass"));
        rel.setJobFamily(StoreRows.refId(row, "jobfamily"));
        rel.setJobSeq(StoreRows.refId(row, "jobseq"));
        rel.setHrBu(StoreRows.refId(row, "hrbu"));
        return rel;
    }

    private CmpEmp cmpEmp(TimeSeqInfo info, DynamicObject row) {
        CmpEmp cmpEmp = new CmpEmp(info);
        cmpEmp.setManagingScope(StoreRows.refId(row, "managingscope"));
        cmpEmp.setStartDate(row.getDate("startdate"));
        cmpEmp.setSysEndDate(row.getDate("sysenddate"));
        return cmpEmp;
    }

    private static EmpPosOrgRel assignment(TimeSeqInfo info, DynamicObject row) {
        return EmpPosOrgRel.withTimeSeq(info)
                .cmpEmp(StoreRows.refId(row, "cmpemp"))
                .workplace(StoreRows.refId(row, "workplace"))
                .contractWorkplace(StoreRows.refId(row, "contractworkplace"))
                .startDate(row.getDate("startdate"))
                .sysEndDate(row.getDate("sysenddate"))
                .posType(StoreRows.refId(row, "postype"))
                .posStatus(StoreRows.refId(row, "posstatus"))
                .position(StoreRows.refId(row, "position"))
                .job(StoreRows.refId(row, "job"))
                .primary(row.getBoolean("isprimary"))
                .depEmp(StoreRows.refId(row, "depemp"))
                .company(StoreRows.refId(row, "company"))
                .adminOrg(StoreRows.refId(row, "adminorg"))
                .build();
    }

    /**
     * CmpEmp boid to (assignment boid to its versions) for one person.
     */
    private static Map<Long, Map<Long, TimeSeqBo<EmpPosOrgRel>>> assignments(List<DynamicObject> rows, long attPersonId) {
        Map<Long, Map<Long, List<EmpPosOrgRel>>> grouped = new LinkedHashMap<>();
        for (DynamicObject row : rows) {
            if (row.getLong("attperson") != attPersonId) {
                continue;
            }
            grouped.computeIfAbsent(row.getLong("cmpemp"), key -> new LinkedHashMap<>())
                    .computeIfAbsent(boid(row), key -> new ArrayList<>())
                    .add(assignment(timeSeqInfo(row), row));
        }
        Map<Long, Map<Long, TimeSeqBo<EmpPosOrgRel>>> result = new LinkedHashMap<>();
        grouped.forEach((cmpEmp, byBoid) -> {
            Map<Long, TimeSeqBo<EmpPosOrgRel>> seqs = new LinkedHashMap<>();
            byBoid.forEach((boid, versions) -> seqs.put(boid, TimeSeqBo.ofMultiTimeSeq(versions)));
            result.put(cmpEmp, seqs);
        });
        return result;
    }

    private static Map<Long, PerNonTsProp> perNonTsProps(Set<Long> personIds) {
        Map<Long, PerNonTsProp> result = new HashMap<>(16);
        for (DynamicObject row : EntityStore.rows("hrpi_pernontsprop")) {
            long attPersonId = row.getLong("attperson");
            if (!personIds.contains(attPersonId) || result.containsKey(attPersonId)) {
                continue;
            }
            PerNonTsProp prop = new PerNonTsProp(row.getLong("id"), row.getString("number"));
            prop.setGender(StoreRows.refId(row, "gender"));
            prop.setBeginServiceDate(row.getDate("beginservicedate"));
            prop.setAge(row.get("age") == null ? null : row.getInt("age"));
            prop.setFolk(StoreRows.refId(row, "folk"));
            prop.setNationality(StoreRows.refId(row, "nationality"));
            result.put(attPersonId, prop);
        }
        return result;
    }

    private static void addId(Collection<Long> ids, DynamicObject row, String field) {
        Long id = StoreRows.refId(row, field);
        if (id != null) {
            ids.add(id);
        }
    }

    private static <T extends TimeSeqVersion> TimeSeqBo<T> first(Map<Long, TimeSeqBo<T>> seqs) {
        return seqs == null || seqs.isEmpty() ? null : seqs.values().iterator().next();
    }

    private static <V> Map<Long, V> orEmpty(Map<Long, V> map) {
        return map == null ? new LinkedHashMap<>() : map;
    }

    private static long boid(DynamicObject row) {
        long boid = row.getLong("boid");
        return boid == 0L ? row.getLong("id") : boid;
    }

    private static TimeSeqInfo timeSeqInfo(DynamicObject row) {
        return TimeSeqInfoImpl.with()
                .id(row.getLong("id"))
                .bid(boid(row))
                .number(row.get("number") == null ? null : row.getString("number"))
                .bsed(WTCDateUtils.toLocalDate(row.getDate("bsed")))
                .blsed(WTCDateUtils.toLocalDate(row.getDate("bsled")))
                .build();
    }

    /** Builds a model version from its time-sequence info and row. */
    private interface VersionMaker<T> {
        T make(TimeSeqInfo info, DynamicObject row);
    }

    /** The persons and days asked for. */
    private static final class Range {

        private final Set<Long> personIds;
        private final Date from;
        private final Date to;

        Range(Set<Long> personIds, Date from, Date to) {
            this.personIds = personIds;
            this.from = from;
            this.to = to;
        }

        List<DynamicObject> rows(String entity) {
            List<DynamicObject> rows = StoreRows.query(entity, "attperson", personIds, "bsed", "bsled", from, to);
            StoreRows.sort(rows, "attperson");
            return rows;
        }

        /**
         * Person id to (boid to versions) of the person-side entity.
         */
        <T extends TimeSeqVersion> Map<Long, Map<Long, TimeSeqBo<T>>> byPerson(
                String entity, VersionMaker<T> maker) {
            Map<Long, Map<Long, List<T>>> grouped = new LinkedHashMap<>();
            for (DynamicObject row : rows(entity)) {
                grouped.computeIfAbsent(row.getLong("attperson"), key -> new LinkedHashMap<>())
                        .computeIfAbsent(boid(row), key -> new ArrayList<>())
                        .add(maker.make(timeSeqInfo(row), row));
            }
            Map<Long, Map<Long, TimeSeqBo<T>>> result = new LinkedHashMap<>();
            grouped.forEach((person, byBoid) -> {
                Map<Long, TimeSeqBo<T>> seqs = new LinkedHashMap<>();
                byBoid.forEach((boid, versions) -> seqs.put(boid, TimeSeqBo.ofMultiTimeSeq(versions)));
                result.put(person, seqs);
            });
            return result;
        }

        <T extends TimeSeqVersion> Map<Long, Map<Long, TimeSeqBo<T>>> byPerson(
                String entity, Function<TimeSeqInfo, T> maker) {
            return byPerson(entity, (VersionMaker<T>) (info, row) -> maker.apply(info));
        }

        /**
         * Boid to versions of the organization entity, for the boids given.
         */
        <T extends TimeSeqVersion> Map<Long, TimeSeqBo<T>> byBoid(
                String entity, Set<Long> boids, Function<TimeSeqInfo, T> maker) {
            Map<Long, List<T>> grouped = new LinkedHashMap<>();
            if (!boids.isEmpty()) {
                List<DynamicObject> rows = StoreRows.query(entity, "boid", boids, "bsed", "bsled", from, to);
                StoreRows.sort(rows, "boid");
                for (DynamicObject row : rows) {
                    grouped.computeIfAbsent(boid(row), key -> new ArrayList<>()).add(maker.apply(timeSeqInfo(row)));
                }
            }
            Map<Long, TimeSeqBo<T>> result = new HashMap<>(16);
            grouped.forEach((boid, versions) -> result.put(boid, TimeSeqBo.ofMultiTimeSeq(versions)));
            return result;
        }
    }
}
