/*
 * Builds and sends the SDK's account HTTP requests as RxJava observables: token login, the user
 * list, checking and binding third-party identities, identity login, avatar and profile updates,
 * and language lists and packages. Each method fills a string map from the package, device and
 * string configs, appends a path to the configured server base, and parses the response text into
 * a typed Result with Result.fromJson. Seven of the nine methods run on the io scheduler and
 * deliver on the Android main thread. Calls that act for the current user read its id and author
 * code from AloneLoginStatus, so they need a recorded login first.
 */
package com.alritra.alonesdk.internal.login;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.AvatarInfo;
import com.alritra.alonesdk.internal.data.info.CheckInfo;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.AloneRuntimeError;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamesdk.util.Base64;
import com.alritra.gamesdk.util.BitmapUtil;
import com.alritra.gamesdk.util.CMacAddr2;
import com.alritra.gamesdk.util.SDKLog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Set;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Has no fields; each request method builds its own parameter map, so concurrent calls share no
 * mutable data here.
 */
public class AloneLoginReqManager
{
    private AloneLoginReqManager()
    {
    }

    /**
     * Returns the single instance held by the nested CREATOR class, which the JVM initialises
     * once, on first access.
     */
    public static AloneLoginReqManager get()
    {
        return CREATOR.instance;
    }

