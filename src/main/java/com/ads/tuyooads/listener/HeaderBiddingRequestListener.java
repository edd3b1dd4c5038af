package com.ads.tuyooads.listener;

import com.ads.tuyooads.model.BiddingResponsed;

public interface HeaderBiddingRequestListener extends AdListener {

    /**
     * 单次竞价请求回调成功
     * @param biddingResponsedObj 竞价数据
     */
    void onSuccess(BiddingResponsed biddingResponsedObj);

    /**
     * 单次竞价请求回调失败
     * @param msg 提示信息
     * @param code 对应的错误码
     */
    void onFailed(String msg, int code);
}
