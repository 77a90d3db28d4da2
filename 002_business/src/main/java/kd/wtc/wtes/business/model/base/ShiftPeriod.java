/*
 * Plain entity that carries only an id and a number through the IEntity interface; its setters
 * return the same object so both can be chained in one expression.
 */
package kd.wtc.wtes.business.model.base;

import kd.wtc.wtbs.business.IEntity;

/**
 * 时段
 */
public class ShiftPeriod implements IEntity {

    private long id;

    private String number;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getNumber() {
        return this.number;
    }

    public ShiftPeriod setId(long id) {
        this.id = id;
        return this;
    }

    public ShiftPeriod setNumber(String number) {
        this.number = number;
        return this;
    }
}
