/*
 * Records whether a connection came up or went down, together with local address text supplied by
 * the caller. toString renders both, with the channel, on one line.
 */
package com.sf.isort.support.event.impl;

import com.sf.isort.support.event.Event;

import io.netty.channel.Channel;

/**
 * 连接或断开事件, source为连接的Channel
 */
public class ConnectedEvent extends Event {
    private boolean connected;
    private String localAddress;

    public ConnectedEvent(Channel channel, boolean connected, String localAddress) {
        super(channel);
        this.connected = connected;
        this.localAddress = localAddress;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public String toString() {
        StringBuffer textBuffer = new StringBuffer();
        // The source prints through the channel's own toString. A null localAddress prints as the
        // text null.
        textBuffer.append(connected ? "连接成功 " : "连接断开 ").append(source)
                .append(" 本地地址:").append(localAddress);
        return textBuffer.toString();
    }
}
