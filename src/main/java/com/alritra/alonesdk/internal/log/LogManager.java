/*
 * Sends analytics events from the SDK in three formats and also writes them to local log files.
 * report and write turn an event id and positional parameters into one tab-separated line with a
 * fixed header of app, user and device fields. report POSTs that line to the configured log
 * server; write appends it to a file through BiLog and then moves the file. reportJson and
 * reportJsonString build a JSON object with the same header fields under named keys, with event
 * parameters nested under "event_params", and POST it to the report endpoint. LogManager is a
 * singleton, and init must run before any report call because it creates the network service these
 * calls use.
 */
package com.alritra.alonesdk.internal.log;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.config.DeviceConfig;
import com.alritra.alonesdk.internal.data.local.AloneLoginDataWrapper;
import com.alritra.alonesdk.internal.data.server.ApiUtil;
import com.alritra.alonesdk.internal.log.local.BiLog;
import com.alritra.alonesdk.internal.log.network.LogNetService;
import com.alritra.alonesdk.internal.login.AloneLoginDataManager;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.log.BiLogger;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements BiLogger as a process-wide singleton; every report and write call returns at once,
 * and its work runs on background schedulers with results only logged.
 */
public class LogManager implements BiLogger {

    /**
     * Base URL for building the Retrofit service and fallback whenever the package config gives no
     * log server.
     */
    private static final String DEFAULT_BI_SERVER = "https://bilog.example/";

    /**
     * Set by init to the "sdklog" folder under the app's internal files directory, and passed to
     * BiLog as its root.
     */
    private String logDir;
    /**
     * Stays null until init runs; report, reportJson and reportJsonString dereference it inside
     * their pipelines.
     */
    private LogNetService feedService = null;

    /**
     * Retry policy for retryWhen: each upstream error waits retryDelayMillis and resubscribes,
     * until maxRetries is used up and the error passes through.
     */
    class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

        private int maxRetries;
        private int retryDelayMillis;
        /**
         * Counts retries for this instance's whole lifetime and is never reset, so each pipeline
         * builds its own instance to get a fresh budget.
         */
        private int retryCount;

