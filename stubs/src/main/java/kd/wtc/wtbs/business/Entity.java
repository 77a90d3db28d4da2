// Stand-in for the base module's plain entity (id and number).
package kd.wtc.wtbs.business;

import java.io.Serializable;

public class Entity implements IEntity, Serializable {

    private static final long serialVersionUID = 1L;

    protected long id;

    protected String number;

    public Entity() {
    }

    public Entity(long id, String number) {
        this.id = id;
        this.number = number;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + getId() + ", number='" + getNumber() + "'}";
    }
}
