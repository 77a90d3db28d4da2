/*
 * Resolves a pointer in two levels. First it looks up a per-tag table of status-to-pointer entries
 * built by mackDecisionMap; if that lookup finds nothing, it falls back to a fixed mapping by
 * status. Call mackDecisionMap before decide, because decide only reads the table.
 */
package kd.wtc.wtes.business.core.chain;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.wtc.wtes.business.core.TieStatus;
import kd.wtc.wtes.business.core.scheme.DecisionConfig;

/**
 * 状态决策者：按执行器标识和结果状态给出指针.
 * <p>
 * 配置了的组合按配置；未配置时，成功为NEXT，排除为CONTINUE，出错与未知为ERROR。
 */
public class TieStatusDecision {

    /**
     * Maps an executor tag to a map from status to pointer; a null tag is a valid key of the
     * HashMap.
     */
    private final Map<String, Map<TieStatus, TiePointer>> decisionMap = new HashMap<>(16);

    /**
     * 用决策配置重建决策表，后出现的配置覆盖先出现的同一组合
     *
     * @param decisionConfigs 决策配置，可为null
     */
    public void mackDecisionMap(List<DecisionConfig> decisionConfigs) {
        // Entries from an earlier call are dropped, so each call rebuilds the table from scratch;
        // a null list leaves it empty.
        decisionMap.clear();
        if (decisionConfigs == null) {
            return;
        }
        for (DecisionConfig config : decisionConfigs) {
            // Configs without a status or a pointer are skipped, so a decision for them falls back
            // to the default.
            if (config == null || config.getResultStatus() == null || config.getPointer() == null) {
                continue;
            }
            // A later config for the same tag and status replaces the earlier one. For example,
            // tag X with ERROR→BREAK followed by ERROR→CONTINUE ends as CONTINUE.
            decisionMap.computeIfAbsent(config.getExecutorTag(), tag -> new EnumMap<>(TieStatus.class))
                    .put(config.getResultStatus(), config.getPointer());
        }
    }

    /**
     * 决策
     *
     * @param executorTag 执行器标识
     * @param status      执行器结果状态
     * @return 指针
     */
    public TiePointer decide(String executorTag, TieStatus status) {
        // An unknown tag, or a known tag with no entry for this status, falls through to the
        // default, so a tag can override only some of the statuses.
        Map<TieStatus, TiePointer> pointers = decisionMap.get(executorTag);
        if (pointers != null) {
            TiePointer pointer = pointers.get(status);
            if (pointer != null) {
                return pointer;
            }
        }
        return defaultPointer(status);
    }

    private static TiePointer defaultPointer(TieStatus status) {
        // A null status cannot reach the switch, where it would throw, so it maps to ERROR here.
        if (status == null) {
            return TiePointer.ERROR;
        }
        switch (status) {
            case SUCCESS:
                return TiePointer.NEXT;
            case EXCLUSION:
                return TiePointer.CONTINUE;
            case ERROR:
            case UNKNOWN:
            default:
                return TiePointer.ERROR;
        }
    }
}
