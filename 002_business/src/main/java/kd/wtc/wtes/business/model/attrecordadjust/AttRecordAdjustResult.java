/*
 * Value for one applied adjustment, filled through Builder. with() creates an empty instance, the
 * fluent builder methods write straight into that instance, and build() hands it out.
 * valueTransBefore is the only field with a public setter, so it alone can change after build.
 * toString prints just the setting's trim id, not the whole setting.
 */
package kd.wtc.wtes.business.model.attrecordadjust;

import java.io.Serializable;

/**
 * 工时调整结果：一条调整设置作用于一个考勤项目后的前后值。
 */
public class AttRecordAdjustResult implements Serializable {

    /**
     * The fixed serialVersionUID keeps stored results readable while the fields stay the same.
     */
    private static final long serialVersionUID = -2375466061395958027L;

    /**
     * 所应用的调整设置
     */
    private AttRecordAdjust attRecordAdjust;

    /**
     * 调整前的值
     */
    private String valueStringBefore;

    /**
     * 调整后的值
     */
    private String valueStringAfter;

    /**
     * 移动时：移至项目的“前->后”值
     */
    private String valueTransBefore;

    /**
     * 移动时：本项目的“前->后”值
     */
    private String valueTransAfter;

    /**
     * The constructor is protected, so outside callers go through with(), while subclasses can
     * still create instances.
     */
    protected AttRecordAdjustResult() {
    }

    public static Builder with() {
        return new Builder(new AttRecordAdjustResult());
    }

    public AttRecordAdjust getAttRecordAdjust() {
        return attRecordAdjust;
    }

    public String getValueStringBefore() {
        return valueStringBefore;
    }

    public String getValueStringAfter() {
        return valueStringAfter;
    }

    public String getValueTransBefore() {
        return valueTransBefore;
    }

    /**
     * This is the only field writable after build. The others are set only through Builder.
     */
    public void setValueTransBefore(String valueTransBefore) {
        this.valueTransBefore = valueTransBefore;
    }

    public String getValueTransAfter() {
        return valueTransAfter;
    }

    @Override
    public String toString() {
        // A null setting prints adjustTrimId=null instead of throwing.
        return "AttRecordAdjustResult{" + "adjustTrimId="
                + (attRecordAdjust == null ? null : attRecordAdjust.getAdjustTrimId()) + ", valueStringBefore='"
                + valueStringBefore + '\'' + ", valueStringAfter='" + valueStringAfter + '\''
                + ", valueTransBefore='" + valueTransBefore + '\'' + ", valueTransAfter='" + valueTransAfter + '\''
                + '}';
    }

    /**
     * Setters write into the held result; build hands it out and drops the reference.
     */
    public static class Builder {

        /**
         * The field is protected so a subclass builder can reach the instance. It is null once
         * build has run.
         */
        protected AttRecordAdjustResult result;

        protected Builder(AttRecordAdjustResult result) {
            this.result = result;
        }

        public Builder attRecordAdjust(AttRecordAdjust attRecordAdjust) {
            result.attRecordAdjust = attRecordAdjust;
            return this;
        }

        public Builder valueStringBefore(String valueStringBefore) {
            result.valueStringBefore = valueStringBefore;
            return this;
        }

        public Builder valueStringAfter(String valueStringAfter) {
            result.valueStringAfter = valueStringAfter;
            return this;
        }

        public Builder valueTransBefore(String valueTransBefore) {
            result.valueTransBefore = valueTransBefore;
            return this;
        }

        public Builder valueTransAfter(String valueTransAfter) {
            result.valueTransAfter = valueTransAfter;
            return this;
        }

        /**
         * Once result is cleared, a second build returns null and any builder setter called
         * afterwards throws NullPointerException, so each builder yields one result.
         */
        public AttRecordAdjustResult build() {
            AttRecordAdjustResult tmp = result;
            result = null;
            return tmp;
        }
    }
}
