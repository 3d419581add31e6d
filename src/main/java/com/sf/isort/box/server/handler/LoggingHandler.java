/*
 * Logs every message in both directions as it passes between the codec and the queueing handler,
 * without changing it: raw hex always goes to the raw logger, and the readable form goes to the
 * sort logger unless the order is a heartbeat.
 */
package com.sf.isort.box.server.handler;

import com.sf.isort.box.protocol.BOXOrder;
import com.sf.isort.box.protocol.InBoxMessage;
import com.sf.isort.box.protocol.OutBoxMessage;
import com.sf.isort.support.log.LogFactory;
import com.sf.isort.support.utils.HexUtils;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

public class LoggingHandler extends ChannelDuplexHandler {
    /**
     * 对OutBoxMessage消息发送进行日志记录，以便于阅读
     */
    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        // Casts without a check, so every object written through this point must be an
        // OutBoxMessage, as the replies from InBoxMessageHandler are.
        OutBoxMessage outMessage = (OutBoxMessage) msg;

        // 原始日志打印
        LogFactory.rawLogger.info("BOX SEND:" + HexUtils.bytesToHexString(outMessage.getBytes()));

        // 心跳忽略
        BOXOrder order = outMessage.getOrder();
        if (order != BOXOrder.HEARBEAT) {
            LogFactory.sortLogger.info("BOX SEND:" + outMessage.toString());
        }

        super.write(ctx, msg, promise);
    }

    /**
     * 对InBoxMessage消息接收进行日志记录，以便于阅读
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // This handler sits after the decoder, so msg is already a decoded InBoxMessage.
        InBoxMessage inMessage = (InBoxMessage) msg;

        // 原始日志打印
        LogFactory.rawLogger.info("BOX RCV:" + HexUtils.bytesToHexString(inMessage.getBytes()));

        // 心跳忽略
        BOXOrder order = inMessage.getOrder();
        if (order != BOXOrder.HEARBEAT) {
            LogFactory.sortLogger.info("BOX RCV:" + inMessage.toString());
        }

        super.channelRead(ctx, msg);
    }
}
