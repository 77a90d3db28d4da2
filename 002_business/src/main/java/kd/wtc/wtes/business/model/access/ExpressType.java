package kd.wtc.wtes.business.model.access;

import java.io.Serializable;

/**
 * 表达式类型：条件表达式中一个条件名与其所用关系的对应。
 */
public class ExpressType implements Serializable {

    private static final long serialVersionUID = 5514935466785062315L;

    /**
     * 条件名
     */
    private String name;

    /**
     * 表达式类型
     */
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
