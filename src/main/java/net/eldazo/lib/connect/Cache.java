package net.eldazo.lib.connect;

import java.util.Collections;
import java.util.Map;

/**
 * 网络访问结果缓存接口
 *
 */
public interface Cache {
    /**
     * Retrieves an entry from the cache.
     *
     * @param key Cache key
     * @return An {@link Entry} or null in the event of a cache miss
     */
    public Entry get(final String key);

    /**
     * Adds or replaces an entry to the cache.
     * 添加或替换缓存
     *
     * @param key   Cache key
     * @param entry Data to store and metadata for cache coherency, TTL, etc.
     */
    public void put(final String key, final Entry entry);

    /**
     * Performs any potentially long-running actions needed to initialize the cache.
     * 必要的初始化（比如清理、加载等）
     */
    public void initialize();

    /**
     * Invalidates an entry in the cache.
     * 使缓存失效
     *
     * @param key        Cache key
     * @param fullExpire True to fully expire the entry, false to soft expire
     */
    public void invalidate(String key, boolean fullExpire);

    /**
     * Removes an entry from the cache.
     * 清除缓存
     *
     * @param key Cache key
     */
    public void remove(String key);

    /**
     * Empties the cache.
     */
    public void clear();

    /**
     * Data and metadata for an entry returned by the cache.
     */
    public static class Entry {
        //响应主体
        public byte[] data;

        //服务器标识（版本号）
        public String etag;

        //服务器时间
        public long serverDate;

        //最后修改时间
        public long lastModified;

        //缓存过期时间
        public long ttl;

        //缓存新鲜时间
        public long softTtl;

        //响应头
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /**
         * Hard expiry: true once ttl, an absolute time in epoch milliseconds, is before now. A ttl
         * of 0 always counts as expired.
         */
        public boolean isExpired() {
            return this.ttl < System.currentTimeMillis();
        }

        /**
         * Soft expiry: once softTtl has passed, the entry may still be used but should be
         * refreshed. Nothing here makes softTtl be no later than ttl.
         */
        public boolean refreshNeeded() {
            return this.softTtl < System.currentTimeMillis();
        }
    }

}
