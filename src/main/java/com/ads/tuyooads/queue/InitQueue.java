/*
 * Keeps one process-wide pair of unbounded queues that record which AlriTraChannel objects
 * finished initialisation successfully and which failed. Callers add a channel to one side, may
 * test for it or remove it later, and read a snapshot by passing in a list to be filled.
 */
package com.ads.tuyooads.queue;

import com.ads.tuyooads.channel.AlriTraChannel;

import java.util.ArrayList;

public class InitQueue {
    private final AdBoxQueue<AlriTraChannel> successQueue = new AdBoxQueue<>();
    private final AdBoxQueue<AlriTraChannel> failedQueue = new AdBoxQueue<>();

    private InitQueue() {
    }

    public static InitQueue getInstance() {
        return Holder.initQueue;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation ensures this happens once.
     */
    private static final class Holder {
        private static final InitQueue initQueue = new InitQueue();
    }

    public void addInitSuccessChannel(AlriTraChannel param) {
        successQueue.produce(param);
    }

    public void addInitFailedChannel(AlriTraChannel param) {
        failedQueue.produce(param);
    }

    /**
     * Appends a copy of the queue to sync, and the queue keeps its entries.
     */
    public void getSuccessQueue(ArrayList<AlriTraChannel> sync){
        successQueue.getAll(sync);
    }

    public void getFailedQueue(ArrayList<AlriTraChannel> sync){
        failedQueue.getAll(sync);
    }

    public boolean removeInitSuccessChannel(AlriTraChannel param) {
        return successQueue.remove(param);
    }

    public boolean removeInitFailedChannel(AlriTraChannel param) {
        return failedQueue.remove(param);
    }

    public boolean containsInitSuccessChannel(AlriTraChannel param) {
        return successQueue.contains(param);
    }

    public boolean containsInitFailedChannel(AlriTraChannel param) {
        return failedQueue.contains(param);
    }
}
