/*
 * Immutable pair of a leave type's id and number; only the id has a getter, and the number is
 * shown only by toString.
 */
package kd.wtc.wtes.business.model.rlva;

import java.io.Serializable;

/**
 * 休假规则适用的休假类型。
 */
public class VaTypeConfig implements Serializable {

    private static final long serialVersionUID = 2606414738307315604L;

    private final long id;

    private final String number;

    public VaTypeConfig(long id, String number) {
        this.id = id;
        this.number = number;
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "VaTypeConfig{" + "id=" + id + ", number='" + number + '\'' + '}';
    }
}
