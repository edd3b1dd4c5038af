/*
 * Liveness checks for the two cache kinds. Day-based entries compare today's date with a delete
 * date; millisecond-based items compare the clock with their expiry time.
 */
package com.ads.tuyooads.utils;

import com.ads.tuyooads.cache.KVCache.CacheItem;
import com.ads.tuyooads.model.CacheAd;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 缓存有效期判断
 */
public class DateUtil {

    /**
     * 展示计数按天缓存: 当天(yyyyMMdd)早于删除日期时有效
     */
    public static boolean isCacheItemAlive(CacheAd cacheAd) {
        // A yyyyMMdd integer sorts the same way as the calendar, so an entry dies from its delete
        // day onward. The formatter uses the device's default time zone.
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        return today < cacheAd.getDeleteTime();
    }

    /**
     * 未到过期时间(毫秒)时有效
     */
    public static boolean isCacheItemAlive(CacheItem cacheItem) {
        return System.currentTimeMillis() < cacheItem.getExpireTime();
    }
}
