/*
 * A checked exception that carries only a message. The filter and evaluator calls declare it.
 */
package kd.wtc.wtes.business.core.chain;

/**
 * 计算执行异常：执行器收到后放弃本次执行并标记为排除
 */
public class TieExecutionException extends Exception {

    private static final long serialVersionUID = -4471587219462285716L;

    public TieExecutionException(String message) {
        super(message);
    }
}
