/*
 * Runs parameter initializers and then one tie line per subject, one at a time on the calling
 * thread. Each loop records the item it is working on in a volatile field, so the terminate
 * methods, when called from another thread, stop only that item. checkInterrupt before each item
 * is where an interrupt ends a loop. Unlike the concurrent engine, every line gets a report node,
 * with no enable check and no line limit.
 */
package kd.wtc.wtes.business.core.engine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieException;
import kd.wtc.wtes.business.core.TieTerminable;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;

/**
 * 串行核算引擎
 *
 * @see TieEngine
 */
public class TieEngineSerialized<T extends ITieDataNode<T>> extends AbstractTieEngine<T> {

    private volatile TieLine<T> currentLine;
    private volatile TieParamInitializer currentInitializer;

    public TieEngineSerialized() {
        super();
    }

    @Override
    protected Map<String, Object> loadInitParams(List<TieParamInitializer> initialises, InitParamRequest initRequest)
            throws TieException, InterruptedException {
        Map<String, Object> params = new HashMap<>(initialises.size());
        for (TieParamInitializer initializer : initialises) {
            checkInterrupt();
            InitParamResult initResult = null;
            // Set before init so terminateRunningInitializer reaches the initializer that is
            // running. It is never cleared, so after the loop it still points at the last
            // initializer.
            currentInitializer = initializer;
            long startTime = System.nanoTime();
            long reportStartTime = System.currentTimeMillis();
            // The finally block writes the timing log and the report note even when init throws;
            // in that case initResult is still null when it is passed to the note.
            try {
                initResult = initializer.init(initRequest);
            } finally {
                if (log.isDebugEnabled()) {
                    long elapsed = System.nanoTime() - startTime;
                    log.debug("#TIE# [Initializer {}] [Tag {}] [Elapsed {}] #TIE#", initializer.getClass().getName(), initializer.category(), elapsed);
                }
                generalInitDetailReportNote(initializer, initResult, reportStartTime);
            }
            if (log.isDebugEnabled()) {
                log.debug("Initializer[{}] loaded params:{}", initializer.category(), initResult);
            }
            // A null result adds nothing to the params and raises no alarm.
            if (null != initResult && initResult.hasParams()) {
                params.put(initializer.category(), initResult.getInitData());
            }
            if (null != initResult && initResult.hasMessage()) {
                exporter.alarm(initResult.getMessage());
            }
        }
        return params;
    }

    @Override
    protected void terminateRunningInitializer() {
        // Copying to a local reads the volatile field once. Initializers that do not implement
        // TieTerminable cannot be stopped and are left to finish.
        final TieParamInitializer currentInitializer = this.currentInitializer;
        if (currentInitializer instanceof TieTerminable) {
            ((TieTerminable) currentInitializer).terminate();
        }
    }

    @Override
    protected void doRun() throws TieException, InterruptedException {
        log.info("TieEngineSerialized_run");
        // 获取所有人员入参
        List<AttSubject> attSubjects = getAttSubjects();
        int size = attSubjects.size();
        int finishLine = 0;
        for (AttSubject attSubject : attSubjects) {
            checkInterrupt();
            // Assigned before run() so terminateRunningLines can reach the line while it is
            // running.
            currentLine = makeLine(attSubject);
            ReportNode pipeNode = generalPipeReportNode(attSubject);
            currentLine.setReportNode(pipeNode);
            currentLine.run();
            donePipeReportNode(pipeNode, currentLine);
            // A line that is neither error nor success is counted for progress but is not
            // exported.
            if (currentLine.isError()) {
                exporter.errorOneLine(attSubject);
            } else if (currentLine.isSuccess()) {
                exporter.finishOneLine(attSubject);
            }
            finishLine++;
            reportProcess(size, finishLine);
        }
        log.info("TieEngineSerialized_end");
    }

    @Override
    protected void terminateRunningLines() {
        // Null until the first line has been made, so a terminate call before that does nothing.
        final TieLine<T> currentLine = this.currentLine;
        if (currentLine != null) {
            currentLine.terminate();
        }
    }

}
