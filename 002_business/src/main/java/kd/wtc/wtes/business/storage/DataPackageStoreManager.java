/*
 * Keeps one VersionDataPackageStore per tenant, version and shard, so results of the same
 * calculation run are collected in one place. store routes each wrapper to the instance that
 * matches its package's version and shard, creating the instance on first use. storeImmediately
 * flushes that instance, and clearVersionStoreInstance drops it from the map. The single manager
 * instance is shared through getInstance.
 */
package kd.wtc.wtes.business.storage;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.context.RequestContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtes.business.model.DataPackageInfo;
import kd.wtc.wtes.business.support.TieAppContextHelper;

public class DataPackageStoreManager {

    private static Log logger = LogFactory.getLog(DataPackageStoreManager.class);
    /**
     * 版本以及对应的数据持久化实例, key为租户+版本+分片
     */
    private final Map<String, VersionDataPackageStore> versionMap = new ConcurrentHashMap<>(16);

    /**
     * Obtained through TieAppContextHelper under this bean name, with the constructor passed as
     * the supplier.
     */
    private static final DataPackageStoreManager instance = TieAppContextHelper.getBean("tie.dataPackage.store.manager",
        DataPackageStoreManager::new);

    public static DataPackageStoreManager getInstance() {
        return instance;
    }

    /**
     * 存储计算结果
     * @param recordAndPackageWrapper
     */
    public void store(RecordAndPackageWrapper recordAndPackageWrapper) {
        DataPackageInfo packageInfo = recordAndPackageWrapper.getPackageInfo();
        // The version and shard both come from the package info, so packages of one run and shard
        // reach the same store.
        VersionDataPackageStore versionDataPackageStore = getVersionDataPackageStore(packageInfo.getVersion(),
            packageInfo.getShardingIndex());
        versionDataPackageStore.store(recordAndPackageWrapper);
    }

    /**
     * 立即持久化计算结果
     * @param version 需要的持久化的版本
     * @param shardingIndex 需要持久化结果的分片
     */
    public void storeImmediately(String version, int shardingIndex) {
        VersionDataPackageStore versionDataPackageStore = getVersionDataPackageStore(version, shardingIndex);
        // Creates an empty instance if none exists for the key yet, then flushes it.
        versionDataPackageStore.storeImmediately();
    }

    /**
     * 清除持久化实例
     * @param version 需要清除的版本
     * @param shardingIndex 清除分片
     */
    public void clearVersionStoreInstance(String version, int shardingIndex) {
        // 移除对应版本和分片的实例
        String key = getKey(version, shardingIndex);
        logger.info("clearVersionStoreInstance key={}",key);
        // After removal, a later call for the same key builds a new, empty instance.
        versionMap.remove(key);
    }

    private String getKey(String version, int shardingIndex) {
        // Needs a current RequestContext; account acct, version v1 and shard 3 give the key
        // "acct_v1_3".
        return RequestContext.get().getAccountId() + '_' + version + '_' + shardingIndex;
    }

    /**
     * 获取持久化实例
     *
     * @param versionId 版本
     * @param shardingIndex 分片id
     * @return 持久化实例
     */
    public VersionDataPackageStore getVersionDataPackageStore(String versionId, int shardingIndex) {
        String key = getKey(versionId, shardingIndex);
        logger.info("getVersionDataPackageStore key={}",key);
        // computeIfAbsent creates at most one instance per key, so concurrent callers share it.
        return versionMap.computeIfAbsent(key, value -> new VersionDataPackageStore());
    }

    /**
     * 清理errordate及之后的计算记录
     * @param attPersionId
     * @param errorDate
     */
    public void clearAfterErrorDate(Long attPersionId, Date errorDate){
        // Uses a new instance outside the map, so the cleanup does not touch any buffered data of
        // a running version.
        VersionDataPackageStore versionDataPackageStore = new VersionDataPackageStore();
        versionDataPackageStore.clearAfterError(attPersionId,errorDate);
    }


}
