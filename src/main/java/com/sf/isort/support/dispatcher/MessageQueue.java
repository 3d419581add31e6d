/*
 * Wraps an unbounded LinkedBlockingQueue. add() does not wait, and take() waits until a message is
 * present and then returns messages first in, first out.
 */
package com.sf.isort.support.dispatcher;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 异步消息队列, 由Looper取出
 */
public class MessageQueue<T> {
    private LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>();

    public void add(T message) {
        queue.add(message);
    }

    public T take() throws InterruptedException {
        return queue.take();
    }
}
