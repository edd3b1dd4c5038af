/*
 * Drains the shared TrackTaskManager queue on whatever thread runs it, one task at a time in queue
 * order, until setStop(true) or an interrupt.
 */
package com.calrivik.log.thread;

import com.calrivik.log.manager.TrackTaskManager;

/** Runs the queued tracking tasks one by one until stopped. */
public class TrackTaskManagerThread implements Runnable {
    private volatile boolean isStop;

    @Override
    public void run() {
        TrackTaskManager manager = TrackTaskManager.getInstance();
        try {
            while (!isStop) {
                // The 500 ms wait caps how long an idle loop takes to notice a stop.
                Runnable task = manager.takeTrackEventTask(500);
                if (task != null) {
                    task.run();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }
}
