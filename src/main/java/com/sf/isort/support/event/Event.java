/*
 * Passing a null source makes the EventObject constructor throw IllegalArgumentException.
 */
package com.sf.isort.support.event;

import java.util.EventObject;

/**
 * 事件, source为事件来源
 */
public abstract class Event extends EventObject {
    public Event(Object source) {
        super(source);
    }
}
