/*
 * Keeps a size-bounded LRU map whose entries carry an expiry time, and drops an entry lazily when
 * a get finds it has expired.
 */
package com.ads.tuyooads.cache.KVCache;

import android.util.LruCache;

import com.ads.tuyooads.utils.DateUtil;

import io.reactivex.annotations.NonNull;

import java.util.Date;

public class BoxCache<K, V> {

    /**
     * Default lifetime in milliseconds: 24*60*60*1000 = 86,400,000, which is one day.
     */
    private long defaultDuring = 24 * 60 * 60 * 1000;
    private final LruCache<K, CacheItem<K, V>> lruCache;

    public BoxCache(int maxSize) {
        lruCache = new LruCache<>(maxSize);
    }

    public BoxCache(int maxSize, long defaultDuring) {
        this(maxSize);
        this.defaultDuring = defaultDuring;
    }

    /**
     * Returns null both for absent keys and for expired ones. Validity is judged by
     * DateUtil.isCacheItemAlive, and an expired item is removed when it is read.
     */
    public V get(@NonNull K k) {
        CacheItem<K, V> cacheItem = lruCache.get(k);
        if (cacheItem == null) {
            return null;
        }
        //检查缓存项是否在有效期
        if (DateUtil.isCacheItemAlive(cacheItem)) {
            return cacheItem.getValue();
        }
        lruCache.remove(k); //删除过期的缓存项
        return null;
    }

    /**
     * Expiry is the creation time plus during, so a during of 0 gives an expiry equal to the
     * creation time. Replacing an existing key keeps the old createTime and returns the value just
     * stored. A new key returns null.
     */
    public V put(@NonNull K k, @NonNull V v, long during) {
        if (during < 0) {
            throw new IllegalArgumentException("during should >= 0");
        }
        long create = new Date().getTime();
        CacheItem<K, V> cacheItem = new CacheItem<>(k, v, create, create, create + during);
        CacheItem<K, V> oldItem = lruCache.put(k, cacheItem);
        if (oldItem != null) {
            cacheItem.setCreateTime(oldItem.getCreateTime());
            return cacheItem.getValue();
        } else {
            return null;
        }

    }

    public V put(@NonNull K k, @NonNull V v) {
        return put(k, v, defaultDuring);
    }

    public V remove(@NonNull K k) {
        CacheItem<K, V> cacheItem = lruCache.remove(k);
        if (cacheItem == null) {
            return null;
        }
        return cacheItem.getValue();
    }
}
