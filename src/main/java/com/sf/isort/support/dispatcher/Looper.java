/*
 * Each loop() call builds and starts a new thread. close() interrupts that thread, so loop() must
 * have run first, because only loop() sets it. An interrupt during take() returns from the thread.
 * An interrupt that arrives while handle() runs is seen at the next loop test.
 */
package com.sf.isort.support.dispatcher;

import com.sf.isort.support.listener.MessageListener;
import com.sf.isort.support.log.LogFactory;

/**
 * One thread that takes the queued messages in order and hands each to the listener until close().
 */
public class Looper<T> {
    private MessageQueue<T> queue;
    private MessageListener<T> listener;
    private Thread thread;

    public Looper(MessageQueue<T> queue, MessageListener<T> listener) {
        this.queue = queue;
        this.listener = listener;
    }

    public void loop() {
        thread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    listener.handle(queue.take());
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    // A listener call that fails is logged and the loop goes on to the next
                    // message, so one bad message does not stop the rest.
                    LogFactory.otherLogger.error("消息处理异常", e);
                }
            }
        }, "Looper");
        thread.start();
    }

    public void close() {
        thread.interrupt();
    }
}
