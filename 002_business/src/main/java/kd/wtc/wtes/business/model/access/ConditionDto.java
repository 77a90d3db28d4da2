/*
 * Serializable bean for one named condition of a rule expression: the name it goes by, the
 * parameter path it reads, that parameter's type, the comparison operator and the value to
 * compare. It has only plain getters and setters and a toString that lists all five fields quoted,
 * so it checks nothing on its own.
 */
package kd.wtc.wtes.business.model.access;

import java.io.Serializable;

/**
 * 条件项：表达式中的一个命名条件，如 a = (bucket.wtte_buckettime.punchcardtag == 1010_S)。
 */
public class ConditionDto implements Serializable {

    /**
     * The fixed serialVersionUID keeps stored instances readable while the field set stays the
     * same.
     */
    private static final long serialVersionUID = -3626707785003839157L;

    /**
     * 条件名，即条件表达式中引用的变量名
     */
    private String name;

    /**
     * 参数路径，如 bucket.wtte_buckettime.punchcardtag
     */
    private String param;

    /**
     * 参数类型，如 dynamicObject
     */
    private String paramType;

    /**
     * 比较符：==、!=、in、not_in 等
     */
    private String operators;

    /**
     * 比较值，多值时以逗号分隔
     */
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside its quotes, for example name='null'.
        return "ConditionDto{" + "name='" + name + '\'' + ", param='" + param + '\'' + ", paramType='" + paramType
                + '\'' + ", operators='" + operators + '\'' + ", value='" + value + '\'' + '}';
    }
}
