/*
 * Splits one connection's byte stream into frames and decodes each into an InBoxMessage. In HEAD
 * state it hunts for the two-byte start marker and collects skipped bytes for an error log, then
 * reads a two-byte sequence number and a one-byte body length. In PAYLOAD state it waits for the
 * body plus three more bytes, rebuilds the whole frame and hands it to BoxMessageDecoder. The
 * state lives across calls, so one instance serves one channel, as BoxServer creates it per
 * channel.
 */
package com.sf.isort.box.server.codec;

import com.sf.isort.box.protocol.BoxMessage;
import com.sf.isort.box.protocol.InBoxMessage;
import com.sf.isort.box.protocol.decoder.BoxMessageDecoder;
import com.sf.isort.support.log.LogFactory;
import com.sf.isort.support.protocol.exception.ParseException;
import com.sf.isort.support.protocol.exception.UnsupportedException;
import com.sf.isort.support.utils.HexUtils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

/**
 * 服务器解码
 * 用状态机检测
 */
public class BoxByteToMessageDecoder extends ByteToMessageDecoder {
    /**
     * 状态
     */
    private enum State {
        /**
         * 头
         */
        HEAD,
        /**
         * 负载
         */
        PAYLOAD
    }

    /**
     * 当前处于什么状态
     */
    private State currentState = State.HEAD;

    /**
     * 消息体长度
     */
    private int length = 0;
    /**
     * Holds up to 1024 discarded bytes; when full, errIndex wraps to 0 and older bytes are
     * overwritten, so the log shows at most 1024.
     */
    private byte[] errorData = new byte[1024];
    private int errIndex = 0;
    /**
     * Kept across calls so the frame can be rebuilt with its sequence number when the payload
     * arrives later.
     */
    private int sn = 0;

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf byteBuf, List<Object> list) {
        try {
            switch (currentState) {
                case HEAD:
                    // 必须足够可读
                    if (byteBuf.readableBytes() < 8) return;
                    byte high = byteBuf.readByte();
                    if (high != BoxMessage.getStxIn()[0]) {
                        if (errIndex >= errorData.length) errIndex = 0;
                        errorData[errIndex] = high;
                        errIndex++;
                        // The reader index has moved, so ByteToMessageDecoder calls decode again
                        // and the marker search continues one byte at a time.
                        return;
                    } else {
                        byte lower = byteBuf.readByte();
                        // On a mismatch only the first byte is dropped, so a second byte that is
                        // actually the first marker byte is read again.
                        if (lower != BoxMessage.getStxIn()[1]) {
                            byteBuf.readerIndex(byteBuf.readerIndex() - 1);
                            if (errIndex >= errorData.length) errIndex = 0;
                            errorData[errIndex] = high;
                            errIndex++;
                            return;
                        } else {
                            if (errIndex > 0) {
                                byte[] outData = new byte[errIndex];
                                System.arraycopy(errorData, 0, outData, 0, errIndex);

                                LogFactory.otherLogger.error(String.format("接收到BOX异常数据：%s", HexUtils.bytesToHexString(outData)));
                                errorData = new byte[1024];
                                errIndex = 0;
                            }
                            sn = byteBuf.readUnsignedShort();
                            length = byteBuf.readUnsignedByte();
                            // No break follows, so control falls into PAYLOAD and a frame that is
                            // already fully buffered is decoded in this same call.
                            currentState = State.PAYLOAD;
                        }
                    }
                case PAYLOAD:
                    // 必须足够可读
                    if (byteBuf.readableBytes() >= (length + 3)) {
                        ByteBuf dataBuf = ctx.alloc().buffer(length + 8, length + 8);
                        dataBuf.writeBytes(BoxMessage.getStxIn());
                        dataBuf.writeShort(sn).writeByte(length).writeBytes(byteBuf, byteBuf.readerIndex(), length + 3);
                        // The copy used an absolute index, which leaves the reader index in place,
                        // so the bytes are skipped here.
                        byteBuf.skipBytes(length + 3);

                        byte[] data = new byte[dataBuf.readableBytes()];
                        dataBuf.readBytes(data);
                        dataBuf.release();

                        // The frame's bytes are already consumed, so if decoding throws, this
                        // frame is dropped and the search starts over.
                        InBoxMessage inMessage = BoxMessageDecoder.decode(data);
                        // 消息对象
                        list.add(inMessage);

                        // 重置
                        currentState = State.HEAD;
                    }
                    break;
            }
        } catch (ParseException | UnsupportedException e) {
            // Bytes already read stay consumed; only the state goes back to searching for a start
            // marker.
            LogFactory.sortLogger.error("BOX ParseException", e);

            // 重置
            currentState = State.HEAD;
        } catch (Exception e) {
            LogFactory.sortLogger.error("Codec Exception", e);

            // 重置
            currentState = State.HEAD;
        }
    }
}
