/*
 * The only contract is getBytes(). BoxProtocolTest compares its result byte for byte with expected
 * frames.
 */
package com.sf.isort.support.protocol;

/**
 * 协议消息, 以字节形式收发
 */
public interface Message {
    byte[] getBytes();
}
