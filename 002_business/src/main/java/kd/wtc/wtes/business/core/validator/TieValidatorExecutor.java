/*
 * Runs the configured validators in two stages: validateParams checks the engine's init parameters
 * once, and validateLine checks one attendance subject together with its line variables. Validator
 * bean names are read from the static params under "tie.init.paraValidators" or
 * "tie.init.lineValidators", resolved through TieAppContextHelper.getBean on every call, and run
 * in list order. Each validator is initialised with the call's context before validate runs. The
 * first exception stops the remaining validators and reaches the caller.
 */
package kd.wtc.wtes.business.core.validator;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.logging.Log;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.log.TieLogFactory;
import kd.wtc.wtes.business.support.TieAppContextHelper;

/**
 * description: 引擎执行校验器（验证器的上层入口）
 */
public class TieValidatorExecutor {

    protected final Log log = TieLogFactory.getLog(this.getClass());

    public void validateParams(TieRequest request, Map<String, Object> engineVariable, Map<String, Object> initParams) throws TieParamValidatorException {
        // Subject and line variables are passed as null, so param-stage validators must not rely
        // on them.
        doValidate(request, engineVariable, initParams, null, null, getParaValidators());
    }

    public void validateLine(TieRequest request, Map<String, Object> engineVariable, Map<String, Object> initParams, AttSubject attSubject, Map<String, Object> lineVariable) throws TieParamValidatorException {
        doValidate(request, engineVariable, initParams, attSubject, lineVariable, getLineValidators());
    }

    private void doValidate(TieRequest request, Map<String, Object> engineVariable, Map<String, Object> initParams, AttSubject attSubject, Map<String, Object> lineVariable, List<AbstractTieValidator> validators) {
        for (AbstractTieValidator validator : validators) {
            // Context has to be set before validate runs, because the validators read initParams
            // and attSubject from fields filled here.
            validator.initValidator(request, engineVariable, initParams, attSubject, lineVariable);

            long startTime = System.nanoTime();
            try {
                validator.validate();
            } finally {
                if (log.isDebugEnabled()) {
                    log.debug("#TIE# [validatorName {}] [Elapsed {}] #TIE#", validator.getClass().getName(), (System.nanoTime() - startTime));
                }
            }
        }
    }

    private List<AbstractTieValidator> getParaValidators() {
        List<String> tieParamBeanNames = getTieParamBeanNames("tie.init.paraValidators");
        return getValidators(tieParamBeanNames, AbstractTieValidator.class);
    }

    private List<AbstractTieValidator> getLineValidators() {
        List<String> tieParamBeanNames = getTieParamBeanNames("tie.init.lineValidators");
        return getValidators(tieParamBeanNames, AbstractTieValidator.class);
    }

    /**
     * A missing key gives an empty list, so that stage runs no validators and passes.
     */
    private List<String> getTieParamBeanNames(String spTieInitInitialises) {
        Object initialises = TieAppContextHelper.getStaticParams().get(spTieInitInitialises);
        if (initialises == null) {
            return Collections.emptyList();
        }
        // The stored value is cast without checking its element type, so it must be a list of bean
        // name strings.
        return (List<String>) initialises;
    }

    /**
     * Keeps the order of the configured names, which decides the order in which the validators run
     * and which failure is reported first.
     */
    private List<AbstractTieValidator> getValidators(List<String> initialises, Class<AbstractTieValidator> tieValidatorClass) {
        return initialises.stream().map(initializerBeanName -> TieAppContextHelper.getBean(initializerBeanName, tieValidatorClass)).collect(Collectors.toList());
    }
}
