/*
 * Converts between engine node cores and standard node views. wrap picks the view class from the
 * runtime type of each core's data, and unwrap asks each standard node for its own core. Both
 * methods keep the list order and size, so the two lists line up index by index.
 */
package kd.wtc.wtes.business.std.datanode;

import java.util.ArrayList;
import java.util.List;

import kd.wtc.wtes.business.core.datanode.TieDataNodeCore;
import kd.wtc.wtes.business.core.datanode.TieDataNodeWrapper;

/**
 * 标准数据节点包装器：按节点核心所带数据的类型包成{@link TimeBucketStd}或{@link AttItemValueStd}。
 */
public class TieDataNodeWrapperStd implements TieDataNodeWrapper<TieDataNodeStd> {

    @Override
    public List<TieDataNodeStd> wrap(List<TieDataNodeCore<TieDataNodeStd>> dataNodeCores) {
        List<TieDataNodeStd> result = new ArrayList<>(dataNodeCores.size());
        for (TieDataNodeCore<TieDataNodeStd> dataNodeCore : dataNodeCores) {
            result.add(wrap(dataNodeCore));
        }
        return result;
    }

    @Override
    public List<TieDataNodeCore<TieDataNodeStd>> unwrap(List<TieDataNodeStd> dataNodes) {
        List<TieDataNodeCore<TieDataNodeStd>> result = new ArrayList<>(dataNodes.size());
        for (TieDataNodeStd dataNode : dataNodes) {
            // No type check is needed here, because each standard node returns its own core.
            result.add(dataNode.unwrap());
        }
        return result;
    }

    private TieDataNodeStd wrap(TieDataNodeCore<TieDataNodeStd> dataNodeCore) {
        Object data = dataNodeCore.getData();
        // Only these two payload types are supported. Any other type, including null data, raises
        // IllegalArgumentException naming the class, or null.
        if (data instanceof TimeBucket) {
            return new TimeBucketStd(dataNodeCore);
        }
        if (data instanceof AttItemValue) {
            return new AttItemValueStd(dataNodeCore);
        }
        throw new IllegalArgumentException("Unsupported data node type: "
                + (data == null ? null : data.getClass().getName()));
    }
}
