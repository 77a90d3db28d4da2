/*
 * Declares a calculation engine that is configured through setters before it runs as a Runnable,
 * reports state and accepts termination through TieStateful and TieTerminable, and afterwards
 * exposes its request, subjects, init params and last dates.
 */
package kd.wtc.wtes.business.core.engine;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import kd.bos.context.RequestContext;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.TieStateful;
import kd.wtc.wtes.business.core.TieTerminable;
import kd.wtc.wtes.business.core.chain.TieIdService;
import kd.wtc.wtes.business.core.chain.TieStepExecutorUnitFactory;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.TieDataNodeWrapper;
import kd.wtc.wtes.business.core.drouter.DataPackageRouterFactory;
import kd.wtc.wtes.business.core.exporter.ITieExporter;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.core.report.TieReportDao;
import kd.wtc.wtes.business.core.scheme.ITieSchemeService;
import kd.wtc.wtes.business.core.scheme.TieScheme;
import kd.wtc.wtes.business.core.validator.TieValidatorExecutor;

/**
 * description: calculation engine
 */
public interface TieEngine<T extends ITieDataNode<T>> extends TieStateful, TieTerminable, Runnable {

    void setRequest(TieRequest request);

    void setExporter(ITieExporter exporter);

    /**
     * Deprecated no-op: the scheme object is ignored, and the scheme service is passed through
     * setTieSchemeService instead.
     */
    @Deprecated
    default void setSchemeBO(TimeSeqBo<TieScheme> schemeBO) {
        // do nothing;
    }

    void setTieSchemeService(ITieSchemeService tieSchemeService);

    void setDataPackageRouterFactory(DataPackageRouterFactory<T> dataPackageRouterFactory);

    /**
     * May be null; AbstractTieEngine checks for null before invoking the callback on a done state.
     */
    void setCompletedCallback(@Nullable TieEngineCompletedCallback completedCallback);

    void setRangeChecker(TieRangeChecker rangeChecker);

    /**
     * May be null or empty; AbstractTieEngine then logs a warning, raises an alarm and loads no
     * init params.
     */
    void setInitialises(@Nullable List<TieParamInitializer> initialises);

    void setDataNodeWrapper(TieDataNodeWrapper<T> dataNodeWrapper);

    void setIdService(TieIdService idService);

    void setStepExecutorUnitFactory(TieStepExecutorUnitFactory<T> stepExecutorUnitFactory);

    /**
     * In AbstractTieEngine this is the live map filled during init, not a copy.
     */
    Map<String, Object> getInitParams();

    void setValidatorExecutor(TieValidatorExecutor validatorExecutor);

    TieRequest getTieRequest();

    /**
     * In AbstractTieEngine this is an unmodifiable view of the subjects the range checker
     * selected.
     */
    List<AttSubject> getAttSubjects();

    Map<AttSubject.AttFileBo, LocalDate> getLastTieDateMap();

    void setReportDao(TieReportDao reportDao);

    void setRequestContext(RequestContext requestContext);

    RequestContext getRequestContext();
}
