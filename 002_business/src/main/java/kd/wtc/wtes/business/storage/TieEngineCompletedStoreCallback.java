/*
 * Flushes the stored results once a calculation engine finishes, using the version and shard index
 * of the engine's request.
 */
package kd.wtc.wtes.business.storage;

import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.engine.TieEngineCallbackEvent;
import kd.wtc.wtes.business.core.engine.TieEngineCompletedCallback;

public class TieEngineCompletedStoreCallback implements TieEngineCompletedCallback {

    @Override
    public void completedCallback(TieEngineCallbackEvent callbackEvent) {
        DataPackageStoreManager dataPackageStoreManager = DataPackageStoreManager.getInstance();
        // The request's version and shard pick the same store instance that
        // DataPackageStoreManager.store filled during the run.
        TieRequest tieRequest = callbackEvent.getEngine().getTieRequest();
        // 计算完成后，立即持久化当前版本和分片的数据
        dataPackageStoreManager.storeImmediately(tieRequest.getVersion(), tieRequest.getShardingIndex());
    }
}
