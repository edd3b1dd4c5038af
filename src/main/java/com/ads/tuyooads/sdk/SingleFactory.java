/*
 * Keeps at most one instance per class in a static map and creates it reflectively on the first
 * request.
 */
package com.ads.tuyooads.sdk;

import com.ads.tuyooads.utils.SDKLog;

import java.util.HashMap;

public class SingleFactory {

    /**
     * Raw map from Class to its shared instance, and get locks on it for every read and write.
     */
    private final static HashMap mHashMap = new HashMap();


    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clz) {

        T instance;
        synchronized (mHashMap) {
            instance = (T) mHashMap.get(clz);
        }
        T result = null;

        if (instance == null) {
            synchronized (mHashMap) {
                try {
                    // Reading again under the lock means that two threads which both saw null
                    // create only one instance.
                    result = (T) mHashMap.get(clz);
                    if (result == null) {
                        // This needs an accessible no-argument constructor; if it fails, nothing
                        // is stored and get returns null, so a later call tries again.
                        result = clz.newInstance();
                        mHashMap.put(clz, result);
                        SDKLog.i("getInstance，单例实例创建成功");
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    SDKLog.i("getInstance，单例实例创建失败" + e);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    SDKLog.i("getInstance，单例实例创建失败" + e);
                }
            }
        } else {
            result = instance;
        }

        return result;
    }

    public <T> void removeInstance(Class<T> clz) {
        mHashMap.remove(clz);
    }
}
