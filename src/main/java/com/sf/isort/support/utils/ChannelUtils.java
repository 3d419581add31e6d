/*
 * Turns a Netty channel's local or remote socket address into IP text, either with the port joined
 * by a colon or without it.
 */
package com.sf.isort.support.utils;

import io.netty.channel.Channel;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class ChannelUtils {
    /**
     * 对端地址, 如 "127.0.0.1:50312"
     */
    public static String getRemoteAddress(Channel channel) {
        return toString(channel.remoteAddress());
    }

    /**
     * 对端IP, 如 "127.0.0.1"
     */
    public static String getRemoteIp(Channel channel) {
        return ((InetSocketAddress) channel.remoteAddress()).getAddress().getHostAddress();
    }

    public static String getLocalAddress(Channel channel) {
        return toString(channel.localAddress());
    }

    private static String toString(SocketAddress socketAddress) {
        // Both casts assume an InetSocketAddress. Any other address type throws
        // ClassCastException, and a null or unresolved address throws NullPointerException.
        InetSocketAddress address = (InetSocketAddress) socketAddress;
        return address.getAddress().getHostAddress() + ":" + address.getPort();
    }
}
