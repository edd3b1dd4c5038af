/*
 * Holds, per policyId, the load/show status, a frequency counter, the cached ad, a show timeout
 * timer and the slotId being shown, and owns two shared thread pools. Managers read the status
 * predicates before loading or showing and write the status as a load moves on. For example,
 * SplashManager checks isPolicyIdCanLoad, sets LOADING, and resets to NONE on failure. All maps
 * are plain HashMaps and no method synchronises on them. The singleton itself is created with
 * double-checked locking.
 */
package com.ads.tuyooads.channel;

import android.text.TextUtils;

import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.timer.ADBoxTimer;
import com.ads.tuyooads.utils.SDKLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatusManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile StatusManager statusManager;

    /**
     * The predicates below group these values. NONE, SHOWING or no entry allows a load. LOADED or
     * LOADED_IN_SHOW allows a show.
     */
    public enum PolicyIdStatus {
        NONE, // 默认状态, 可以加载
        LOADING, // 正在调用load加载中状态, 不能展示, 加载
        LOADED, // 已经加载缓存好广告状态, 可以展示, 但是不能加载
        SHOWING, // 正在调用show展示过程中状态, 可以加载
        LOADING_IN_SHOW, // 正在调用show里面load加载中状态, 不能展示, 加载
        LOADED_IN_SHOW, // 展示过程中加载成功状态, 可以展示
    }

    /**
     * 各个policyId状态
     */
    private final Map<String, PolicyIdStatus> policyIdMap = new HashMap<>();
    /**
     * 各个policyId的频次计数
     */
    private Map<String, Integer> frequencyCountMap = new HashMap<>();

    /**
     * 各个policyId对应的广告数据
     */
    private final Map<String, AdBoxAd> adBoxAdMap = new HashMap<>();

    /**
     * 各个policyId广告show超时计时器
     */
    private final Map<String, ADBoxTimer> showTimeoutMap = new HashMap<>();

    /**
     * 各个正在执行广告show的slotId缓存
     */
    private final Map<String, String> showSlotIdMap = new HashMap<>();

    // 线程池
    private final ExecutorService threadPool = Executors.newFixedThreadPool(5);
    // HBCache线程池
    private final ExecutorService hbCacheThreadPool = Executors.newCachedThreadPool();

    private StatusManager() {

    }

    public static StatusManager getInstance() {
        if (statusManager == null) {
            synchronized (StatusManager.class) {
                if (statusManager == null) {
                    statusManager = new StatusManager();
                }
            }
        }
        return statusManager;
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    public ExecutorService getHBCacheThreadPool() {
        return hbCacheThreadPool;
    }

    public void setPolicyIdStatus(String policyId, PolicyIdStatus status) {
        // Logs the old and new status before overwriting. The first set for an id logs "null" as
        // the old status.
        SDKLog.i("============ adbox set policyId: " + policyId + ", status: [" + policyIdMap.get(policyId) + " to " + status + "]");
        policyIdMap.put(policyId, status);
    }

    public PolicyIdStatus getPolicyIdStatus(String policyId) {
        return policyIdMap.get(policyId);
    }

    public void setAdBoxAdMap(String policyId, AdBoxAd adBoxAd) {
        adBoxAdMap.put(policyId, adBoxAd);
    }

    public AdBoxAd getAdBoxAdMap(String policyId) {
        return adBoxAdMap.get(policyId);
    }

    /**
     * Unlike isPolicyIdCanLoad, SHOWING does not count as idle here.
     */
    public boolean isPolicyIdIdle(String policyId) {
        return getPolicyIdStatus(policyId) == null || PolicyIdStatus.NONE == getPolicyIdStatus(policyId);
    }

    public boolean isPolicyIdCanLoad(String policyId) {
        return getPolicyIdStatus(policyId) == null || PolicyIdStatus.NONE == getPolicyIdStatus(policyId)
                || PolicyIdStatus.SHOWING == getPolicyIdStatus(policyId);
    }

    public boolean isPolicyIdLoading(String policyId) {
        return getPolicyIdStatus(policyId) != null &&
                (PolicyIdStatus.LOADING == getPolicyIdStatus(policyId) ||
                        PolicyIdStatus.LOADING_IN_SHOW == getPolicyIdStatus(policyId));
    }

    /**
     * Also needs no ad to be showing for any policyId, so only one ad is on screen at a time.
     */
    public boolean isPolicyIdCanShow(String policyId) {
        return getPolicyIdStatus(policyId) != null && (PolicyIdStatus.LOADED == getPolicyIdStatus(policyId)
                || PolicyIdStatus.LOADED_IN_SHOW == getPolicyIdStatus(policyId)) && !isAdShowing();
    }

    public boolean isPolicyIdShowing(String policyId) {
        return getPolicyIdStatus(policyId) != null && PolicyIdStatus.SHOWING == getPolicyIdStatus(policyId);
    }

    public boolean isPolicyIdLoadingInShow(String policyId) {
        return getPolicyIdStatus(policyId) != null && PolicyIdStatus.LOADING_IN_SHOW == getPolicyIdStatus(policyId);
    }

    public boolean isPolicyIdLoadedInShow(String policyId) {
        return getPolicyIdStatus(policyId) != null && PolicyIdStatus.LOADED_IN_SHOW == getPolicyIdStatus(policyId);
    }

    // 是否有广告正在show的过程中，用于只能有一个广告展示还多种广告请求或缓存等场景
    public boolean isAdShowing() {
        // Any policyId whose stored slotId is non-empty counts as showing. Entries holding null or
        // "" are ignored.
        Collection<String> values = showSlotIdMap.values();
        int count = 0;
        for (String item: values) {
            if (!TextUtils.isEmpty(item))
                count++;
        }
        return count > 0;
    }

    public int getFrequencyCount(String policyId) {
        return frequencyCountMap.get(policyId) != null ? frequencyCountMap.get(policyId) : 0;
    }

    public boolean isOverFrequencyCount(String policyId) {
        // A missing count is false. Starting from 0, three addFrequencyCount calls give 3, which
        // is over the limit of 2.
        return frequencyCountMap.get(policyId) != null && frequencyCountMap.get(policyId) > 2;
    }

    public void resetFrequencyCount(String policyId) {
        frequencyCountMap.put(policyId, 0);
    }

    public void addFrequencyCount(String policyId) {
        // An unknown id starts from 0, so the first call stores 1.
        int count = getFrequencyCount(policyId);
        count ++;
        frequencyCountMap.put(policyId, count);
    }

    public void setShowTimeout(String policyId, ADBoxTimer timer) {
        showTimeoutMap.put(policyId, timer);
    }

    public void cancelShowTimeout(String policyId) {
        ADBoxTimer timer = showTimeoutMap.get(policyId);
        if (timer != null) {
            timer.cancelAdTimer();
            // The key is kept with a null value instead of being removed, so a second cancel finds
            // null and does nothing.
            showTimeoutMap.put(policyId, null);
        }
    }

    public void setShowSlotIdMap(String policyId, String slotId) {
        showSlotIdMap.put(policyId, slotId);
    }

    public String getShowSlotIdMap(String policyId) {
        return showSlotIdMap.get(policyId);
    }

    /**
     * For example, "timeout" on a LOADING id gives "timeout[Current PolicyId Status: LOADING]". An
     * id with no status adds "null". An empty policyId or message is returned unchanged.
     */
    public String addStatusTag(String policyId, String message) {
        if (!TextUtils.isEmpty(policyId) && !TextUtils.isEmpty(message)) {
            PolicyIdStatus status = getInstance().getPolicyIdStatus(policyId);
            message = message + "[Current PolicyId Status: " + status + "]";
        }
        return message;
    }
}
