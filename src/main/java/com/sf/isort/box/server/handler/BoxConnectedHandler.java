/*
 * Tracks box connections by remote IP. On connect it stores a new Session on the channel and in
 * BoxSessionManager, closing any earlier session from the same IP. On disconnect, error, or ten
 * seconds without reads, it closes and unregisters that channel's session. Connects and
 * disconnects are reported to the listener as ConnectedEvent.
 */
package com.sf.isort.box.server.handler;

import com.sf.isort.box.session.BoxSessionManager;
import com.sf.isort.support.event.Event;
import com.sf.isort.support.event.impl.ConnectedEvent;
import com.sf.isort.support.listener.EventListener;
import com.sf.isort.support.log.LogFactory;
import com.sf.isort.support.session.AttributeKeys;
import com.sf.isort.support.session.Session;
import com.sf.isort.support.utils.ChannelUtils;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

public class BoxConnectedHandler extends ChannelInboundHandlerAdapter {
    protected EventListener<Event> connectListener = null;
    protected String identify;

    public BoxConnectedHandler(String identify, EventListener<Event> connectListener){
        this.identify = identify;
        this.connectListener = connectListener;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);

        // 输出连接信息
        LogFactory.sortLogger.info(String.format("%s, %s连接成功", identify, ChannelUtils.getRemoteAddress(ctx.channel())));

        // 创建Session
        Session session = new Session(ctx.channel());
        // The key is the IP without the port, so a box that reconnects from a new port replaces
        // its previous session.
        String uniqueId = ChannelUtils.getRemoteIp(ctx.channel());
        Session oldSession = BoxSessionManager.getInstance().getSession(uniqueId);
        if (oldSession != null) {
            oldSession.close();
        }
        session.setSessionUniqueId(uniqueId);

        // Stored on the channel so disConnect later acts on exactly this session, not on whatever
        // is registered under the IP at that time.
        ctx.channel().attr(AttributeKeys.SESSION).set(session);

        // 添加Session
        BoxSessionManager.getInstance().addSession(session.getSessionUniqueId(), session);

        // 通知链接成功
        notifyConnectEvent(ctx.channel(), true);
    }

    public void notifyConnectEvent(Channel channel, boolean isConnected){
        // The event carries the channel's local address, not the remote one.
        ConnectedEvent event = new ConnectedEvent(channel, isConnected, ChannelUtils.getLocalAddress(channel));
        connectListener.handle(event);
    }
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);

        // 输出连接信息
        LogFactory.sortLogger.info(String.format("%s, %s连接断开", identify, ChannelUtils.getRemoteAddress(ctx.channel())));

        // Removes this connection's own session only, so a newer session registered under the same
        // IP stays.
        disConnect(ctx);
        notifyConnectEvent(ctx.channel(), false);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // super passes the exception on to later handlers before this session is closed.
        super.exceptionCaught(ctx, cause);
        LogFactory.sortLogger.error(String.format("%s, %s连接异常断开", identify, ChannelUtils.getRemoteAddress(ctx.channel())), cause);

        disConnect(ctx);
    }

    // 断开连接, 删除session
    protected void disConnect(ChannelHandlerContext ctx){
        // Null if channelActive never stored a session, in which case nothing is closed or
        // removed.
        Session session = ctx.channel().attr(AttributeKeys.SESSION).get();
        if(session != null) {
            session.close();
            BoxSessionManager.getInstance().getSessionMap().remove(session.getSessionUniqueId(), session);
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // The event is forwarded first, so later handlers still receive idle events.
        super.userEventTriggered(ctx, evt);
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) evt;
            if (e.state() == IdleState.READER_IDLE) {
                LogFactory.sortLogger.info(String.format("%s, %s 10秒无心跳,重连", identify, ChannelUtils.getRemoteAddress(ctx.channel())));
                // A disconnect event is reported only from channelInactive, not here.
                disConnect(ctx);
            }
        }
    }
}
