/*
 * Warning text for an ERROR decision; its placeholders are chain date, executor name and status.
 */
package kd.wtc.wtes.business.core.chain;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * description: 计算链多语言
 *
 */
public interface TieChainKDStrings {

    MultiLangEnumBridge TIE_DECISION_DECIDE_ERR = new MultiLangEnumBridge(
            "决策器判定{0}计算出错，当前执行器名称={1}，状态={2}",
            "TieChainKDStrings_0", "wtc-wtes-business");
}
