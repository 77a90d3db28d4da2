/*
 * Runs one engine task as a Runnable through a fixed sequence: beforeRun, init, validate, doRun,
 * then afterRun, with subclasses supplying doRun, the runner tag and the state-change hook. The
 * shared volatile state only moves forward through syncChange, which accepts a new state only when
 * TieState.isAfter places it after the current one, and each accepted change is passed to the
 * subclass hook. terminate() from another thread sets TERMINATING, which checkInterrupt turns into
 * a TieInterruptingException at the next check. Each failure type is mapped to a final state, and
 * its message is written to the report node remark and raised as an ERROR alarm.
 */
package kd.wtc.wtes.business.core;

import java.util.concurrent.CancellationException;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDException;
import kd.bos.instance.Instance;
import kd.bos.logging.Log;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.log.TieLogFactory;
import kd.wtc.wtes.common.lang.WtesException;

/**
 * TIE执行抽象类.
 */
public abstract class AbstractTieRunner implements TieStateful, TieTerminable, Runnable, TieAlarm {

    /**
     * Cap on the characters of an exception message that getAlarmMessage copies into an alarm.
     */
    private static final int MAX_EXPORT_SIZE = 150;
    /**
     * Cut-off index in getStackTraceMessage; since the check comes after the append, frames 0
     * through 21 (22 frames) are written.
     */
    private static final int MAX_EXPORT_LINE = 20;
    /**
     * Volatile so getState and checkInterrupt on other threads see the latest value; writes go
     * only through syncChange under stateChangeMonitor.
     */
    private volatile TieState state = TieState.NEW;
    private final Object stateChangeMonitor = new Object();
    protected final Log log = TieLogFactory.getLog(this.getClass());
    /**
     * 记录当前Runner的报告节点
     **/
    protected ReportNode reportNode;
    
    /**
     * Last composed error text, set only by setReportExceptionStr, so after a successful run it
     * stays unset and the finally block writes no remark.
     */
    private String exceptionStr;

    /**
     * Context supplied by the caller and installed on the worker thread at the start of run; when
     * null, the thread's own context is left as it is.
     */
    private RequestContext requestContext;

    /**
     * 捕获线程异常
     */
    private void caughtException() {
        // Covers only throwables that escape run, such as Errors, which the catch blocks below do
        // not catch; it logs them and tries to move the state to ERROR.
        Thread.currentThread().setUncaughtExceptionHandler((t, throwable) -> {
            log.error("[TIE] InstanceId: %s, TieEngineTag: %s error", Instance.getInstanceId(), getRunnerTag(), throwable);
            try {
                stateChanged(TieState.ERROR);
            } catch (Exception e) {
                log.error("[TIE] InstanceId: %s, TieEngineTag: %s, state could not changed to error", Instance.getInstanceId(), getRunnerTag(), e);
            }
        });
    }

    @Override
    public void run() {
        // copy requestContext to share object.
        if (requestContext != null) {
            // Done first so every hook below runs with the submitting request's context.
            RequestContext.copyAndSet(requestContext);
        }
        caughtException();
        // Each state step calls checkInterrupt first, so an interrupt or terminate() between
        // phases stops the run before the next phase starts.
        try {
            beforeRun();
            // 线程检查
            checkAndSetState(TieState.INIT);
            // 参数初始化
            init();
            // 约束校验
            validate();
            // 运行
            checkAndSetState(TieState.RUNNING);
            doRun();
            // 执行成功
            checkAndSetState(TieState.SUCCESS);
        } catch (TieInterruptingException e) {
            // 业务主动出错或异常
            setReportExceptionStr(ResManager.loadKDString("系统主动检测到终止:", "AbstractTieRunner_0", "wtc-wtes-business", new Object[0]), e, true);
            // TieInterruptingException extends TieException, so this catch must stay before the
            // TieException one, or a termination would be reported as an error.
            stateChanged(TieState.TERMINATED);
        } catch (InterruptedException e) {
            setReportExceptionStr(ResManager.loadKDString("线程检查中断被终止:", "AbstractTieRunner_1", "wtc-wtes-business", new Object[0]), e, false);
            // A thread interrupt passes through TERMINATING before TERMINATED, so the subclass
            // hook sees the same path as after a terminate() call.
            stateChanged(TieState.TERMINATING);
            stateChanged(TieState.TERMINATED);
        } catch (CancellationException e) {
            setReportExceptionStr(ResManager.loadKDString("任务检查中断被取消:", "AbstractTieRunner_2", "wtc-wtes-business", new Object[0]), e, false);
            stateChanged(TieState.TERMINATED);
        } catch (TieException e) {
            // Only the cause goes into the remark; when the cause is null the remark is just the
            // prefix and the alarm holds only the prefix.
            setReportExceptionStr(ResManager.loadKDString("任务发生错误终止:", "AbstractTieRunner_3", "wtc-wtes-business", new Object[0]), e.getCause(), true);
            // 计算出错
            stateChanged(TieState.ERROR);
        }  catch (KDException e) {
            setReportExceptionStr(ResManager.loadKDString("任务发生错误终止:", "AbstractTieRunner_3", "wtc-wtes-business", new Object[0]), e, true);
            // 计算出错
            stateChanged(TieState.ERROR);
        } catch (Exception e) {
            setReportExceptionStr(ResManager.loadKDString("意外错误终止:", "AbstractTieRunner_4", "wtc-wtes-business", new Object[0]), e, true);
            stateChanged(TieState.ERROR);
        } finally {
            if (HRStringUtils.isNotEmpty(exceptionStr) && null != reportNode) {
                // 写入报告节点错误信息
                reportNode.setRemark(exceptionStr);
            }

            try {
                // Runs on every path, and its failures are only logged, so they never change the
                // final state.
                afterRun();
            } catch (Exception e) {
                log.error("TieEngine after run error", e);
            }
        }
    }

