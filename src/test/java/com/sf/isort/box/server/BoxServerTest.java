/*
 * Runs a real BoxServer on a free local port and drives it through plain sockets, with the
 * server's message and event listeners feeding two blocking queues. Each test gets a new server
 * from setUp. tearDown closes the sockets, shuts the server down and clears the session map of the
 * shared BoxSessionManager singleton. Replies are compared as hex with their SN bytes zeroed.
 */
package com.sf.isort.box.server;

import com.sf.isort.box.protocol.InBoxMessage;
import com.sf.isort.box.protocol.inMessage.InBoxGroupMessage;
import com.sf.isort.box.protocol.inMessage.InBoxStateCheckMessage;
import com.sf.isort.box.protocol.inMessage.InLockedPrintMessage;
import com.sf.isort.box.protocol.outMessage.OutLightMessage;
import com.sf.isort.box.protocol.outMessage.OutVersionQueryMessage;
import com.sf.isort.box.session.BoxSessionManager;
import com.sf.isort.support.event.Event;
import com.sf.isort.support.event.impl.ConnectedEvent;
import com.sf.isort.support.event.impl.StartedEvent;
import com.sf.isort.support.utils.HexUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static com.sf.isort.box.protocol.BoxProtocolTest.hex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BoxServerTest {
    /**
     * Each frame constant ends in a space, so several can be concatenated into one hex string and
     * sent in a single write.
     */
    private static final String HEARTBEAT = "BB 88 00 01 05 01 00 01 A1 5A FE 0D 0A ";
    private static final String PRINT = "BB 88 00 02 06 01 00 0C A6 01 01 AD 0D 0A ";
    private static final String STATE = "BB 88 00 04 05 01 00 0C A8 02 A2 0D 0A ";
    private static final String GROUP = "BB 88 00 07 08 01 00 01 83 00 05 01 2C A3 0D 0A ";
    /**
     * Expected reply to PRINT, with its SN written as 00 00 to match what assertReply compares.
     */
    private static final String PRINT_REPLY = "AA 55 00 00 06 01 00 0C A6 01 01 AD 0D 0A";

    private BlockingQueue<InBoxMessage> messages = new LinkedBlockingQueue<>();
    private BlockingQueue<Event> events = new LinkedBlockingQueue<>();
    private List<Socket> sockets = new ArrayList<>();
    private BoxServer server;
    private int port;

    @Before
    public void setUp() throws Exception {
        port = freePort();
        server = new BoxServer("BOX", port, messages::add, events::add);
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        for (Socket socket : sockets) {
            socket.close();
        }
        server.shutdown();
        BoxSessionManager.getInstance().getSessionMap().clear();
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private Socket connect(int port) throws IOException {
        Socket socket = new Socket("127.0.0.1", port);
        // With this timeout, a read that waits for a missing reply throws SocketTimeoutException
        // after five seconds instead of blocking the test.
        socket.setSoTimeout(5000);
        sockets.add(socket);
        return socket;
    }

    private static void send(Socket socket, String frames) throws IOException {
        socket.getOutputStream().write(hex(frames));
    }

    /**
     * Reads the five head bytes, then extends the buffer to the fifth byte (read unsigned) plus 8
     * and reads the rest. For a fifth byte of 06 the frame is 14 bytes, so 9 more bytes are read.
     * Arrays.copyOf keeps the head bytes already read.
     */
    private static byte[] readFrame(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] frame = new byte[5];
        in.readFully(frame);
        frame = Arrays.copyOf(frame, (frame[4] & 0xFF) + 8);
        in.readFully(frame, 5, frame.length - 5);
        return frame;
    }

    /** The SN bytes come from the server's counter, so they are compared as 00 00. */
    private static void assertReply(String expected, Socket socket) throws IOException {
        byte[] frame = readFrame(socket);
        frame[2] = frame[3] = 0;
        assertEquals(expected, HexUtils.bytesToHexString(frame));
    }

    /**
     * Discards events of other classes until one of the wanted class arrives. Each poll waits up
     * to five seconds, and assertNotNull fails the test on a timeout. Discarded events are gone,
     * so a later call cannot find them.
     */
    private <E extends Event> E nextEvent(Class<E> type) throws InterruptedException {
        while (true) {
            Event event = events.poll(5, TimeUnit.SECONDS);
            assertNotNull(event);
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
    }

    /**
     * The session lookup runs right after the disconnect event with no wait, so it relies on the
     * session being gone by the time that event is queued.
     */
    private void assertBoxRemoved() throws InterruptedException {
        assertFalse(nextEvent(ConnectedEvent.class).isConnected());
        assertNull(BoxSessionManager.getInstance().getSession("127.0.0.1"));
    }

    private InBoxMessage nextMessage() throws InterruptedException {
        return messages.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void startsAndRegistersAConnectedBox() throws Exception {
        assertTrue(nextEvent(StartedEvent.class).isStarted());
        connect(port);
        assertTrue(nextEvent(ConnectedEvent.class).isConnected());
        assertNotNull(BoxSessionManager.getInstance().getSession("127.0.0.1"));
    }

    @Test
    public void heartbeatIsEchoedAndNotQueued() throws Exception {
        Socket socket = connect(port);
        send(socket, HEARTBEAT + PRINT);
        // Same bytes as HEARTBEAT, except that the header is AA 55 instead of BB 88 and the SN is
        // zeroed.
        assertReply("AA 55 00 00 05 01 00 01 A1 5A FE 0D 0A", socket);
        assertReply(PRINT_REPLY, socket);
        assertTrue(nextMessage() instanceof InLockedPrintMessage);
    }

    @Test
    public void reportsAreAnsweredAndQueuedInOrder() throws Exception {
        Socket socket = connect(port);
        send(socket, PRINT + STATE + GROUP);
        assertReply(PRINT_REPLY, socket);
        assertReply("AA 55 00 00 05 01 00 0C A8 02 A2 0D 0A", socket);
        // The group reply differs from its request: its fifth byte is 05, so it is 13 bytes long,
        // while GROUP has 08 and is 16 bytes.
        assertReply("AA 55 00 00 05 01 00 01 83 01 87 0D 0A", socket);
        assertTrue(nextMessage() instanceof InLockedPrintMessage);
        assertTrue(nextMessage() instanceof InBoxStateCheckMessage);
        assertTrue(nextMessage() instanceof InBoxGroupMessage);
    }

    @Test
    public void framesAreFoundInTheStream() throws Exception {
        Socket socket = connect(port);
        // 帧前的异常数据(末字节为起始字节BB), 拆成两次发送的帧
        send(socket, "01 02 BB " + PRINT + STATE.substring(0, 18));
        // The pause makes it likely that the first write is read on its own, which leaves a
        // partial STATE frame that must be joined with the next write.
        Thread.sleep(300);
        // 帧的后半, 未知命令的坏帧夹在两个好帧之间
        send(socket, STATE.substring(18) + GROUP + "BB 88 00 0C 05 01 00 01 FF 00 FA 0D 0A " + PRINT);
        // Four messages must come out in write order. The unknown-command frame yields none, and
        // the PRINT after it still decodes.
        assertTrue(nextMessage() instanceof InLockedPrintMessage);
        assertTrue(nextMessage() instanceof InBoxStateCheckMessage);
        assertTrue(nextMessage() instanceof InBoxGroupMessage);
        assertTrue(nextMessage() instanceof InLockedPrintMessage);
    }

    @Test
    public void sendsToOneBoxAndToAll() throws Exception {
        Socket socket = connect(port);
        nextEvent(ConnectedEvent.class);
        OutLightMessage light = new OutLightMessage(1, true, 100);
        assertTrue(BoxSessionManager.getInstance().sendMessage("127.0.0.1", light));
        assertArrayEquals(light.getBytes(), readFrame(socket));
        OutVersionQueryMessage query = new OutVersionQueryMessage();
        BoxSessionManager.getInstance().sendAllChannelMessage(query);
        assertArrayEquals(query.getBytes(), readFrame(socket));
        assertFalse(BoxSessionManager.getInstance().sendMessage("127.0.0.2", light));
    }

    @Test
    public void closedBoxIsRemoved() throws Exception {
        Socket socket = connect(port);
        assertTrue(nextEvent(ConnectedEvent.class).isConnected());
        socket.close();
        assertBoxRemoved();
    }

    @Test
    public void silentBoxIsDropped() throws Exception {
        Socket socket = connect(port);
        // The longer read timeout gives the server up to twelve seconds to close the silent
        // connection; read() returning -1 means the server closed it.
        socket.setSoTimeout(12000);
        assertTrue(nextEvent(ConnectedEvent.class).isConnected());
        assertEquals(-1, socket.getInputStream().read());
        assertBoxRemoved();
    }

    @Test
    public void restartListensOnTheNewPort() throws Exception {
        int newPort = freePort();
        server.setPort(newPort);
        server.restart();
        Socket socket = connect(newPort);
        send(socket, PRINT);
        assertReply(PRINT_REPLY, socket);
        assertTrue(nextMessage() instanceof InLockedPrintMessage);
        // The started events are read after the traffic, since the queue keeps them: true from
        // setUp, then false and true from the restart.
        assertTrue(nextEvent(StartedEvent.class).isStarted());
        assertFalse(nextEvent(StartedEvent.class).isStarted());
        assertTrue(nextEvent(StartedEvent.class).isStarted());
    }

    @Test
    public void reconnectedBoxKeepsItsNewSession() throws Exception {
        connect(port);
        nextEvent(ConnectedEvent.class);
        Socket second = connect(port);
        // 新连接的连接事件和旧连接的断开事件, 顺序不定
        nextEvent(ConnectedEvent.class);
        nextEvent(ConnectedEvent.class);
        OutLightMessage light = new OutLightMessage(1, false, 100);
        assertTrue(BoxSessionManager.getInstance().sendMessage("127.0.0.1", light));
        assertArrayEquals(light.getBytes(), readFrame(second));
    }
}
