/*
 * Serializable holder for the condition items that a rule strategy returns.
 */
package kd.wtc.wtes.business.model.access;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 规则引擎策略的结果集：结果中的条件项（参数为业务规则时，值为规则id）。
 */
public class Result implements Serializable {

    private static final long serialVersionUID = -7090262196338426093L;

    /**
     * This stays null until it is set. The getter hides that by returning an immutable empty list,
     * so adding to that list throws.
     */
    private List<ConditionDto> resultList;

    /**
     * A result without conditions gives an empty list.
     */
    public List<ConditionDto> getResultList() {
        return resultList == null ? Collections.emptyList() : resultList;
    }

    public void setResultList(List<ConditionDto> resultList) {
        this.resultList = resultList;
    }
}
