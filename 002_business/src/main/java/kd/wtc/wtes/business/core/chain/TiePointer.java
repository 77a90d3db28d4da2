package kd.wtc.wtes.business.core.chain;

/**
 * 决策指针：子执行器执行后，组合执行器如何继续
 */
public enum TiePointer {
    /**
     * 收集结果后执行下一个
     */
    NEXT,
    /**
     * 不收集结果，继续执行下一个
     */
    CONTINUE,
    /**
     * 跳出，不再执行后续
     */
    BREAK,
    /**
     * 终止，结果排除
     */
    TERMINATE,
    /**
     * 出错
     */
    ERROR
}