    /**
     * 检查中断并更新状态
     * @param state 新状态
     */
    private void checkAndSetState(TieState state) throws TieInterruptingException, InterruptedException {
        // The interrupt check comes before the update so a stopped task never enters the next
        // state.
        checkInterrupt();
        stateChanged(state);
    }

    /**
     * 方法体执行前
     * 线程参数在创建时就确认，不在该方法
     * 需要在此时确认好的外部数据（如：数据约束）
     */
    protected void beforeRun() throws TieException, InterruptedException {}

    /**
     * 加载数据（初始化的参数只能在初始化方法中可见）
     *
     * @throws TieException 执行出错
     */
    protected void init() throws TieException, InterruptedException {}

    /**
     * 系统业务执行
     *
     * @throws TieException         执行出错
     * @throws InterruptedException 任务主动取消时，抛退出
     */
    protected abstract void doRun() throws TieException, InterruptedException;

    /**
     * 方法体执行后
     */
    protected void afterRun() {}

    /**
     * 参数加载成功之后可进行校验
     */
    protected void validate() throws WtesException {}

    @Override
    public void terminate() {
        // Only records the request; work stops when the running thread next reaches
        // checkInterrupt.
        stateChanged(TieState.TERMINATING);
    }

    @Override
    public TieState getState() {
        return state;
    }

    private void stateChanged(TieState state) {
        TieState oldState;
        // syncChange returns null for a rejected change, so the hook fires only for real
        // transitions, and outside the lock.
        if ((oldState = syncChange(state)) != null) {
            stateChanged(oldState, state);
        }
    }

    protected abstract String getRunnerTag();

    private TieState syncChange(TieState state) {
        synchronized (stateChangeMonitor) {
            // Forward-only: a state that isAfter does not rank after the current one is ignored,
            // so a later call cannot move the state back.
            if (state.isAfter(this.state)) {
                TieState oldState = this.state;
                this.state = state;
                return oldState;
            }
            return null;
        }
    }

    /**
     * 抽象类中状态变化
     * @param oldState 老状态
     * @param newState 新状态
     */
    protected abstract void stateChanged(TieState oldState, TieState newState);

    protected final void checkInterrupt() throws TieInterruptingException, InterruptedException {
        if (Thread.currentThread().isInterrupted()) {
            // The interrupt flag is tested first, so it wins over a pending terminate();
            // isInterrupted does not clear the flag.
            throw new InterruptedException();
        }
        if (TieState.TERMINATING == state) {
            throw new TieInterruptingException();
        }
    }

    public void setRequestContext(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    public ReportNode getReportNode() {
        return reportNode;
    }

    public void setReportNode(ReportNode reportNode) {
        this.reportNode = reportNode;
    }

    private String getStackTraceMessage(Throwable exception) {
        if (exception == null) {
            return "";
        }
        // 记录异常具体信息
        log.error("AbstractTieRunner.run error message:", exception);
        // Builds the message, a colon, then up to 22 frames joined with no separator; a null
        // message appears as the text null.
        StackTraceElement[] traceArray = exception.getStackTrace();
        StringBuilder sb = new StringBuilder();
        sb.append(exception.getMessage());
        sb.append(':');
        // 组装输出内容
        if (null != traceArray) {
            for (int i=0; i<traceArray.length; i++) {
                // 限制输出行数，防止过长
                sb.append(traceArray[i]);
                if (i > MAX_EXPORT_LINE) {
                    break;
                }
            }
        }
        return sb.toString();
    }

    /**
     * 更新报告节点的执行错误信息
     *
     * @param preMark        消息前缀
     * @param exception      备注异常信息
     * @param stackFlag      是否记录StackTrace
     */
    private void setReportExceptionStr(String preMark, Throwable exception, boolean stackFlag) {
        // 记录当前异常信息
        log.error(preMark, exception);
        String exceptionRemark;
        if (stackFlag) {
            exceptionRemark = getStackTraceMessage(exception);
        } else {
            // Without stack traces only the message is kept; a null message becomes the text null
            // after the prefix.
            exceptionRemark = exception.getMessage();
        }
        exceptionStr = preMark + exceptionRemark;
        // Written here at once as well as again in the finally block of run.
        if (HRStringUtils.isNotEmpty(exceptionStr) && null != reportNode) {
            // 写入报告节点错误信息
            reportNode.setRemark(exceptionStr);
        }
        // The alarm uses the shorter getAlarmMessage text rather than the stack-trace remark.
        alarm(TieMsgLevel.ERROR, getAlarmMessage(preMark, exception));
    }

    /**
     * 生成报警信息
     *
     * @param exception 异常信息
     * @return 已经截断的字符串
     */
    private String getAlarmMessage(String preMark, Throwable exception) {
        if (exception == null) {
            return preMark;
        }
        // Example: a 400-character message contributes its first 150 characters; a null message
        // leaves only the prefix.
        return preMark + (null != exception.getMessage() ?
                exception.getMessage().substring(0, Math.min(MAX_EXPORT_SIZE,
                        exception.getMessage().length())) : "");
    }

}
