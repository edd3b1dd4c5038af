/*
 * Fires a one-shot ad timeout: createAdTimer schedules a single java.util.Timer task that, after
 * timerTime milliseconds, posts to the Android main thread, calls the listener's onTimeOut, sets
 * the timeout flag and cancels the timer. The timer field is shared by the timer thread, the
 * main-thread runnable and callers of cancelAdTimer.
 */
package com.ads.tuyooads.timer;

import android.os.Handler;
import android.os.Looper;

import com.ads.tuyooads.listener.ADBoxTimerListener;
import com.ads.tuyooads.utils.SDKLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @className: ADBoxTimer
 * @classDescription: 自定义定时器
 */
public class ADBoxTimer<T> {
    //广告定时器
    private Timer timer;
    //是否超时
    private boolean isTimeout;

    /**
     * 创建广告定时器
     */
    public void createAdTimer(final long timerTime,final ADBoxTimerListener adBoxTimerListener) {
        try{
            // Cancelling first keeps at most one pending timer per instance, so an earlier task is
            // dropped before it can fire.
            cancelAdTimer();
            timer = new Timer();
            isTimeout = false;
            timer.schedule(new TimerTask() {
                @Override
                public void run(){
                    try{
                        // Timer runs tasks on its own background thread, so the callback is posted
                        // to the main looper before the listener is called.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run(){
                                try{
                                    SDKLog.i("ADBoxTimer--->>>定时器执行超时事件: " + String.valueOf(timer));
                                    adBoxTimerListener.onTimeOut();
                                    // The flag is set only after onTimeOut returns, so a listener
                                    // reading getTimeoutStatus inside its own callback still sees
                                    // false.
                                    isTimeout = true;
                                    cancelAdTimer();
                                }catch(Exception mainHandlerException){
                                    SDKLog.i("ADBoxTimer--->>>定时器(" + timerTime + ")MainThreadHandler异常结束: " + String.valueOf(timer) + ", ErrorMsg: " + mainHandlerException.getMessage());
                                    cancelAdTimer();
                                    mainHandlerException.printStackTrace();
                                }
                            }
                        });
                    }catch(Exception timerTaskException){
                        SDKLog.i("ADBoxTimer--->>>定时器(" + timerTime + ")TimerTask异常结束: " + String.valueOf(timer) + ", ErrorMsg: " + timerTaskException.getMessage());
                        cancelAdTimer();
                        timerTaskException.printStackTrace();
                    }
                }
            }, timerTime);
            SDKLog.i("ADBoxTimer--->>>定时器(" + timerTime + ")启动: " + timer);
        }catch(Exception createTimerException){
            SDKLog.i("ADBoxTimer--->>>定时器(" + timerTime + ")Timer异常结束: " + timer + ", ErrorMsg: " + createTimerException.getMessage());
            cancelAdTimer();
            createTimerException.printStackTrace();
        }
    }

    /**
     * 停止广告定时器
     */
    public void cancelAdTimer(){
        if(timer != null){
            SDKLog.i("ADBoxTimer--->>>定时器停止: " + String.valueOf(timer));
            // Timer.cancel discards a task that has not yet run, but a runnable already posted to
            // the main handler still executes.
            timer.cancel();
            timer = null;
        }
    }
    /**
     * 获取超时状态
     */
    public boolean getTimeoutStatus(){
        return isTimeout;
    }
}
