/*
 * Inbound message that reports whether it needs a reply or a redirect and builds its own reply.
 */
package com.sf.isort.support.protocol;

/**
 * 接收的消息
 */
public interface InMessage extends Message {
    boolean needReply();

    OutMessage createReplyMessage();

    boolean needRedirect();
}
