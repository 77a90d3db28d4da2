/*
 * Resolves filter and evaluator units for steps by name: the plugin service is asked first for an
 * implementation of the unit interface under that name, and only when it returns null is the
 * application context queried for a bean of that name. The type arguments are accepted but used in
 * neither lookup.
 */
package kd.wtc.wtes.business.core.chain;

import kd.wtc.wtbs.business.plugin.PluginServiceHelper;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.ITieTraceable;
import kd.wtc.wtes.business.support.TieAppContextHelper;

public class TieStepExecutorUnitFactoryDefault<T extends ITieDataNode<T>> implements TieStepExecutorUnitFactory<T> {

    @Override
    public TieFilter<T> createFilter(String filterName, String filterType) {
        TieFilter filter = (TieFilter) PluginServiceHelper.getObject(TieFilter.class, filterName);
        if (filter == null) {
            filter = TieAppContextHelper.getBean(filterName, TieFilter.class);
        }
        return filter;
    }

    @Override
    public TieEvaluator<T, ? extends ITieTraceable<T>> createEvaluator(String evaluatorName, String evaluatorType) {
        TieEvaluator evaluator = (TieEvaluator) PluginServiceHelper.getObject(TieEvaluator.class, evaluatorName);
        if (evaluator == null) {
            evaluator = TieAppContextHelper.getBean(evaluatorName, TieEvaluator.class);
        }
        return evaluator;
    }
}
