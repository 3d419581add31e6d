/*
 * Holds the header fields shared by incoming and outgoing box frames: the sequence number, group
 * id, the two NO bytes and the command. Incoming frames start with STX_IN, outgoing frames start
 * with STX_OUT, and both end with ETX (CR LF).
 */
package com.sf.isort.box.protocol;

import com.sf.isort.support.protocol.Message;

public abstract class BoxMessage implements Message {
    protected static final byte[] STX_IN = {(byte) 0xBB, (byte) 0x88};
    protected static final byte[] STX_OUT = {(byte) 0xAA, 0x55};
    protected static final byte[] ETX = {0x0D, 0x0A};

    protected long sn;
    protected int groupId;
    protected int group_high;
    protected int group_lower;
    protected BOXOrder order;

    public long getSn() {
        return sn;
    }

    public void setSn(long sn) {
        this.sn = sn;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public BOXOrder getOrder() {
        return order;
    }

    public void setOrder(BOXOrder order) {
        this.order = order;
    }

    /**
     * Returns the shared constant array itself, so a caller that writes into it changes every
     * later frame.
     */
    public static byte[] getStxIn() {
        return STX_IN;
    }

    public static byte[] getStxOut() {
        return STX_OUT;
    }

    public static byte[] getETX() {
        return ETX;
    }


}
