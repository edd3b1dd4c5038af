/*
 * No-op GASDKAPI variant. Thread control, cache limits and deletion do nothing, isMainProcess
 * reports false, and the maximum cache size reads as zero.
 */
package com.calrivik.log;

public class GASDKAPIEmptyImplementation extends GASDKAPI {
    GASDKAPIEmptyImplementation() {
    }

    @Override
    public void stopTrackTaskThread() {

    }

    @Override
    public void resumeTrackTaskThread() {

    }

    @Override
    public boolean isMainProcess() {
        return false;
    }

    @Override
    public long getMaxCacheSize() {
        return 0;
    }

    @Override
    public void setMaxCacheLogItems(long maxCacheSize) {

    }

    @Override
    public void deleteAll() {

    }
}
