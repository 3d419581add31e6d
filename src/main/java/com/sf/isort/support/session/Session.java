/*
 * Wraps one Netty channel. write() sends a message and flushes it at once, and close() closes the
 * channel; neither waits for the outcome.
 */
package com.sf.isort.support.session;

import com.sf.isort.support.protocol.Message;

import io.netty.channel.Channel;

/**
 * 一个连接的会话
 */
public class Session {
    private Channel channel;
    /**
     * Stays null until setSessionUniqueId is called, because the constructor leaves it unset.
     */
    private String sessionUniqueId;

    public Session(Channel channel) {
        this.channel = channel;
    }

    public void write(Message message) {
        channel.writeAndFlush(message);
    }

    public void close() {
        channel.close();
    }

    public String getSessionUniqueId() {
        return sessionUniqueId;
    }

    public void setSessionUniqueId(String sessionUniqueId) {
        this.sessionUniqueId = sessionUniqueId;
    }
}
