// Stand-in for the base module's attendance item unit enum (the unit text attendance items store).
package kd.wtc.wtbs.common.enums;

public enum AttitemUnitEnum {

    DAY("day"),
    HOUR("hour"),
    MINUTE("minute"),
    SECOND("second");

    private final String unit;

    AttitemUnitEnum(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }
}
