/*
 * Writes each outgoing OutBoxMessage as its byte array, unchanged; other outbound objects pass
 * this encoder untouched.
 */
package com.sf.isort.box.server.codec;

import com.sf.isort.box.protocol.OutBoxMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class BoxMessageToByteEncoder extends MessageToByteEncoder<OutBoxMessage> {
    @Override
    protected void encode(ChannelHandlerContext channelHandlerContext, OutBoxMessage message, ByteBuf byteBuf) throws Exception {
        byteBuf.writeBytes(message.getBytes());
    }
}
