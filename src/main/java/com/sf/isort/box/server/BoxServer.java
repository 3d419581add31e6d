/*
 * Runs a Netty TCP server for box connections and passes decoded inbound messages to a listener
 * through a looper. The constructor starts the looper, start() binds the port and reports a
 * started event, and shutdown() closes the bound channel, both event loop groups and the looper,
 * then reports a stopped event. Each accepted connection gets its own pipeline from
 * WMSInitializer, and all of them feed the one shared queue that the looper drains.
 */
package com.sf.isort.box.server;

import com.sf.isort.box.protocol.InBoxMessage;
import com.sf.isort.box.server.codec.BoxByteToMessageDecoder;
import com.sf.isort.box.server.codec.BoxMessageToByteEncoder;
import com.sf.isort.box.server.handler.BoxConnectedHandler;
import com.sf.isort.box.server.handler.InBoxMessageHandler;
import com.sf.isort.box.server.handler.LoggingHandler;
import com.sf.isort.support.dispatcher.Looper;
import com.sf.isort.support.dispatcher.MessageQueue;
import com.sf.isort.support.event.Event;
import com.sf.isort.support.event.impl.StartedEvent;
import com.sf.isort.support.listener.EventListener;
import com.sf.isort.support.listener.MessageListener;
import com.sf.isort.support.log.LogFactory;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

public class BoxServer {
    /**
     * One thread accepts connections; the work group, sized by Netty's default, runs the I/O and
     * pipeline of every accepted channel.
     */
    private EventLoopGroup bossGroup = new NioEventLoopGroup(1);
    private EventLoopGroup workGroup = new NioEventLoopGroup();
    private ChannelFuture channelFuture;
    private int port = 2030;
    private Looper<InBoxMessage> looper;
    /**
     * Every connection's InBoxMessageHandler adds to this single queue, so messages from all boxes
     * reach the listener in one stream.
     */
    private MessageQueue<InBoxMessage> queue = new MessageQueue<>();
    private EventListener<Event> eventListener;
    private String identify = "WMS";
    /**
     * shutdown() compares the current thread with this object to tell that it is running inside
     * the JVM exit hook.
     */
    private final Thread shutdownHook = new Thread() {
        public void run() {
            shutdown();
        }
    };


    public BoxServer(String identify, int port, MessageListener<InBoxMessage> messageListener, EventListener<Event> eventListener) {
        this.identify = identify;
        this.port = port;
        this.eventListener = eventListener;
        // The looper is started before start() binds, so it is already consuming when the first
        // connection delivers messages.
        this.looper = new Looper<>(queue, messageListener);
        looper.loop();
    }

    public void start() {
        try {
            ServerBootstrap bootstrap = new ServerBootstrap()
                    .group(bossGroup, workGroup)
                    .channel(NioServerSocketChannel.class)
                    .childHandler(new WMSInitializer());

            LogFactory.sortLogger.info("启动BOX服务器, 监听端口: " + port);
            // sync() blocks until the bind completes; a failed bind, such as a port already in
            // use, is rethrown to the caller after the finally block runs.
            this.channelFuture = bootstrap.bind(port).sync();

            // 发送服务器开启消息
            StartedEvent event = new StartedEvent(this, true);
            eventListener.handle(event);
        } catch (InterruptedException e) {
            LogFactory.sortLogger.error("BOXServer interrupted", e);
            Thread.currentThread().interrupt();
        } finally {
            // In finally, so the shutdown hook is added even when the bind is interrupted; the server
            // holds one hook at most, and shutdown() takes it off again.
            Runtime.getRuntime().removeShutdownHook(shutdownHook);
            Runtime.getRuntime().addShutdownHook(shutdownHook);
        }
    }

    public void setPort(int port){
        this.port = port;
    }

    /**
     * shutdown() stops both event loop groups and closes the looper, so new groups are created and
     * the looper is started again before start() binds on the port.
     */
    public void restart() throws Exception{
        shutdown();
        bossGroup = new NioEventLoopGroup(1);
        workGroup = new NioEventLoopGroup();
        looper.loop();
        start();
    }

    public void shutdown() {
        // Inside the hook the JVM is already shutting down and removeShutdownHook would throw
        // IllegalStateException, so removal is skipped there.
        if (Thread.currentThread() != shutdownHook) {
            Runtime.getRuntime().removeShutdownHook(shutdownHook);
        }
        if (channelFuture != null) {
            channelFuture.channel().close().syncUninterruptibly();
        }
        if (bossGroup != null) {
            // The groups are only asked to stop here; their termination futures are not awaited.
            bossGroup.shutdownGracefully();
        }
        if (workGroup != null) {
            workGroup.shutdownGracefully();
        }
        // 发送服务器关闭消息
        StartedEvent event = new StartedEvent(this, false);
        eventListener.handle(event);
        looper.close();
    }

    /**
     * Inbound data passes the idle check, connection tracking, decoder, logging and then the
     * queueing handler; replies written from the last handler travel back through logging and the
     * encoder, so logging sees decoded messages in both directions.
     */
    public class WMSInitializer extends ChannelInitializer{
        @Override
        protected void initChannel(Channel ch) throws Exception {
            // 10秒内无读取时触发READER_IDLE, 由BoxConnectedHandler.userEventTriggered()断开连接
            ch.pipeline().addLast(new IdleStateHandler(10, 0, 0));
            ch.pipeline().addLast(new BoxConnectedHandler(identify, eventListener));
            ch.pipeline().addLast(new BoxByteToMessageDecoder());
            ch.pipeline().addLast(new BoxMessageToByteEncoder());
            ch.pipeline().addLast(new LoggingHandler());
            ch.pipeline().addLast(new InBoxMessageHandler(queue));
        }
    }
}
