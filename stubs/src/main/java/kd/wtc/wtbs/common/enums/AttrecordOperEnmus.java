// Stand-in for the base module's yes/no flag of attendance record operations (frozen, lock, ...).
package kd.wtc.wtbs.common.enums;

public enum AttrecordOperEnmus {

    YES("1"),
    NO("0");

    private final String number;

    AttrecordOperEnmus(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
