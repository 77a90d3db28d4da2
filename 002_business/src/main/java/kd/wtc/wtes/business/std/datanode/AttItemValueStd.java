/*
 * Standard node view over an engine node core whose data is an AttItemValue. It reads the item
 * instance from that payload and can hand out a detached copy of it.
 */
package kd.wtc.wtes.business.std.datanode;

import kd.wtc.wtes.business.core.datanode.TieDataNodeCore;
import kd.wtc.wtes.business.model.AttItemInstance;

/**
 * 考勤项目值节点：节点核心包着一个{@link AttItemValue}。
 */
public class AttItemValueStd extends TieDataNodeStd {

    private final AttItemValue attItemValue;

    public AttItemValueStd(TieDataNodeCore<TieDataNodeStd> dataNodeCore) {
        super(dataNodeCore);
        // The cast throws ClassCastException for any other payload type; TieDataNodeWrapperStd
        // checks the type before calling this constructor.
        this.attItemValue = (AttItemValue) dataNodeCore.getData();
    }

    public AttItemInstance getAttItemInstance() {
        return attItemValue.getAttItemInstance();
    }

    /**
     * 解包并拷贝出考勤项目值，修改拷贝不影响本节点
     */
    public AttItemValue unwrapAndCopy() {
        return unwrapAndCopyTo(AttItemValue.class);
    }
}