    /**
     * Logs in with a saved token. The map is filled on the calling thread; the create step then
     * runs on an io thread, resolves uuid_v4 there, and emits the map. flatMap sends the
     * loginByToken GET and maps the body to Result<LoginInfo>. No observeOn is applied, so results
     * arrive on whatever thread the request finishes on. tokenInfo must be non-null.
     */
    public Observable<Result<LoginInfo>> loginByToken(final TokenInfo tokenInfo)
    {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", tokenInfo.token);
        params.put("appId", Configs.pkg().getAppId());
        params.put("clientId", Configs.pkg().getClientId());
        params.put("phoneType", Configs.device().getPhoneType());
        params.put("deviceName", Configs.device().getDeviceName());
        params.put("mac", Configs.device().getMac());
        params.put("imei", Configs.device().getIMEI());
        params.put("imsi", Configs.device().getIMSI());
        params.put("androidId", Configs.device().getAndroidId());
        params.put("iccid", Configs.device().getICCID());
        params.put("packageName", Configs.device().getPackageName());
        params.put("channelName", Configs.string().getMainChannel());
        params.put("buildNumber", Configs.string().getBuildNumber());
        params.put("versionCode", Configs.device().getVersionCode());
        // Provisional value; it is replaced inside the subscriber below, after an empty UUID has
        // been generated.
        params.put("uuid_v4", Configs.device().getUUID());
        // === 异步登录 ===
        return Observable.create(new Observable.OnSubscribe<HashMap<String, String>>()
        {
            @Override
            public void call(Subscriber<? super HashMap<String, String>> subscriber)
            {
                String uuid;
                // With no UUID in the device config, one is created by CMacAddr2 and stored
                // through AloneConfigImpl.setUUID; otherwise the configured value is reused.
                if (TextUtils.isEmpty(Configs.device().getUUID()))
                {
                    uuid = CMacAddr2.get().getUuid(Configs.ctx());
                    AloneConfigImpl.get().setUUID(uuid);
                    SDKLog.i("=======1========" + uuid);
                }
                else
                {
                    uuid = Configs.device().getUUID();
                    SDKLog.i("========2=======" + uuid);
                }
                // The map is the one captured from the enclosing method, so this overwrite is what
                // the server receives.
                params.put("uuid_v4", uuid);
                subscriber.onNext(params);
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Func1<HashMap<String, String>, Observable<Result<LoginInfo>>>()
        {
            @Override
            public Observable<Result<LoginInfo>> call(HashMap<String, String> params)
            {
                // The path is appended with no separator, so the configured server value must end
                // with '/' for a well-formed URL.
                String url = Configs.pkg().getServer() + "open/v5/user/loginByToken";
                return ApiHelper.get().getString(url, params, true).map(new Func1<String, Result<LoginInfo>>()
                {
                    @Override
                    public Result<LoginInfo> call(String s)
                    {
                        return Result.fromJson(s, LoginInfo.class);
                    }
                });
            }
        });
    }

    /**
     * Sends the same device and package fields as loginByToken to getUserInfo. uuid_v4 is read
     * from the config as it stands, without the generate-and-store step, and no scheduler is set
     * here, so threading is left to ApiHelper and the subscriber.
     */
    public Observable<Result<UserListInfo>> listUserByToken(TokenInfo tokenInfo)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", tokenInfo.token);
        params.put("appId", Configs.pkg().getAppId());
        params.put("clientId", Configs.pkg().getClientId());
        params.put("phoneType", Configs.device().getPhoneType());
        params.put("deviceName", Configs.device().getDeviceName());
        params.put("mac", Configs.device().getMac());
        params.put("imei", Configs.device().getIMEI());
        params.put("imsi", Configs.device().getIMSI());
        params.put("androidId", Configs.device().getAndroidId());
        params.put("iccid", Configs.device().getICCID());
        params.put("packageName", Configs.device().getPackageName());
        params.put("channelName", Configs.string().getMainChannel());
        params.put("buildNumber", Configs.string().getBuildNumber());
        params.put("versionCode", Configs.device().getVersionCode());
        params.put("uuid_v4", Configs.device().getUUID());
        String url = Configs.pkg().getServer() + "open/v5/user/getUserInfo";
        return ApiHelper.get().getString(url, params, true).map(new Func1<String, Result<UserListInfo>>()
        {
            @Override
            public Result<UserListInfo> call(String s)
            {
                return Result.fromJson(s, UserListInfo.class);
            }
        });
    }

    /**
     * Asks whether an account already exists for a third-party identity. The GET runs
     * synchronously via toBlocking().first() inside the io-thread subscriber, so HTTP, parsing and
     * configuration exceptions all reach the catch and go to onError.
     */
    public Observable<Result<CheckInfo>> checkIdentity(final IdentityInfo identityInfo)
    {
        return Observable.create(new Observable.OnSubscribe<Result<CheckInfo>>()
        {
            @Override
            public void call(final Subscriber<? super Result<CheckInfo>> subscriber)
            {
                try
                {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // snsId joins type and identity with a colon; snsType "2" and indentity "abc"
                    // send "2:abc".
                    params.put("snsId", identityInfo.snsType + ":" + identityInfo.indentity);
                    params.put("appId", Configs.pkg().getAppId());
                    params.put("clientId", Configs.pkg().getClientId());
                    // Identity extras are copied after the fixed fields, so a key such as appId
                    // inside ids replaces the configured value.
                    if (identityInfo.ids != null)
                    {
                        Set<String> ks = identityInfo.ids.keySet();
                        for (String k : ks)
                        {
                            params.put(k, identityInfo.ids.get(k));
                        }
                    }
                    String url = Configs.pkg().getServer() + "open/v5/user/accountExistCheck";
                    // first() blocks until the first body arrives; an observable that completes
                    // without emitting makes it throw, which lands in the catch.
                    subscriber.onNext(Result.fromJson(ApiHelper.get().getString(url, params, true).toBlocking().first(),
                            CheckInfo.class));
                }
                catch (Exception e)
                {
                    subscriber.onError(e);
                }
                finally
                {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Binds a third-party identity to the given user id and sends device identifiers with it. The
     * body is parsed with Void as the data type, so no typed payload is read from it.
     */
    public Observable<Result<Void>> bindSns(final String uid, final IdentityInfo identityInfo)
    {
        return Observable.create(new Observable.OnSubscribe<Result<Void>>()
        {
            @Override
            public void call(final Subscriber<? super Result<Void>> subscriber)
            {
                try
                {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("snsId", identityInfo.snsType + ":" + identityInfo.indentity);
                    params.put("userId", uid);
                    params.put("appId", Configs.pkg().getAppId());
                    params.put("clientId", Configs.pkg().getClientId());
                    params.put("deviceId", Configs.device().getMDeviceId());
                    params.put("mac", Configs.device().getMac());
                    params.put("imei", Configs.device().getIMEI());
                    params.put("androidId", Configs.device().getAndroidId());
                    params.put("phoneType", Configs.device().getPhoneType());
                    params.put("iccid", Configs.device().getICCID());
                    params.put("imsi", Configs.device().getIMSI());
                    params.put("deviceName", Configs.device().getDeviceName());
                    params.put("uuid_v4", Configs.device().getUUID());
                    // As in checkIdentity, ids entries override fixed fields that share their key,
                    // including userId.
                    if (identityInfo.ids != null)
                    {
                        Set<String> ks = identityInfo.ids.keySet();
                        for (String k : ks)
                        {
                            params.put(k, identityInfo.ids.get(k));
                        }
                    }
                    String url = Configs.pkg().getServer() + "open/v5/user/bindBySnsId";
                    subscriber.onNext(Result.fromJson(ApiHelper.get().getString(url, params, true).toBlocking().first(),
                            Void.class));
                }
                catch (Exception e)
                {
                    subscriber.onError(e);
                }
                finally
                {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Logs in with a third-party identity and returns a token. The UUID is resolved here on the io
     * thread, the same way loginByToken does it, and a new one is stored for later requests.
     * Merging goes fixed fields, then identityInfo.ids, then extras.
     */
    public Observable<Result<TokenInfo>> getToken4Sns(final IdentityInfo identityInfo,
                                                      final HashMap<String, String> extras)
    {
        return Observable.create(new Observable.OnSubscribe<Result<TokenInfo>>()
        {
            @Override
            public void call(final Subscriber<? super Result<TokenInfo>> subscriber)
            {
                try
                {
                    String uuid;
                    if (TextUtils.isEmpty(Configs.device().getUUID())){
                        uuid = CMacAddr2.get().getUuid(Configs.ctx());
                        AloneConfigImpl.get().setUUID(uuid);
                        SDKLog.i("=======1========" + uuid);
                    }else {
                        uuid = Configs.device().getUUID();
                        SDKLog.i("======2=========" + uuid);
                    }
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("snsId", identityInfo.snsType + ":" + identityInfo.indentity);
                    params.put("appId", Configs.pkg().getAppId());
                    params.put("clientId", Configs.pkg().getClientId());
                    params.put("deviceId", Configs.device().getMDeviceId());
                    params.put("mac", Configs.device().getMac());
                    params.put("imei", Configs.device().getIMEI());
                    params.put("androidId", Configs.device().getAndroidId());
                    params.put("phoneType", Configs.device().getPhoneType());
                    params.put("iccid", Configs.device().getICCID());
                    params.put("imsi", Configs.device().getIMSI());
                    params.put("deviceName", Configs.device().getDeviceName());
                    params.put("uuid_v4", uuid);
                    // The package name comes from the Android context here, while loginByToken
                    // reads it from the device config.
                    params.put("packageName", Configs.ctx().getPackageName());
                    if (identityInfo.ids != null)
                    {
                        Set<String> ks = identityInfo.ids.keySet();
                        for (String k : ks)
                        {
                            params.put(k, identityInfo.ids.get(k));
                        }
                    }
                    // Extras are copied last and win on duplicate keys: ids holding lang=en and
                    // extras holding lang=fr send lang=fr.
                    if (extras != null)
                    {
                        Set<String> ks = extras.keySet();
                        for (String k : ks)
                        {
                            params.put(k, extras.get(k));
                        }
                    }
                    String url = Configs.pkg().getServer() + "open/v5/user/loginBySnsId";
                    subscriber.onNext(Result.fromJson(ApiHelper.get().getString(url, params, true).toBlocking().first(),
                            TokenInfo.class));
                }
                catch (Exception e)
                {
                    subscriber.onError(e);
                }
                finally
                {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sets the current user's avatar with a POST. When local is true, src is an image file path
     * whose compressed JPEG goes as Base64 in data; otherwise src goes as url unchanged.
     */
    public Observable<Result<AvatarInfo>> setAvatar(final String src, final boolean local)
    {
        return Observable.create(new Observable.OnSubscribe<Result<AvatarInfo>>()
        {
            @Override
            public void call(final Subscriber<? super Result<AvatarInfo>> subscriber)
            {
                HashMap<String, String> params = new HashMap<String, String>();
                try
                {
                    if (local)
                    {
                        SDKLog.i("zip bitmap : " + src);
                        // Decodes the file through BitmapUtil with the size arguments 128, 128; a
                        // null result means decoding failed and ends the request with an error.
                        Bitmap b = BitmapUtil.zipBitmap(src, 128, 128);
                        if (b == null)
                        {
                            throw new AloneRuntimeError("decode bitmap file failed.");
                        }

                        SDKLog.i("encode bitmap to string. size[" + "width:" + b.getWidth() + ", height:"
                                + b.getHeight() + "]");

                        // Quality begins at 100 and is lowered only in the loop below.
                        int quality = 100;

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                        byte[] bb = baos.toByteArray();
                        SDKLog.i(bb.length / 1024 + "k");
                        // Integer division makes the limit under 5120 bytes: 5119 bytes gives 4
                        // and stops, 5120 gives 5 and retries. Quality goes 100, 85, 70, 55, 40,
                        // 25, 10; the next step reaches -5, so after six retries the request fails
                        // with the localized image_press_error text.
                        while (bb.length / 1024 > 4)
                        {
                            // Reset first, or the new encoding would be appended to the old bytes
                            // and the size check would never shrink.
                            baos.reset();
                            quality -= 15;
                            if (quality <= 0)
                            {
                                throw new AloneRuntimeError(
                                        AloneSdk.getConfigs().getLangContent().get("image_press_error"));
                            }
                            b.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                            bb = baos.toByteArray();
                            SDKLog.i(bb.length / 1024 + "k");
                        }

                        params.put("data", Base64.encode(bb));
                    }
                    else
                    {
                        params.put("url", src);
                    }

                    params.put("appId", Configs.pkg().getAppId());
                    params.put("clientId", Configs.pkg().getClientId());
                    // These are empty strings when AloneLoginStatus holds no login, so the request
                    // is still sent.
                    params.put("authorCode", AloneLoginStatus.get().getAuthCode());
                    params.put("userId", AloneLoginStatus.get().getUid());
                    String url = Configs.pkg().getServer() + "open/v3/user/setUserAvatar";
                    subscriber
                            .onNext(Result.fromJson(ApiHelper.get().postString(url, params).toBlocking().first(),
                                    AvatarInfo.class));
                }
                catch (Exception e)
                {
                    // Only an exception whose class is exactly HttpException and whose message
                    // contains "414" (URI too long) gets this log; subclasses do not match. The
                    // error is still sent to onError like any other.
                    if (e.getClass().equals(HttpException.class) && e.getMessage().contains("414"))
                    {
                        SDKLog.e("image compress not enough");
                    }
                    subscriber.onError(e);
                }
                finally
                {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Updates profile fields of the current user for a language. Client and app ids come from
     * AloneConfigImpl rather than the package config, and infos entries are copied last, so they
     * replace userId, authorCode, clientId, appId or lang when they reuse those keys. The body is
     * parsed as AvatarInfo.
     */
    public Observable<Result<AvatarInfo>> setUserInfo(final String lang, final HashMap<String, String> infos)
    {
        return Observable.create(new Observable.OnSubscribe<Result<AvatarInfo>>()
        {
            @Override
            public void call(final Subscriber<? super Result<AvatarInfo>> subscriber)
            {
                try
                {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("userId", AloneLoginStatus.get().getUid());
                    params.put("authorCode", AloneLoginStatus.get().getAuthCode());
                    params.put("clientId", AloneConfigImpl.get().getClientId());
                    params.put("appId", AloneConfigImpl.get().getAppId());
                    params.put("lang", lang);

                    if (infos != null)
                    {
                        Set<String> ks = infos.keySet();
                        for (String k : ks)
                        {
                            params.put(k, infos.get(k));
                        }
                    }

                    String url = Configs.pkg().getServer() + "open/v3/user/setUserInfo";
                    subscriber
                            .onNext(Result.fromJson(ApiHelper.get().getString(url, params).toBlocking().first(),
                                    AvatarInfo.class));
                }
                catch (Exception e)
                {
                    subscriber.onError(e);
                }
                finally
                {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the language types for a locale. clientType is always the fixed string "1", and the
     * body is parsed with Void as its data type.
     */
    public Observable<Result<Void>> getLocaleLanguage(final String localeLanguage)
    {
        return Observable.create(new Observable.OnSubscribe<Result<Void>>()
        {
            @Override
            public void call(final Subscriber<? super Result<Void>> subscriber)
            {
                try
                {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("language", localeLanguage);
                    params.put("clientType", "1");
                    params.put("clientId", AloneConfigImpl.get().getClientId());
                    String url = Configs.pkg().getServer() + "open/v4/sort/languageTypes";
                    subscriber
                            .onNext(Result.fromJson(ApiHelper.get().getString(url, params).toBlocking().first(),
                                    Void.class));
                }
                catch (Exception e)
                {
                    subscriber.onError(e);
                }
                finally
                {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the language package for a locale; language is the only parameter, with no app or
     * client id.
     */
    public Observable<Result<Void>> getLanguageContent(final String localeLanguage)
    {
        return Observable.create(new Observable.OnSubscribe<Result<Void>>()
        {
            @Override
            public void call(final Subscriber<? super Result<Void>> subscriber)
            {
                try
                {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("language", localeLanguage);
                    String url = Configs.pkg().getServer() + "open/v4/match/languagePackage";
                    subscriber
                            .onNext(Result.fromJson(ApiHelper.get().getString(url, params).toBlocking().first(),
                                    Void.class));
                }
                catch (Exception e)
                {
                    subscriber.onError(e);
                }
                finally
                {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Holder for lazy, thread-safe singleton creation: the instance is built when get() first
     * touches this class.
     */
    private static final class CREATOR
    {
        private static final AloneLoginReqManager instance = new AloneLoginReqManager();
    }
}
