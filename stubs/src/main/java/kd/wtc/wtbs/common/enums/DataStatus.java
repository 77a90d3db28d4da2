// Stand-in for the base module's bill status enum (the "status" field of base data rows).
package kd.wtc.wtbs.common.enums;

public enum DataStatus {

    /** Audited, the status the own code loads ("C"). */
    AUDIT("C");

    private final String code;

    DataStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
