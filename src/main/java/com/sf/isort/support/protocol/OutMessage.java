package com.sf.isort.support.protocol;

/**
 * 发送的消息
 */
public interface OutMessage extends Message {
}
