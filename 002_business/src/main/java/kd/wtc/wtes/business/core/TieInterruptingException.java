/*
 * Signals a termination request found by checkInterrupt; both constructors carry
 * ENGINE_TERMINATED, and AbstractTieRunner maps it to TERMINATED rather than ERROR.
 */
package kd.wtc.wtes.business.core;

/**
 * 当checkInterrupt发现任务处于终止中状态，便抛出该异常，并立即退出本次计算。
 */
public class TieInterruptingException extends TieException {

    private static final long serialVersionUID = 5450140108554650298L;

    public TieInterruptingException() {
        super(TieEngineErrorCodes.ENGINE_TERMINATED);
    }

    public TieInterruptingException(Throwable cause) {
        super(cause, TieEngineErrorCodes.ENGINE_TERMINATED);
    }
}
