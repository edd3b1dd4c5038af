package com.ads.tuyooads.listener;

public abstract class ADBoxTimerListener implements AdListener {

    /*
     * bind timeout listener. This listener will be called as soon as adBoxTimer timeout
     */
    public abstract void onTimeOut();
}
