/*
 * Holds one attendance-record adjustment, which is built once through a fluent Builder and then
 * read only through getters. with() creates an empty instance and wraps it in a new Builder. Each
 * Builder method writes one field straight into that instance and returns the same Builder.
 * build() hands the instance over and detaches it. The class has no setters of its own, so after
 * build() its values can no longer change through this API.
 */
package kd.wtc.wtes.business.model.attrecordadjust;

import java.time.LocalDate;
import java.util.Date;

/**
 * @description 矫正项DTO
 */
public class AttRecordAdjust {
    private long attPersonId;
    private String trimType;
    private LocalDate calculateDate;
    private long itemId;//补差项
    private long bemoveItemId;//被移除项
    private String itemUnit;
    private int value;
    private long attfileId;
    private long adjustTrimId;
    private Date createTime;
    private long modifier;
    private Date modifyTime;

    /**
     * Protected, so code outside the package that is not a subclass must go through with(). Every
     * field starts at its default: 0 for the long and int fields and null for the rest.
     */
    protected AttRecordAdjust() {

    }

    /**
     * Each call makes a fresh instance, so two builders never share one object.
     */
    public static Builder with() {
        return new Builder(new AttRecordAdjust());
    }


    /**
     * The field methods may be called in any order, and calling one twice keeps the last value.
     * build() must come last.
     */
    public static class Builder {
        protected AttRecordAdjust attrecordAdjust;

        protected Builder(AttRecordAdjust attrecordAdjust) {
            this.attrecordAdjust = attrecordAdjust;
        }

        public AttRecordAdjust.Builder adjustTrimId(long adjustTrimId) {
            this.attrecordAdjust.adjustTrimId = adjustTrimId;
            return this;
        }

        public AttRecordAdjust.Builder attPersonId(long attPersonId) {
            this.attrecordAdjust.attPersonId = attPersonId;
            return this;
        }

        public AttRecordAdjust.Builder trimType(String trimType) {
            this.attrecordAdjust.trimType = trimType;
            return this;
        }

        public AttRecordAdjust.Builder calculateDate(LocalDate calculateDate) {
            this.attrecordAdjust.calculateDate = calculateDate;
            return this;
        }

        public AttRecordAdjust.Builder createTime(Date createTime) {
            this.attrecordAdjust.createTime = createTime;
            return this;
        }

        public AttRecordAdjust.Builder itemId(long itemId) {
            this.attrecordAdjust.itemId = itemId;
            return this;
        }

        public AttRecordAdjust.Builder bemoveItemId(long bemoveItemId) {
            this.attrecordAdjust.bemoveItemId = bemoveItemId;
            return this;
        }

        public AttRecordAdjust.Builder itemUnit(String itemUnit) {
            this.attrecordAdjust.itemUnit = itemUnit;
            return this;
        }

        public AttRecordAdjust.Builder value(int value) {
            this.attrecordAdjust.value = value;
            return this;
        }

        public AttRecordAdjust.Builder attfileId(long attfileId) {
            this.attrecordAdjust.attfileId = attfileId;
            return this;
        }

        /**
         * Returns the instance and nulls the reference. After that, a second build() returns null
         * and any field method throws NullPointerException. Fields that were never set keep their
         * defaults.
         */
        public AttRecordAdjust build() {
            AttRecordAdjust tmp = this.attrecordAdjust;
            this.attrecordAdjust = null;
            return tmp;
        }

        public AttRecordAdjust.Builder modifyTime(Date modifyTime) {
            this.attrecordAdjust.modifyTime = modifyTime;
            return this;
        }

        public AttRecordAdjust.Builder modifier(long modifier) {
            this.attrecordAdjust.modifier = modifier;
            return this;
        }
    }

    public long getAdjustTrimId() {
        return adjustTrimId;
    }

    public long getAttPersonId() {
        return attPersonId;
    }

    public String getTrimType() {
        return trimType;
    }

    public LocalDate getCalculateDate() {
        return calculateDate;
    }

    public long getItemId() {
        return itemId;
    }

    public long getBemoveItemId() {
        return bemoveItemId;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public long getAttfileId() {
        return attfileId;
    }

    public int getValue() {
        return value;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public long getModifier() {
        return modifier;
    }
}
