/*
 * The constants are declared from lowest to highest level, so their ordinal order follows
 * severity.
 */
package kd.wtc.wtes.business.core;

/**
 * 计算消息级别，由低到高
 */
public enum TieMsgLevel {
    INFO,
    WARNING,
    ERROR
}
