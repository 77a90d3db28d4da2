// Stand-in for the base module's date type model (a wtbd_datetype row: id, number, date attribute).
package kd.wtc.wtbs.common.model.common;

import java.io.Serializable;

import kd.wtc.wtbs.common.enums.DateAttribute;

public class DateType implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String number;
    private DateAttribute dateAttribute;

    public DateType() {
    }

    public static DateType of(long id, String number, DateAttribute dateAttribute) {
        DateType dateType = new DateType();
        dateType.id = id;
        dateType.number = number;
        dateType.dateAttribute = dateAttribute;
        return dateType;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public DateAttribute getDateAttribute() {
        return dateAttribute;
    }

    @Override
    public String toString() {
        return "DateType{id=" + id + ", number=" + number + ", dateAttribute=" + dateAttribute + '}';
    }
}
