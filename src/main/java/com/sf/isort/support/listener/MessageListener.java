/*
 * Callback for one message per call; Looper catches and logs any Exception it throws.
 */
package com.sf.isort.support.listener;

/**
 * 由Looper按接收顺序逐条调用
 */
public interface MessageListener<T> {
    void handle(T message);
}
