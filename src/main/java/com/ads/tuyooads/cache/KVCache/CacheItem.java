/*
 * A final value with millisecond timestamps. Only the creation time can change after construction,
 * and DateUtil treats the item as alive while the clock is before expireTime.
 */
package com.ads.tuyooads.cache.KVCache;

/**
 * BoxCache的缓存项: 值及其创建、更新、过期时间(毫秒)
 */
public class CacheItem<K, V> {

    private final K key;
    private final V value;
    private long createTime;
    private final long updateTime;
    /**
     * This is an absolute point in epoch milliseconds, not a duration. DateUtil compares it
     * directly with System.currentTimeMillis().
     */
    private final long expireTime;

    public CacheItem(K key, V value, long createTime, long updateTime, long expireTime) {
        this.key = key;
        this.value = value;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.expireTime = expireTime;
    }

    public V getValue() {
        return value;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
