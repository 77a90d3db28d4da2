/*
 * Holds the multilingual message for a tie chain that produced no data package; {0} is filled with
 * the chain.
 */
package kd.wtc.wtes.business.core.engine;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

public interface TieEngineKDStrings {

    /**
     *核算链{0}没有数据包生成
     */
    MultiLangEnumBridge NULL_DATA_PACKAGE = new MultiLangEnumBridge("核算链{0}没有数据包生成",
            "TieEngineKDStrings_0", "wtc_wtes_business");

}