        public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
            this.maxRetries = maxRetries;
            this.retryDelayMillis = retryDelayMillis;
        }

        @Override
        public Observable<?> call(Observable<? extends Throwable> attempts) {
            return attempts
                    .flatMap(new Func1<Throwable, Observable<?>>() {
                        @Override
                        public Observable<?> call(Throwable throwable) {
                            // With maxRetries 10 and a delay of 10000, errors 1 to 10 each wait
                            // ten seconds, so up to 100 seconds of waiting in total, and the
                            // eleventh error ends the stream.
                            if (++retryCount <= maxRetries) {
                                SDKLog.i("get error, it will try after "
                                        + retryDelayMillis
                                        + " millisecond, retry count "
                                        + retryCount);
                                // The timer's single emission tells retryWhen to resubscribe to
                                // the source.
                                return Observable.timer(retryDelayMillis,
                                        TimeUnit.MILLISECONDS);
                            }
                            return Observable.error(throwable);
                        }
                    });
        }
    }

    /**
     * Holder class, so the instance is created only when get() first touches CREATOR, with
     * class-loading guarantees instead of explicit locking.
     */
    private static final class CREATOR {
        private static LogManager INS = new LogManager();
    }

    public static LogManager get() {
        return LogManager.CREATOR.INS;
    }

    private LogManager() {
    }

    /**
     * Builds the log directory path, hands it to BiLog, and creates the Retrofit service against
     * the default server; actual POST URLs are built per call.
     */
    public void init() {
        logDir = Configs.ctx().getFilesDir() + File.separator + "sdklog";
        BiLog.get().init(logDir);

        feedService = ApiUtil.getRetrofit(true, DEFAULT_BI_SERVER).create(LogNetService.class);
    }

    public String getLogDir() {
        return logDir;
    }

    /**
     * Drops the current service and runs init again, which also re-initialises BiLog with the same
     * directory.
     */
    public void refreshApi() {
        feedService = null;
        init();
    }

    @Override
    public DeviceConfig getDeviceConfig() {
        return Configs.device();
    }

    @Override
    public void report(final String eventId, String... pars) {
        // Arrays.asList wraps the varargs array without copying; the list overload copies it
        // later, when the pipeline runs.
        report(eventId, Arrays.asList(pars));
    }

    /**
     * Builds a tab-separated line on the IO scheduler and POSTs it as text/plain to
     * "api/bilog5/text" on the configured server; the response body is only logged on the main
     * thread.
     */
    @Override
    public void report(final String eventId, final List<String> pars) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Copies the list each time the source runs, so a retry builds the line again with
                // a new timestamp.
                subscriber.onNext(buildBiLog(new ArrayList<String>(pars), eventId));
            }
        })
                .retryWhen(new RetryWithDelay(10, 10000))
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<ResponseBody>>() {
                    @Override
                    public Observable<ResponseBody> call(String biLog) {
                        String server = Configs.pkg().getBiLogServer();
                        if (TextUtils.isEmpty(server)) {
                            server = DEFAULT_BI_SERVER;
                        }
                        if (!server.endsWith("/")) {
                            server = server + "/";
                        }
                        SDKLog.i("report bi log : " + biLog);
                        RequestBody requestBody = RequestBody.create(
                                MediaType.parse("text/plain"), biLog);
                        return feedService.plainPost(concat(server, "api/bilog5/text"), requestBody)
                                .retryWhen(new RetryWithDelay(10, 10000));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.getMessage(), e);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // ResponseBody.string() reads the whole body and can throw
                            // IOException, which is logged instead of reaching onError.
                            SDKLog.i("reportLog result : "
                                    + responseBody.string());
                        } catch (IOException e) {
                            SDKLog.e(e.getMessage(), e);
                        }
                    }
                });
    }

    @Override
    public void write(final String eventId, final String... par) {
        if (par != null && par.length > 0) {
            write(eventId, new ArrayList<String>(Arrays.asList(par)));
        } else {
            write(eventId, (List<String>)null);
        }
    }

    /**
     * Formats the event line and writes it locally through BiLog, and does not send it over the
     * network here.
     */
    @Override
    public void write(final String eventId, final List<String> par) {
        Observable.just(par)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<List<String>, String>() {
                    @Override
                    public String call(List<String> pars) {
                        // 封装log
                        return buildBiLog(pars, eventId);
                    }
                })
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String log) {
                        // 写入本地的日志文件
                        return BiLog.get().log(log);
                    }
                })
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String log) {
                        // 移动日志文件
                        return BiLog.get().moveLog(log);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.getMessage(), e);
                    }

                    @Override
                    public void onNext(String o) {
                    }
                });
    }

    /**
     * Joins the header fields and caller parameters with tabs and ends the line with a newline,
     * e.g. fields ["a", "", "b\tc"] give "a\t0\tb,c\n".
     */
    private String buildBiLog(final List<String> pars, String eventId) {
        List<String> params = new ArrayList<String>();
        gatherInfos(params, eventId, pars);
        StringBuilder log = new StringBuilder();
        for (String s : params) {
            // Null or empty values become "0", so every column has a value.
            if (TextUtils.isEmpty(s)) {
                s = "0";
            }
            // Tabs inside a value become commas, so the value cannot split into extra columns.
            s = s.replaceAll("\t", ",");
            log.append(s).append('\t');
        }
        // Removes the tab after the last value; gatherInfos always adds 15 header fields, so a tab
        // is always there to find.
        log.delete(log.lastIndexOf("\t"), log.length()).append('\n');
        return log.toString();
    }

    /**
     * Concatenates its arguments in order with no separator.
     */
    private String concat(final String... params) {
        StringBuilder res = new StringBuilder();
        for (String param : params) {
            res.append(param);
        }
        return res.toString();
    }

    /**
     * Column order is positional and must not change: cloud id, "1", time in ms, "0", "0", event
     * id, uid, game id, client id, device id, the literal "#IP", network type, maker, device name,
     * phone type, then caller parameters.
     */
    private void gatherInfos(List<String> outPar, String eventId, List<String> pars) {
        outPar.add(Configs.string().getCloudId());
        outPar.add("1");
        outPar.add(String.valueOf(System.currentTimeMillis()));
        outPar.add("0");
        outPar.add("0");
        outPar.add(eventId);
        outPar.add(AloneLoginStatus.get().getUid());
        outPar.add(Configs.string().getGameId());
        outPar.add(Configs.pkg().getClientId());
        outPar.add(Configs.device().getMDeviceId());
        outPar.add("#IP");
        outPar.add(String.valueOf(Util.getNetworkType4BiLog(Configs.ctx())));

        outPar.add(Configs.device().getPhoneMaker());
        outPar.add(Configs.device().getDeviceName());
        outPar.add(Configs.device().getPhoneType());

        if (pars == null) {
            pars = new ArrayList<String>();
        }
        // At most the first 10 caller parameters are kept, e.g. 12 parameters give 25 columns, not
        // 27.
        if (pars.size() > 10) {
            outPar.addAll(pars.subList(0, 10));
        } else {
            outPar.addAll(pars);
        }
    }

    @Override
    public void reportJson(final String eventId, final String... pars) {

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(buildBiLogJson(new ArrayList<String>(Arrays.asList(pars)), eventId));
            }
        }).retryWhen(new RetryWithDelay(10, 10000))
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<ResponseBody>>() {
                    @Override
                    public Observable<ResponseBody> call(String biLog) {
                        String server = Configs.pkg().getBiLogServer();
                        if (TextUtils.isEmpty(server)) {
                            server = DEFAULT_BI_SERVER;
                        }
                        if (!server.endsWith("/")) {
                            server = server + "/";
                        }
                        SDKLog.i("report bi log : " + biLog);
                        RequestBody requestBody = RequestBody.create(
                                MediaType.parse("text/plain"), biLog);
                        return feedService.plainPost(concat(server, "api/bilog5/report"), requestBody)
                                .retryWhen(new RetryWithDelay(10, 10000));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.getMessage(), e);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            SDKLog.i("reportLog result : "
                                    + responseBody.string());
                        } catch (IOException e) {
                            SDKLog.e(e.getMessage(), e);
                        }
                    }
                });
    }

    /**
     * 特殊应对event-params是json结构
     */
    @Override
    public void reportJsonString(final String eventId, final String jsonString) {
        // Unlike the other report methods, this pipeline has no retryWhen, so a single build or
        // POST failure ends up in onError.
        SDKLog.i("---json:---"+jsonString);
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(buildBiLogJsonString(jsonString, eventId));
            }
        })
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<ResponseBody>>() {
                    @Override
                    public Observable<ResponseBody> call(String biLog) {
                        String server = Configs.pkg().getBiLogServer();
                        if (TextUtils.isEmpty(server)) {
                            server = DEFAULT_BI_SERVER;
                        }
                        if (!server.endsWith("/")) {
                            server = server + "/";
                        }
                        SDKLog.i("report bi log : " + biLog);
                        RequestBody requestBody = RequestBody.create(
                                MediaType.parse("text/plain"), biLog);
                        return feedService.plainPost(concat(server, "api/bilog5/report"), requestBody);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.getMessage(), e);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            SDKLog.i("reportLog result : "
                                    + responseBody.string());
                        } catch (IOException e) {
                            SDKLog.e(e.getMessage(), e);
                        }
                    }
                });
    }

    /**
     * 将JSON的String 转换成Map,解析失败时返回null
     */
    private static HashMap<String, String> json2map(String s) {

        // Stays null when Gson throws JsonSyntaxException, so callers must check for null.
        HashMap<String, String> j2mapHashMap = null;
        try {
            Gson gson = new Gson();
            j2mapHashMap = gson.fromJson(s,
                    new TypeToken<HashMap<String, String>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return j2mapHashMap;
    }
    /**
     * 特殊事件上报需要特殊对待,由于event-params类型是struct,而已知的是JSON String
     * 因此这种事件需要重新组一个Map上报
     */
    private String buildBiLogJsonString(String jsonString, String eventId) {
        // Top-level fields go in params; par collects event parameters and is nested under
        // "event_params" at the end.
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> par = new HashMap<>();
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(jsonString)) {
            HashMap<String, String> parsed = json2map(jsonString);
            // Bad JSON falls back to the empty map, so the event is still sent with header and
            // device fields.
            if (parsed != null) {
                par = parsed;
            }
            // A "typushid" key adds a top-level "log_type" of "101", e.g. {"typushid":"x"} sends
            // log_type "101" with typushid kept inside event_params.
            if (par.containsKey("typushid")){
                params.put("log_type","101");
            }
        }
        gatherInfosJsonString(params, eventId, par);
        // Added after gatherInfosJsonString so the nested map already has the device fields that
        // method put in par.
        params.put("event_params", par);


        return gson.toJson(params);
    }

    /**
     * Fills the header under named keys and adds device details to pars; everything runs inside
     * one try, so a failure leaves only the keys put before it.
     */
    private void gatherInfosJsonString(HashMap<String, Object> params, String eventId,
                                       HashMap<String, String> pars) {

        try {
            String userId = AloneLoginStatus.get().getUid();
            // uid 为空时取最近一次登录数据
            if (TextUtils.isEmpty(userId)) {
                // Blocks the calling IO thread until the login store gives its last record; the
                // EMPTY sentinel means there is none and user_id becomes "0".
                AloneLoginDataWrapper latestLoginData = AloneLoginDataManager.get().
                        getLast().toBlocking().first();
                if (!latestLoginData.equals(AloneLoginDataWrapper.EMPTY)) {
                    userId = latestLoginData.getId();
                } else {
                    userId = "0";
                }
            }
            String cloud_id = TextUtils.isEmpty(Configs.string().getCloudId()) ? "0" : Configs.string().getCloudId();
            // Integer.valueOf needs a numeric cloud id; a non-numeric one throws
            // NumberFormatException, which the catch swallows, so no later header or device field
            // is added.
            params.put("cloud_id", Integer.valueOf(cloud_id));
            params.put("rec_type", "1");
            params.put("event_time", System.currentTimeMillis());
            params.put("rec_id", "0");
            params.put("receive_time", "0");
            // A non-numeric event id stops filling here, e.g. "abc" leaves only cloud_id,
            // rec_type, event_time, rec_id and receive_time in the header.
            params.put("event_id", Integer.valueOf(eventId));
            params.put("user_id", Long.valueOf(userId));
            String game_id = TextUtils.isEmpty(Configs.string().getGameId()) ? "0" : Configs.string().getGameId();
            params.put("game_id", Integer.valueOf(game_id));
            params.put("client_id", Configs.pkg().getClientId());
            params.put("device_id", Configs.device().getMDeviceId());
            params.put("ip_putr", "#IP");
            params.put("network_type", String.valueOf(Util.getNetworkType4BiLog(Configs.ctx())));

            params.put("phone_maker", Configs.device().getPhoneMaker());
            params.put("phone_model", Configs.device().getDeviceName());
            params.put("phone_carrier", Configs.device().getPhoneType());

            // 补全设备信息到 event_params 中
            pars.put("country", Util.getCountry());
            // These put calls write into the caller's map, which buildBiLogJsonString then nests
            // as event_params.
            pars.put("language", Util.getLanguage(Configs.ctx(), "firebasepush"));
            pars.put("timeZone", Util.getCurrentTimeZone());
            pars.put("deviceName", Configs.device().getDeviceName());
            pars.put("androidId", Configs.device().getAndroidId());
            pars.put("mac", Configs.device().getMac());
            pars.put("buildName", Configs.device().getBuidName());
            pars.put("buildNumber", Configs.string().getBuildNumber());
            pars.put("hardwareName", Configs.device().getHardwareName());
            pars.put("osVersion", Configs.device().getOsVersion());
            pars.put("osName", Configs.device().getOsName());
            pars.put("apiLevel", Configs.device().getApiLevel());
            pars.put("appVersionName", Configs.device().getVersionName());
            pars.put("appVersionCode", Configs.device().getVersionCode());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names caller parameters by position with empty values as "0", e.g. ["a", ""] gives
     * event_params {"param0":"a","param1":"0"}.
     */
    private String buildBiLogJson(final List<String> pars, String eventId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        HashMap<String, String> par = new HashMap<>();
        Gson gson = new Gson();
        gatherInfosJson(params, eventId, pars);
        for (int i = 0; i < pars.size(); i++) {
            String s = pars.get(i);
            String k = "param" + i;
            if (TextUtils.isEmpty(s)) {
                s = "0";
            }
            par.put(k, s);
        }

        params.put("event_params", par);
        return gson.toJson(params);
    }

    /**
     * Same header keys as gatherInfosJsonString, but an empty uid becomes "0" directly with no
     * last-login lookup, and pars is not read.
     */
    private void gatherInfosJson(HashMap<String, Object> params, String eventId, List<String> pars) {
        try {
            String cloud_id = TextUtils.isEmpty(Configs.string().getCloudId()) ? "0": Configs.string().getCloudId();
            params.put("cloud_id", Integer.valueOf(cloud_id));
            params.put("rec_type", "1");
            params.put("event_time", System.currentTimeMillis());
            params.put("rec_id", "0");
            params.put("receive_time", "0");
            params.put("event_id", Integer.valueOf(eventId));
            String uid = AloneLoginStatus.get().getUid();
            // An empty uid becomes "0" so Long.valueOf has a number to parse.
            String userId = TextUtils.isEmpty(uid) ? "0" : AloneLoginStatus.get().getUid();
            params.put("user_id", Long.valueOf(userId));
            String game_id = TextUtils.isEmpty(Configs.string().getGameId()) ? "0" : Configs.string().getGameId();
            params.put("game_id", Integer.valueOf(game_id));
            params.put("client_id", Configs.pkg().getClientId());
            params.put("device_id", Configs.device().getMDeviceId());
            params.put("ip_putr", "#IP");
            int type = Util.getNetworkType4BiLog(Configs.ctx());
            params.put("network_type", String.valueOf(type));
            params.put("phone_maker", Configs.device().getPhoneMaker());
            params.put("phone_model", Configs.device().getDeviceName());
            params.put("phone_carrier", Configs.device().getPhoneType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
