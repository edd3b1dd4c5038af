/*
 * Runs header bidding for one ad load and merges the winning bids into a priority-ordered layer
 * structure. loadBiddingLayers moves the work onto a pool thread and sizes a CountDownLatch to the
 * bidding entries. biddingRequest then sends one bid request per usable entry, and each entry's
 * listener or timer rewrites or nulls its slot in biddingArray before counting the latch down.
 * Once every entry has counted down, updateLayers passes each surviving entry through sortLayers,
 * which inserts it into the first layer it outbids or appends a new layer. Floor prices go out in
 * a foreign currency and bids come back converted to local prices, using the exchange-rate table
 * from ThirdSDKManager, and each step is reported as a BI event.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.bi.ReportBIEvent;
import com.ads.tuyooads.error.ADBoxErrorCodeEnum;
import com.ads.tuyooads.listener.ADBoxTimerListener;
import com.ads.tuyooads.listener.AdListener;
import com.ads.tuyooads.listener.HeaderBiddingRequestListener;
import com.ads.tuyooads.listener.HeaderBiddingRespondedListener;
import com.ads.tuyooads.model.BIParams;
import com.ads.tuyooads.model.BiddingRequest;
import com.ads.tuyooads.model.BiddingResponsed;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.SDK;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.timer.ADBoxTimer;
import com.ads.tuyooads.utils.ADBoxConstant;
import com.ads.tuyooads.utils.SDKLog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeaderBiddingManager {

    /**
     * Sentinel that findPriorityIndex returns when no layer is outbid; -1 cannot be a real array
     * index.
     */
    private static final int NOT_FOUND_PRIORITY = -1;

    /**
     * The instance is created by the JVM's class initialization of Holer on first access, so it is
     * built lazily and only once.
     */
    public static HeaderBiddingManager getInstance() {
        return Holer.INSTANCE;
    }

    /**
     * Returns at once; the merged layers, or an error, are delivered later through
     * headerBiddingRespondedListener on a pool thread. layers and biddingArray are both changed in
     * place: entries in biddingArray are rewritten or set to null by the bid callbacks, and
     * sortLayers adds providers and layers to layers.
     */
    public <T extends SDK, L extends AdListener> void loadBiddingLayers(final Activity activity,
                                                                        final L listenerHook,
                                                                        final JSONArray layers,
                                                                        final JSONArray biddingArray,
                                                                        final Map<String, T> sdkMap,
                                                                        final HeaderBiddingRespondedListener headerBiddingRespondedListener,
                                                                        final BIParams biParams) {
        // The latch wait below blocks, so all of this runs on the header-bidding pool thread
        // rather than on the caller's thread.
        StatusManager.getInstance().getHBCacheThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int mSize = biddingArray.length();
                    // One count per bidding entry, including entries that are skipped. Every path
                    // in biddingRequest must count down exactly once per index, or the await below
                    // never returns.
                    CountDownLatch mCDLatch = new CountDownLatch(mSize);
                    SDKLog.i(biParams.getPolicyId() + " -> biddingResponded before layers: " + String.valueOf(layers));
                    SDKLog.i(biParams.getPolicyId() + " -> biddingResponded before array: " + String.valueOf(biddingArray));

                    // Requests are only dispatched here. Their results arrive on other threads,
                    // and the latch's countDown/await pairing makes their writes to biddingArray
                    // visible to this thread once await returns.
                    biddingRequest(activity, listenerHook, biddingArray, sdkMap, mCDLatch, biParams);
                    if (mSize > 0) {
                        mCDLatch.await();
                    }

                    // Runs only after every entry has been resolved by a response, a failure or a
                    // timeout. Entries that were nulled out are skipped, so only successful bids
                    // reach the layers.
                    JSONArray biddingLayers = updateLayers(biddingArray, layers);

                    SDKLog.i(biParams.getPolicyId() + " -> biddingResponded biddingArray: " + String.valueOf(biddingArray));
                    SDKLog.i(biParams.getPolicyId() + " -> biddingResponded biddingLayers: " + biddingLayers);

                    headerBiddingRespondedListener.onSuccess(biddingLayers);
                } catch (Exception e) {
                    e.printStackTrace();
                    headerBiddingRespondedListener.onFailed(e.getMessage(), ADBoxErrorCodeEnum.BIDDING_REQUEST_STATUS_EXCEPTION);
                }

                // Runs after both the success path and the failure path, so the FINISH event is
                // sent exactly once per call. Per-provider fields are blank because it summarizes
                // the whole round.
                BIParams respondedBIP = new BIParams.Builder()
                        .setMark(biParams.getMark())
                        .setAdType(biParams.getAdType())
                        .setPolicyId(biParams.getPolicyId())
                        .setProvider("")
                        .setSlotId("")
                        .setFloorPrice("")
                        .setBiddingPrice("")
                        .setErrMsg("")
                        .setErrCode("")
                        .setFilterPriority(biParams.getFilterPriority())
                        .setFilterId(biParams.getFilterId())
                        .setConfigId(biParams.getConfigId())
                        .build();
                reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_FINISH, respondedBIP);
            }
        });
    }

    /**
     * If there are no bids, the original layers are returned unchanged. Otherwise each non-null
     * entry is inserted in array order. sortLayers changes and returns the same layers array, so
     * later insertions see the providers and layers that earlier ones added.
     */
    private JSONArray updateLayers(JSONArray biddingArray, JSONArray layers) {
        if (biddingArray != null && biddingArray.length() > 0) {
            JSONArray biddingLayers = layers;
            for (int i = 0; i < biddingArray.length(); i++) {
                // A slot set to null by a failed or timed-out bid gives null here and is skipped.
                // Skipped entries are never placed in any layer.
                JSONObject object = biddingArray.optJSONObject(i);
                if (object != null) {
                    SDKLog.i("biddingResponded biddingObject: " + object);
                    biddingLayers = sortLayers(layers, object);
                }
            }
            return biddingLayers;
        }
        return layers;
    }

    /**
     * Sends one bid per entry with a provider, a params.slotId, a known channel, an SDK and a
     * positive exchange rate. Every other entry counts the latch down at once, and entries that
     * fail after provider and slotId are found are also set to null in biddingArray. The same
     * index slot in biddingArray is where each asynchronous callback later writes its result.
     */
    private <T extends SDK, L extends AdListener> void biddingRequest(final Activity activity, final L listener,
                                                                      final JSONArray biddingArray, final Map<String, T> sdkMap,
                                                                      final CountDownLatch countDownLatch, final BIParams biParams) {
        try {
            for (int i = 0; i < biddingArray.length(); i++) {
                // Set only when the request was handed to an SDK, because from then on the
                // listener or the timer owns this entry's countDown. Any path that leaves it false
                // counts down at the bottom of the loop.
                boolean callback = false;
                final String biddingProvider;
                final int biddingIndex = i;
                final double floorPrice;
                final String slotId;
                JSONObject object = biddingArray.optJSONObject(i);
                if (object != null) {
                    biddingProvider = object.optString("provider");
                    // Read in local currency. It is converted before being sent, and the
                    // unconverted value is what the BI events report as floorPrice.
                    floorPrice = object.optDouble("floorPrice", ADBoxConstant.ADBOX_DEFAULT_FLOORPRICE);
                    SDKLog.i(biParams.getPolicyId() + " -> biddingResponsed start biddingProvider: " + biddingProvider);
                    JSONObject params = object.optJSONObject("params");
                    // An entry without a provider, params or slotId sends nothing. It counts the
                    // latch down but stays unchanged in biddingArray, with no START event.
                    if (!TextUtils.isEmpty(biddingProvider) && params != null) {
                        slotId = params.optString("slotId");
                        if (!TextUtils.isEmpty(slotId)) {
                            // The provider string is mapped to a channel, and the channel name is
                            // the key into sdkMap. This cast assumes every SDK in the map is an
                            // AdSdk.
                            AlriTraChannel channel = AdboxManager.getInstance().getChannelByProvider(biddingProvider);
                            if (channel != null) {
                                final AdSdk sdk = (AdSdk) sdkMap.get(channel.getChannel());
                                BIParams bip = new BIParams.Builder()
                                        .setMark(biParams.getMark())
                                        .setAdType(biParams.getAdType())
                                        .setPolicyId(biParams.getPolicyId())
                                        .setProvider(biddingProvider)
                                        .setSlotId(slotId)
                                        .setFloorPrice(String.valueOf(floorPrice))
                                        .setBiddingPrice("")
                                        .setErrMsg("")
                                        .setErrCode("")
                                        .setFilterPriority(biParams.getFilterPriority())
                                        .setFilterId(biParams.getFilterId())
                                        .setConfigId(biParams.getConfigId())
                                        .build();
                                // START is reported as soon as a channel is found, so a missing
                                // SDK still produces a START followed by a FAILED event.
                                reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_START, bip);
                                if (sdk != null) {
                                    // Each entry gets its own timer, and its timeout status is
                                    // what decides whether a later response is still accepted.
                                    final ADBoxTimer adBoxTimer = new ADBoxTimer();
                                    final String requestCurrencyUnit = ThirdSDKManager.getInstance().getBiddingRequestCurrencyUnit(AdboxManager.getInstance().getChannelByProvider(biddingProvider).getChannel());
                                    SDKLog.i(biParams.getPolicyId() + " -> biddingResponsed start biddingSlotId: " + slotId + ", floorPrice: " + floorPrice + ", requestCurrencyUnit: " + requestCurrencyUnit);
                                    // A currency code that is empty or missing from the rate table
                                    // falls back to ADBOX_DEFAULT_EXCHANGERATE. Only a positive
                                    // rate lets the request go out.
                                    double exchangeRate = getExchangeRate(requestCurrencyUnit);
                                    if (exchangeRate > 0) {
                                        // For example, a floor of 10 with a rate of 0.14 is sent
                                        // to the SDK as 1.4. The log in localConvertToForeign
                                        // labels the local side CNY.
                                        double localPrice = localConvertToForeign(floorPrice, requestCurrencyUnit, exchangeRate);
                                        HeaderBiddingRequestListener headerBiddingRequestListener = new HeaderBiddingRequestListener() {

                                            @Override
                                            public void onSuccess(BiddingResponsed biddingResponsed) {
                                                // A response that arrives after the timer fired is
                                                // only logged. onTimeOut has already nulled this
                                                // slot and counted the latch down, so acting again
                                                // would double-count.
                                                if (!adBoxTimer.getTimeoutStatus()) {
                                                    SDKLog.i(biParams.getPolicyId() + " -> biddingResponsed onSuccess: biddingProvider: " + biddingProvider + ", biddingResponsed:" + biddingResponsed.toString());
                                                    adBoxTimer.cancelAdTimer();
                                                    try {
                                                        // The currency the SDK reports takes precedence.
                                                        // Only a negative result falls back to the unit
                                                        // configured for the channel. A rate of exactly 0
                                                        // gets no fallback and fails the check below.
                                                        double exchangeRate = getExchangeRate(biddingResponsed.getCurrencyUnit());
                                                        String respondedCurrencyUnit = ThirdSDKManager.getInstance().getBiddingRespondedCurrencyUnit(AdboxManager.getInstance().getChannelByProvider(biddingProvider).getChannel());
                                                        if (exchangeRate < 0) {
                                                            exchangeRate = getExchangeRate(respondedCurrencyUnit);
                                                        }
                                                        if (exchangeRate > 0) {
                                                            BIParams bip;
                                                            // The bid is divided by the rate, so a bid of 2.1 at
                                                            // a rate of 0.14 becomes a local price of 15.0. The
                                                            // configured unit is passed only for logging, even
                                                            // when the rate came from the response's own
                                                            // currency.
                                                            double localPrice = foreignConvertToLocal(biddingResponsed.getBiddingPrice(), respondedCurrencyUnit, exchangeRate);
                                                            // Overwrites the entry's floorPrice with the
                                                            // converted bid, so sortLayers ranks this provider
                                                            // by what it bid, not by its original floor. The
                                                            // bidding token is stored in params for the later
                                                            // load.
                                                            object.put("floorPrice", localPrice);
                                                            JSONObject params = object.optJSONObject("params");
                                                            if (params != null) {
                                                                params.put("biddingToken", biddingResponsed.getBiddingToken());
                                                            }
                                                            // The mutated object is written back into its own
                                                            // slot, and updateLayers reads it from there after
                                                            // the latch opens.
                                                            biddingArray.put(biddingIndex, object);
                                                            bip = new BIParams.Builder()
                                                                    .setMark(biParams.getMark())
                                                                    .setAdType(biParams.getAdType())
                                                                    .setPolicyId(biParams.getPolicyId())
                                                                    .setProvider(biddingProvider)
                                                                    .setSlotId(slotId)
                                                                    .setFloorPrice(String.valueOf(floorPrice))
                                                                    .setBiddingPrice(String.valueOf(localPrice))
                                                                    .setErrMsg("")
                                                                    .setErrCode("")
                                                                    .setFilterPriority(biParams.getFilterPriority())
                                                                    .setFilterId(biParams.getFilterId())
                                                                    .setConfigId(biParams.getConfigId())
                                                                    .build();
                                                            reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_SUCCESS, bip);
                                                        } else {
                                                            SDKLog.i(biParams.getPolicyId() + " -> biddingResponsed onSuccess no currency unit biddingProvider : " + biddingProvider);
                                                            // A null slot removes this provider from the merge
                                                            // in updateLayers.
                                                            biddingArray.put(biddingIndex, null);
                                                            BIParams bip = new BIParams.Builder()
                                                                    .setMark(biParams.getMark())
                                                                    .setAdType(biParams.getAdType())
                                                                    .setPolicyId(biParams.getPolicyId())
                                                                    .setProvider(biddingProvider)
                                                                    .setSlotId(slotId)
                                                                    .setFloorPrice(String.valueOf(floorPrice))
                                                                    .setBiddingPrice("")
                                                                    .setErrMsg("Header bidding respond no currency unit")
                                                                    .setErrCode(String.valueOf(ADBoxErrorCodeEnum.BIDDING_RESPOND_NO_CURRENCYUNIT))
                                                                    .setFilterPriority(biParams.getFilterPriority())
                                                                    .setFilterId(biParams.getFilterId())
                                                                    .setConfigId(biParams.getConfigId())
                                                                    .build();
                                                            reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_FAILED, bip);
                                                        }
                                                    } catch (Exception e) {
                                                        SDKLog.i(biParams.getPolicyId() + " -> biddingResponsed onSuccess exception: " + e.getMessage());
                                                        e.printStackTrace();
                                                        BIParams bip = new BIParams.Builder()
                                                                .setMark(biParams.getMark())
                                                                .setAdType(biParams.getAdType())
                                                                .setPolicyId(biParams.getPolicyId())
                                                                .setProvider(biddingProvider)
                                                                .setSlotId(slotId)
                                                                .setFloorPrice(String.valueOf(floorPrice))
                                                                .setBiddingPrice("")
                                                                .setErrMsg(e.getMessage())
                                                                .setErrCode(String.valueOf(ADBoxErrorCodeEnum.BIDDING_REQUEST_SUCCESS_BUT_EXCEPTION))
                                                                .setFilterPriority(biParams.getFilterPriority())
                                                                .setFilterId(biParams.getFilterId())
                                                                .setConfigId(biParams.getConfigId())
                                                                .build();
                                                        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_FAILED, bip);
                                                        try {
                                                            biddingArray.put(biddingIndex, null);
                                                        } catch (JSONException ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                    // The single countDown for every outcome of an
                                                    // on-time success, whether the bid was kept or
                                                    // dropped.
                                                    countDownLatch.countDown();
                                                } else {
                                                    SDKLog.i(biParams.getPolicyId() + " -> biddingResponsed already finish, biddingProvider : " + biddingProvider);
                                                }
                                            }

                                            @Override
                                            public void onFailed(String errorMsg, int errorCode) {
                                                // Same timeout guard as onSuccess: a failure that
                                                // arrives after the timer fired is only logged.
                                                if (!adBoxTimer.getTimeoutStatus()) {
                                                    SDKLog.i(biParams.getPolicyId() + " -> biddingResponsed onFailed: biddingProvider: " + biddingProvider + ", errorMessage: " + errorMsg + ", errorCode: " + errorCode);
                                                    adBoxTimer.cancelAdTimer();
                                                    try {
                                                        biddingArray.put(biddingIndex, null);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    BIParams bip = new BIParams.Builder()
                                                            .setMark(biParams.getMark())
                                                            .setAdType(biParams.getAdType())
                                                            .setPolicyId(biParams.getPolicyId())
                                                            .setProvider(biddingProvider)
                                                            .setSlotId(slotId)
                                                            .setFloorPrice(String.valueOf(floorPrice))
                                                            .setBiddingPrice("")
                                                            .setErrMsg(errorMsg)
                                                            .setErrCode(String.valueOf(errorCode))
                                                            .setFilterPriority(biParams.getFilterPriority())
                                                            .setFilterId(biParams.getFilterId())
                                                            .setConfigId(biParams.getConfigId())
                                                            .build();
                                                    reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_FAILED, bip);
                                                    countDownLatch.countDown();
                                                } else {
                                                    SDKLog.i(biParams.getPolicyId() + " -> biddingResponsed already finish, biddingProvider : " + biddingProvider);
                                                }
                                            }
                                        };
                                        // The SDK receives the floor already converted to its own
                                        // currency. The listener above is attached so the SDK can
                                        // report the bid back.
                                        BiddingRequest biddingRequest = new BiddingRequest.Builder()
                                                .setAdType(biParams.getAdType())
                                                .setSlotId(slotId)
                                                .setFloorPrice(localPrice)
                                                .setHeaderBiddingRequestListener(headerBiddingRequestListener)
                                                .setActivity(activity)
                                                .setAdListener(listener)
                                                .setBannerHeight(biParams.getBannerHeight())
                                                .setBannerWidth(biParams.getBannerWidth())
                                                .build();
                                        // Uses the header-bidding load timeout from
                                        // ThirdSDKManager. On timeout the slot is nulled and
                                        // counted down. onTimeOut has no check of its own, so it
                                        // depends on cancelAdTimer having stopped it when a
                                        // response came first.
                                        adBoxTimer.createAdTimer(ThirdSDKManager.getInstance().gethbLoadTimeout(), new ADBoxTimerListener() {
                                            @Override
                                            public void onTimeOut() {
                                                SDKLog.i(biParams.getPolicyId() + " -> biddingRequest timeout, biddingProvider : " + biddingProvider);
                                                BIParams bip = new BIParams.Builder()
                                                        .setMark(biParams.getMark())
                                                        .setAdType(biParams.getAdType())
                                                        .setPolicyId(biParams.getPolicyId())
                                                        .setProvider(biddingProvider)
                                                        .setSlotId(slotId)
                                                        .setFloorPrice(String.valueOf(floorPrice))
                                                        .setBiddingPrice("")
                                                        .setErrMsg("Header bidding request timeout.")
                                                        .setErrCode(String.valueOf(ADBoxErrorCodeEnum.BIDDING_REQUEST_TIMEOUT))
                                                        .setFilterPriority(biParams.getFilterPriority())
                                                        .setFilterId(biParams.getFilterId())
                                                        .setConfigId(biParams.getConfigId())
                                                        .build();
                                                reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_FAILED, bip);
                                                try {
                                                    biddingArray.put(biddingIndex, null);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                countDownLatch.countDown();
                                            }
                                        });
                                        // The timer is started before the request is sent, so even
                                        // an SDK that never calls back lets the latch open.
                                        sdk.biddingRequest(biddingRequest);
                                        // the listener or the timer counts the latch down for this entry
                                        callback = true;
                                    } else {
                                        SDKLog.i(biParams.getPolicyId() + " -> biddingRequest no currency unit biddingProvider : " + biddingProvider);
                                        // With no usable rate the request is never sent. The entry
                                        // is dropped, and callback stays false so the loop counts
                                        // it down.
                                        biddingArray.put(biddingIndex, null);
                                        bip = new BIParams.Builder()
                                                .setMark(biParams.getMark())
                                                .setAdType(biParams.getAdType())
                                                .setPolicyId(biParams.getPolicyId())
                                                .setProvider(biddingProvider)
                                                .setSlotId(slotId)
                                                .setFloorPrice(String.valueOf(floorPrice))
                                                .setBiddingPrice("")
                                                .setErrMsg("Header bidding request no currency unit")
                                                .setErrCode(String.valueOf(ADBoxErrorCodeEnum.BIDDING_REQUEST_NO_CURRENCYUNIT))
                                                .setFilterPriority(biParams.getFilterPriority())
                                                .setFilterId(biParams.getFilterId())
                                                .setConfigId(biParams.getConfigId())
                                                .build();
                                        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_FAILED, bip);
                                    }
                                } else {
                                    // A channel is known but sdkMap has no SDK for it, so the
                                    // entry is dropped with the BIDDING_REQUEST_NO_CHANNEL code.
                                    biddingArray.put(biddingIndex, null);
                                    bip = new BIParams.Builder()
                                            .setMark(biParams.getMark())
                                            .setAdType(biParams.getAdType())
                                            .setPolicyId(biParams.getPolicyId())
                                            .setProvider(biddingProvider)
                                            .setSlotId(slotId)
                                            .setFloorPrice(String.valueOf(floorPrice))
                                            .setBiddingPrice("")
                                            .setErrMsg("Header bidding request no corresponding channel found")
                                            .setErrCode(String.valueOf(ADBoxErrorCodeEnum.BIDDING_REQUEST_NO_CHANNEL))
                                            .setFilterPriority(biParams.getFilterPriority())
                                            .setFilterId(biParams.getFilterId())
                                            .setConfigId(biParams.getConfigId())
                                            .build();
                                    reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_FAILED, bip);
                                }
                            } else {
                                // No channel matches the provider string, so the entry is dropped
                                // with the BIDDING_REQUEST_NO_SDK code and no START event.
                                biddingArray.put(biddingIndex, null);
                                SDKLog.i(biParams.getPolicyId() + " -> biddingResponsed no found biddingProvider: " + biddingProvider);
                                BIParams bip = new BIParams.Builder()
                                        .setMark(biParams.getMark())
                                        .setAdType(biParams.getAdType())
                                        .setPolicyId(biParams.getPolicyId())
                                        .setProvider(biddingProvider)
                                        .setSlotId(slotId)
                                        .setFloorPrice(String.valueOf(floorPrice))
                                        .setBiddingPrice("")
                                        .setErrMsg("Header bidding request no corresponding sdk found")
                                        .setErrCode(String.valueOf(ADBoxErrorCodeEnum.BIDDING_REQUEST_NO_SDK))
                                        .setFilterPriority(biParams.getFilterPriority())
                                        .setFilterId(biParams.getFilterId())
                                        .setConfigId(biParams.getConfigId())
                                        .build();
                                reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_FAILED, bip);
                            }
                        }
                    }
                }
                // Covers every path that did not hand the entry to an SDK: skipped entries,
                // missing channel or SDK, and a non-positive rate.
                if (!callback) {
                    countDownLatch.countDown();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SDKLog.i(biParams.getPolicyId() + " -> biddingRequest exception: " + e.getMessage());
            // After an unexpected exception, one countDown per entry guarantees that await
            // returns. CountDownLatch ignores countDown once the count reaches zero, so the extra
            // calls do no harm.
            if (biddingArray != null) {
                for (int i = 0; i < biddingArray.length(); i++) {
                    countDownLatch.countDown();
                }
            }
        }
    }

    /**
     * Returns the same layers array it was given, changed in place. If either argument is null it
     * returns layers unchanged, and any exception leaves whatever was already changed. Example
     * with layers [{priority 1: A 20, B 12}, {priority 2: C 5}]: an entry priced 15 goes into
     * layer 1 as A, entry, B; an entry priced 3 beats no layer and becomes a new layer with
     * priority 3.
     */
    public JSONArray sortLayers(final JSONArray layers, final JSONObject object) {
        JSONArray layerNames = layers;
        if (layers != null && object != null) {
            try {
                int index = findPriorityIndex(layers, object);
                if (index != HeaderBiddingManager.NOT_FOUND_PRIORITY) {
                    layerNames = insertProvider(layers, object, index);
                } else {
                    layerNames = addExtraPriority(layers, object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return layerNames;
    }

    /**
     * Returns the first layer whose last provider has a lower floorPrice than the object. Provider
     * lists are treated as sorted from high to low, so the last provider is the cheapest. Layers
     * with no providers, or whose last element has no "provider" key, are never chosen.
     */
    public int findPriorityIndex(final JSONArray layers, final JSONObject object) throws Exception {
        double floorPrice = object.optDouble("floorPrice", ADBoxConstant.ADBOX_DEFAULT_FLOORPRICE);
        for (int i = 0; i < layers.length(); i++) {
            JSONObject layerObject = layers.optJSONObject(i);
            if (layerObject != null) {
                JSONArray providers = layerObject.optJSONArray("providers");
                if (providers != null && providers.length() > 0) {
                    // Only the last provider is compared, so an object can be placed in a layer
                    // even when it outbids nobody but that cheapest entry.
                    JSONObject providerObject = providers.optJSONObject(providers.length() - 1);
                    if (providerObject != null && providerObject.has("provider")) {
                        double fp = providerObject.optDouble("floorPrice", ADBoxConstant.ADBOX_DEFAULT_FLOORPRICE);
                        if (floorPrice > fp) {
                            return i;
                        }
                    }
                }
            }
        }
        return HeaderBiddingManager.NOT_FOUND_PRIORITY;
    }

    /**
     * Gives, as a string, the priority the object would get: the matched layer's priority, or one
     * past the last layer's priority when no layer is beaten. It returns "1" when an exception
     * occurs.
     */
    private String findPriority(final JSONArray layers, final JSONObject object) throws Exception {
        try {
            int i = findPriorityIndex(layers, object);
            if (i != HeaderBiddingManager.NOT_FOUND_PRIORITY) {
                return String.valueOf(insertProviderPriority(layers, object, i));
            } else {
                return String.valueOf(getExtraPriority(layers, object));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(1);
    }

    /**
     * Rebuilds the providers of the layer at index and inserts the object just before the first
     * provider with a lower floorPrice. Elements that are null or lack a "provider" key are left
     * out of the rebuilt list. If no provider is lower, the object is not added at all, which
     * cannot happen for the index findPriorityIndex returns.
     */
    public JSONArray insertProvider(final JSONArray layers, final JSONObject object, final int index) throws Exception {
        JSONObject layerObject = layers.optJSONObject(index);
        if (layerObject != null) {
            JSONArray providers = layerObject.optJSONArray("providers");
            JSONArray newProviders = new JSONArray();
            if (providers != null && providers.length() > 0) {
                double floorPrice = object.optDouble("floorPrice", ADBoxConstant.ADBOX_DEFAULT_FLOORPRICE);
                boolean added = false;
                for (int j = 0; j < providers.length(); j++) {
                    JSONObject providerObject = providers.optJSONObject(j);
                    if (providerObject != null && providerObject.has("provider")) {
                        double fp = providerObject.optDouble("floorPrice", ADBoxConstant.ADBOX_DEFAULT_FLOORPRICE);
                        // The added flag stops the object from being inserted again ahead of every
                        // later, cheaper provider.
                        if (!added) {
                            if (floorPrice > fp) {
                                newProviders.put(object);
                                added = true;
                            }
                        }
                        newProviders.put(providerObject);
                    }
                }
            } else {
                // A layer whose provider list is missing or empty gets the object as its only
                // provider.
                newProviders.put(object);
            }
            // Replaces the list inside the existing layer object, so the change is visible through
            // the layers array that was passed in.
            layerObject.put("providers", newProviders);
        }
        return layers;
    }

    /**
     * Returns the matched layer's priority, or ADBOX_DEFAULT_PRIORITY if it has none. It returns 1
     * when the layer is missing or has no providers.
     */
    private int insertProviderPriority(final JSONArray layers, final JSONObject object, final int index) throws Exception {
        JSONObject layerObject = layers.optJSONObject(index);
        if (layerObject != null) {
            JSONArray providers = layerObject.optJSONArray("providers");
            if (providers != null && providers.length() > 0) {
                return layerObject.optInt("priority", ADBoxConstant.ADBOX_DEFAULT_PRIORITY);
            }
        }
        return 1;
    }

    /**
     * Appends a new single-provider layer at one past the last layer's priority. For an empty
     * layers array, optJSONObject(-1) gives null, so nothing is appended and the bid is left out.
     */
    public JSONArray addExtraPriority(final JSONArray layers, final JSONObject object) throws Exception {
        JSONObject layerObject = layers.optJSONObject(layers.length() - 1);
        if (layerObject != null && object != null && object.length() > 0) {
            JSONObject newObject = new JSONObject();
            newObject.put("priority", getExtraPriority(layers, object));
            JSONArray newProviders = new JSONArray();
            newProviders.put(object);
            newObject.put("providers", newProviders);
            layers.put(newObject);
        }
        return layers;
    }

    /**
     * Follows the same null and empty checks as addExtraPriority, so the two agree on when a new
     * layer is possible. For example, a last layer with priority 2 gives 3, and a missing layer
     * gives 1.
     */
    private int getExtraPriority(final JSONArray layers, final JSONObject object) throws Exception {
        JSONObject layerObject = layers.optJSONObject(layers.length() - 1);
        if (layerObject != null && object != null && object.length() > 0) {
            int priority = layerObject.optInt("priority", ADBoxConstant.ADBOX_DEFAULT_PRIORITY);
            return priority + 1;
        }
        return 1;
    }

    /**
     * Multiplies the local price by the rate. The try block only guards the log line, so the
     * product is returned whether or not logging succeeds.
     */
    public double localConvertToForeign(final double rmb, final String currencyCode, final double exchangeRate) {
        double finalValue = rmb * exchangeRate;
        try {
            SDKLog.i("biddingExchange localConvertToForeign: floorPrice: " + rmb + " CNY"
                    + " to " + "finalResult: " + finalValue + " " + currencyCode + " (exchangeRate: " + exchangeRate + ")");
            return finalValue;
        } catch (Exception e) {
            SDKLog.i("biddingExchange localConvertToForeign Exception");
            e.printStackTrace();
            return 0.00;
        }
    }

    /**
     * Divides the foreign bid by the rate. Only NaN, as from 0 divided by 0, is replaced with 0. A
     * zero rate with a non-zero bid gives Infinity, which is returned, although the callers here
     * pass only positive rates.
     */
    public double foreignConvertToLocal(final double usd, final String currencyCode, final double exchangeRate) {
        try {
            Double finalValue = usd / exchangeRate;
            if (finalValue.isNaN()) {
                SDKLog.i("biddingExchange foreignConvertToLocal error exchangeRate: " + exchangeRate);
                return 0.00;
            }
            SDKLog.i("biddingExchange foreignConvertToLocal: " + "biddingPrice: " + usd + " " + currencyCode
                    + " to finalResult: " + finalValue + " CNY (exchangeRate: " + exchangeRate + ")");
            return finalValue;
        } catch (Exception e) {
            SDKLog.i("biddingExchange foreignConvertToLocal Exception");
            e.printStackTrace();
        }
        return 0.00;
    }

    /**
     * Looks the currency code up in the rate table from ThirdSDKManager. Both an empty code and an
     * unknown code give ADBOX_DEFAULT_EXCHANGERATE, which the callers must then accept or reject
     * by its sign.
     */
    private double getExchangeRate(final String currencyCode) {
        double exchangeRate = ADBoxConstant.ADBOX_DEFAULT_EXCHANGERATE;
        if (!TextUtils.isEmpty(currencyCode)) {
            JSONObject exchangeRateObject = ThirdSDKManager.getInstance().getExchangeRate();
            exchangeRate = exchangeRateObject.optDouble(currencyCode, ADBoxConstant.ADBOX_DEFAULT_EXCHANGERATE);
        }
        return exchangeRate;
    }

    /**
     * Sends one tracked event that combines the ad id and country with every field of bip. Each
     * BIParams built in this class sets all the fields read here, using empty strings for the ones
     * that don't apply.
     */
    private void reportBiLog(final String event, final BIParams bip) {
        ReportBIEvent.Builder()
                .track(event, ReportBIEvent.Builder().withGABuilder().append("adid", AdboxManager.getInstance().getConfig().getAdid())
                        .append("country", ThirdSDKManager.getInstance().getCountry())
                        .append("mark", bip.getMark())
                        .append("adType", bip.getAdType())
                        .append("policyId", bip.getPolicyId())
                        .append("provider", bip.getProvider())
                        .append("slotId", bip.getSlotId())
                        .append("floorPrice", bip.getFloorPrice())
                        .append("biddingPrice", bip.getBiddingPrice())
                        .append("errMsg", bip.getErrMsg())
                        .append("errCode", bip.getErrCode())
                        .append("filterPriority", bip.getFilterPriority())
                        .append("filterId", bip.getFilterId())
                        .append("configId", bip.getConfigId())
                );
    }

    /**
     * Holds the singleton in a nested class, so the instance is created on first use with
     * thread-safe class initialization and no locking.
     */
    private static class Holer {
        private static final HeaderBiddingManager INSTANCE = new HeaderBiddingManager();
    }

    /**
     * Private so that getInstance is the only way to get the shared instance.
     */
    private HeaderBiddingManager() {

    }
}
