/*
 * Last inbound handler: queues each decoded message except heartbeats for the looper's listener
 * and, when the message asks for it, writes the reply back at once on the same channel.
 */
package com.sf.isort.box.server.handler;

import com.sf.isort.box.protocol.InBoxMessage;
import com.sf.isort.box.protocol.OutBoxMessage;
import com.sf.isort.box.protocol.inMessage.InBoxHeartMessage;
import com.sf.isort.support.dispatcher.MessageQueue;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class InBoxMessageHandler extends SimpleChannelInboundHandler<InBoxMessage> {
    private MessageQueue<InBoxMessage> messageQueue;

    public InBoxMessageHandler(MessageQueue<InBoxMessage> messageQueue){
        this.messageQueue = messageQueue;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, InBoxMessage inMessage) throws Exception {

        // 放入异步队列处理
        if(! (inMessage instanceof InBoxHeartMessage)) {
            messageQueue.add(inMessage);
        }

        // 回包
        if (inMessage.needReply()){
            OutBoxMessage replyPacket = inMessage.createReplyMessage();
            ctx.writeAndFlush(replyPacket);
        }
    }
}
