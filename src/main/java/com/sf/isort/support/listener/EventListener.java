/*
 * Callback that takes one event of type E per call and returns nothing.
 */
package com.sf.isort.support.listener;

public interface EventListener<E> {
    void handle(E event);
}
