/*
 * Serializable holder that carries one condition rule as its raw expression string, the logic type
 * joining its parts, a list of expression types and a list of condition entries. Each setter
 * stores the given reference as is and each getter returns that same reference, with no copying or
 * checks, so all four fields stay null until they are set.
 */
package kd.wtc.wtes.business.model.access;

import java.io.Serializable;
import java.util.List;

/**
 * 条件规则及表达式的封装
 */
public class AccessDto implements Serializable {
    /**
     * Fixed serialization id; changing it stops previously serialized instances from being read
     * back.
     */
    private static final long serialVersionUID = 7456740337203357977L;

    //自定义规则的表达式
    private String conditionExpressStr;

    //表达式内关系冠词逻辑
    private String conditionExpressType;

    //放置表达式类型
    private List<ExpressType> conditionExpressList;

    //条件规则实体集合
    private List<ConditionDto> conditionList;

    public String getConditionExpressStr() {
        return conditionExpressStr;
    }

    public void setConditionExpressStr(String conditionExpressStr) {
        this.conditionExpressStr = conditionExpressStr;
    }

    public List<ConditionDto> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<ConditionDto> conditionList) {
        this.conditionList = conditionList;
    }

    public String getConditionExpressType() {
        return conditionExpressType;
    }

    public void setConditionExpressType(String conditionExpressType) {
        this.conditionExpressType = conditionExpressType;
    }

    public List<ExpressType> getConditionExpressList() {
        return conditionExpressList;
    }

    public void setConditionExpressList(List<ExpressType> conditionExpressList) {
        this.conditionExpressList = conditionExpressList;
    }
}
