/*
 * Records a start or a stop for the given source. toString gives only the start or stop text and
 * leaves the source out.
 */
package com.sf.isort.support.event.impl;

import com.sf.isort.support.event.Event;

/**
 * 服务器开启或关闭事件
 */
public class StartedEvent extends Event {
    private boolean started;

    public StartedEvent(Object source, boolean started) {
        super(source);
        this.started = started;
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public String toString() {
        return started ? "服务器开启" : "服务器关闭";
    }
}
