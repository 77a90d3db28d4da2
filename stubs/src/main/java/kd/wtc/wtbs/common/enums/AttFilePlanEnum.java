// Stand-in for the base module's kinds of plan assigned to attendance files.
package kd.wtc.wtbs.common.enums;

/**
 * sign: the schedule kind key; entityNumber: the plan entity; entityId: the field of a schedule
 * row that holds the plan id; entityEntry: the plan entry collection on an attendance file row;
 * defaultPlanId: the plan a file without its own uses (0 is none).
 */
public enum AttFilePlanEnum {

    /** Vacation plan. */
    VP("vp", "wtp_vacationplan", "vacationplan.id", "vpentry", 0L),
    /** Increase/decrease plan. */
    IDP("idp", "wtp_incdecplan", "incdecplan.id", "idpentry", 0L),
    /** Exception scheme. */
    EXS("exs", "wtp_exscheme", "exscheme.id", "exsentry", 0L),
    /** Attendance plan. */
    ATT("att", "wtp_attendplan", "attendplan.id", "attentry", 0L);

    private final String sign;
    private final String entityNumber;
    private final String entityId;
    private final String entityEntry;
    private final long defaultPlanId;

    AttFilePlanEnum(String sign, String entityNumber, String entityId, String entityEntry, long defaultPlanId) {
        this.sign = sign;
        this.entityNumber = entityNumber;
        this.entityId = entityId;
        this.entityEntry = entityEntry;
        this.defaultPlanId = defaultPlanId;
    }

    public String getSign() {
        return sign;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityEntry() {
        return entityEntry;
    }

    public long getDefaultPlanId() {
        return defaultPlanId;
    }
}
