/*
 * Wraps a LinkedBlockingQueue as a FIFO buffer: produce blocks while the queue is full, consume
 * never waits, and getAll copies the contents out without removing them.
 */
package com.ads.tuyooads.queue;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AdBoxQueue<T> {
    private BlockingQueue<T> queue;
    private int queueSize;

    public AdBoxQueue() {
        queueSize = Integer.MAX_VALUE;
        queue = new LinkedBlockingQueue<>(queueSize);
    }

    public AdBoxQueue(int queueSize) {
        this.queueSize = queueSize;
        queue = new LinkedBlockingQueue<>(queueSize);
    }

    public int getQueueLength() {
        return queue.size();
    }

    /**
     * If interrupted while waiting, the stack trace is printed and the element is not added.
     */
    public void produce(T param) {
        try {
            queue.put(param);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null at once when the queue is empty.
     */
    public T consume() {
        return queue.poll();
    }

    public boolean remove(T param) {
        return queue.remove(param);
    }

    public boolean contains(T param) {
        return queue.contains(param);
    }

    public void getAll(Collection<? super T> c) {
        // Draining a copy keeps this queue intact; the elements are appended to c.
        BlockingQueue<T> queueClone = new LinkedBlockingQueue<>(queue);
        queueClone.drainTo(c);
    }
}
