/*
 * Serializable type with no fields or behaviour beyond its serialVersionUID.
 */
package kd.wtc.wtes.business.model.access;

import java.io.Serializable;

/**
 * 表达式类型：条件表达式中一个条件名与其所用关系的对应。核算不读取其内容。
 */
public class ExpressType implements Serializable {

    private static final long serialVersionUID = 5514935466785062315L;
}
