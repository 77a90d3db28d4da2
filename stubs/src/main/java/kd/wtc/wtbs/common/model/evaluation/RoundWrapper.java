// Stand-in for the base module's rounding rule (a wtbd_roundrule row with its entries).
package kd.wtc.wtbs.common.model.evaluation;

import java.io.Serializable;
import java.util.List;

public class RoundWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private List<Round> roundList;

    public void setId(long id) {
        this.id = id;
    }

    public List<Round> getRoundList() {
        return roundList;
    }

    public void setRoundList(List<Round> roundList) {
        this.roundList = roundList;
    }

    @Override
    public String toString() {
        return "RoundWrapper{id=" + id + ", roundList=" + roundList + '}';
    }
}
