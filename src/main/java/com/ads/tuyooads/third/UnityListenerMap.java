/*
 * Process-wide registry of Unity Ads listeners by string key, reached through getInstance; the map
 * is built lazily on first use, so a get before any set returns null.
 */
package com.ads.tuyooads.third;

import com.unity3d.ads.IUnityAdsListener;

import java.util.HashMap;
import java.util.Map;

public class UnityListenerMap {

    private UnityListenerMap(){}
    /**
     * Holder idiom: INSTANCE is created once, when Holder is first loaded by this call.
     */
    public static UnityListenerMap getInstance() {
        return Holder.INSTANCE;
    }
    private static class Holder {
        private static final UnityListenerMap INSTANCE = new UnityListenerMap();
    }

    private Map<String,IUnityAdsListener> iUnityAdsListenerMap;

    public void setIUnityAdsListenerInMap(String key, IUnityAdsListener iUnityAdsListener) {
        makeIUnityAdsListenerMap();
        // Putting the same key again replaces the earlier listener.
        iUnityAdsListenerMap.put(key,iUnityAdsListener);
    }

    public IUnityAdsListener getIUnityAdsListenerFromMap(String key){
        makeIUnityAdsListenerMap();
        return iUnityAdsListenerMap.get(key);
    }

    private void makeIUnityAdsListenerMap(){
        if(null == iUnityAdsListenerMap){
            iUnityAdsListenerMap = new HashMap<>();
        }
    }
}
