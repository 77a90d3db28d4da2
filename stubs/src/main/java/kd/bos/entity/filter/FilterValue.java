// Stand-in for the host platform's filter value (one value of a filter row).
package kd.bos.entity.filter;

public class FilterValue {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
