package com.ads.tuyooads.listener;

import org.json.JSONArray;

public interface HeaderBiddingRespondedListener extends AdListener{
    /**
     * 竞价支持列表回调成功
     * @param jsonArray 竞价支持列表
     */
    void onSuccess(JSONArray jsonArray);

    /**
     * 竞价支持列表回调失败
     * @param msg 提示信息
     * @param code 对应的错误码
     */
    void onFailed(String msg, int code);
}
