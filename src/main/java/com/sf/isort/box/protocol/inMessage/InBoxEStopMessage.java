/*
 * Parses the emergency stop frame by reading a 2-byte stop number from the start of the payload.
 * With the base class defaults, it asks for no reply and is marked for redirect.
 */
package com.sf.isort.box.protocol.inMessage;

import com.sf.isort.box.protocol.InBoxMessage;
import com.sf.isort.support.utils.ByteUtils;

public class InBoxEStopMessage extends InBoxMessage {
    int eStopNo;


    public InBoxEStopMessage(byte[] data) {
        super(data);
    }

    @Override
    protected void parsePayload(byte[] payload) {
         eStopNo = ByteUtils.readInt(payload, 0, 2, false);
    }

    public int geteStopNo() {

        return eStopNo;
    }

    @Override
    public String toString() {
        StringBuffer textBuffer = new StringBuffer();
        textBuffer.append(super.toString())
                .append(" 急停编号:")
                .append(eStopNo);
        return textBuffer.toString();
    }
}
