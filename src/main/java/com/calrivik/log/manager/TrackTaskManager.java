package com.calrivik.log.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The queue of tracking tasks, run in order by the track thread. */
public class TrackTaskManager {
    private static final TrackTaskManager INSTANCE = new TrackTaskManager();
    private final LinkedBlockingQueue<Runnable> mTasks = new LinkedBlockingQueue<>();

    private TrackTaskManager() {
    }

    public static TrackTaskManager getInstance() {
        return INSTANCE;
    }

    public void addTrackEventTask(Runnable task) {
        mTasks.add(task);
    }

    /** The next task, waiting up to timeoutMs; null when none came. */
    public Runnable takeTrackEventTask(long timeoutMs) throws InterruptedException {
        return mTasks.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }
}
