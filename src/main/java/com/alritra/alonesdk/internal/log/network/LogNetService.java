/*
 * Retrofit API that POSTs a prepared request body to a full URL given per call and emits the raw
 * response body.
 */
package com.alritra.alonesdk.internal.log.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 日志上报网络API接口
 */
public interface LogNetService {

    @POST
    Observable<ResponseBody> plainPost(@Url String url, @Body RequestBody log);
}
