/*
 * Checks AbstractTieRunner's state transitions through a test subclass that records every state
 * change and alarm. One runner fails in doRun and must end in ERROR with one alarm and the cause
 * in its report remark; a later terminate call must leave that state alone. The other runner asks
 * to terminate during doRun and must pass through TERMINATING to TERMINATED, even though afterRun
 * then throws.
 */
package kd.wtc.wtes.business.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.exception.ErrorCode;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;

/**
 * The run states of an engine or line runner: a finished state never changes, and a terminate
 * request ends the run TERMINATED, never SUCCESS.
 */
class TieRunnerStateTest {

    @Test
    void finishedStateStaysAndTerminateRequestEndsTerminated() throws InterruptedException {
        Runner failing = new Runner(false);
        failing.setReportNode(new ReportNode("line"));
        failing.runOnThread();
        // Called after the run has ended. The change list checked next shows that it added no
        // transition.
        failing.terminate();
        assertEquals(TieState.ERROR, failing.getState());
        assertEquals(Arrays.asList("NEW>INIT", "INIT>RUNNING", "RUNNING>ERROR"), failing.changes);
        assertTrue(failing.alarms.size() == 1 && failing.alarms.get(0).startsWith("ERROR "), failing.alarms.toString());
        // The remark carries the message of the cause wrapped in the TieException that doRun
        // throws.
        assertTrue(failing.getReportNode().getRemark().contains("no roster"), failing.getReportNode().getRemark());

        // terminate asked during the run; afterwards an Error escaping afterRun reaches the
        // thread's handler, whose ERROR must not replace the finished TERMINATED.
        Runner terminated = new Runner(true);
        terminated.runOnThread();
        assertEquals(TieState.TERMINATED, terminated.getState());
        assertEquals(Arrays.asList("NEW>INIT", "INIT>RUNNING", "RUNNING>TERMINATING", "TERMINATING>TERMINATED"),
                terminated.changes);
    }

    private static class Runner extends AbstractTieRunner {
        private final boolean terminateInRun;
        /**
         * Both lists are filled on the runner thread and read on the test thread after join, which
         * makes the writes visible.
         */
        private final List<String> changes = new ArrayList<>();
        private final List<String> alarms = new ArrayList<>();

        Runner(boolean terminateInRun) {
            this.terminateInRun = terminateInRun;
        }

        void runOnThread() throws InterruptedException {
            Thread thread = new Thread(this);
            thread.start();
            // Joining waits for the run to end, so the assertions see the final state. An error
            // thrown on that thread does not fail the test by itself, which is why the test checks
            // the state and change list instead.
            thread.join();
        }

        @Override
        protected void doRun() throws TieException {
            if (terminateInRun) {
                // The run finishes its work normally after the request.
                terminate();
                return;
            }
            throw new TieException(new IllegalStateException("no roster"), new ErrorCode("B01003", "chain failed"));
        }

        @Override
        protected void afterRun() {
            if (terminateInRun) {
                throw new AssertionError("after run");
            }
        }

        @Override
        protected String getRunnerTag() {
            return "line-1001";
        }

        @Override
        protected void stateChanged(TieState oldState, TieState newState) {
            changes.add(oldState + ">" + newState);
        }

        @Override
        public void alarm(TieMsgLevel msgLevel, String msg) {
            alarms.add(msgLevel + " " + msg);
        }
    }
}
