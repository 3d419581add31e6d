/*
 * Parses the box lock frame into a lock type and a list of box numbers. It keeps the base
 * defaults, so no reply is built and the message is marked for redirect.
 */
package com.sf.isort.box.protocol.inMessage;

import com.sf.isort.box.protocol.InBoxMessage;
import com.sf.isort.support.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class InBoxLockMessage extends InBoxMessage {
    int lockType = 0;
    /**
     * Box numbers come in two-byte pairs after the type byte. A 5-byte payload gives two numbers,
     * and a 1-byte payload leaves the list empty.
     */
    private List<Integer> boxNoList = new ArrayList<>();

    public InBoxLockMessage(byte[] data) {
        super(data);
    }

    @Override
    protected void parsePayload(byte[] payload) {

        // Byte 0 is the lock type, 0 printed as all boxes; the rest are 2-byte box numbers, and
        // the check byte is not in the payload.
        lockType = ByteUtils.readInt(payload, 0, 1, false);
        for (int startIndex = 1; startIndex < payload.length; ) {
            int boxNo = ByteUtils.readInt(payload, startIndex, 2, false);
            startIndex = startIndex + 2;
            boxNoList.add(boxNo);
        }
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public List<Integer> getBoxNoList() {
        return boxNoList;
    }

    public void setBoxNoList(List<Integer> boxNoList) {
        this.boxNoList = boxNoList;
    }

    @Override
    public String toString() {
        StringBuffer textBuffer = new StringBuffer();
        textBuffer.append(super.toString()).append(" 格口类型:")
                .append(lockType == 0 ? "全部格口" : "指定格口");
        // Each box number is followed by CR LF, so the text spans several lines when boxes are
        // listed.
        boxNoList.forEach(boxNo -> {
            textBuffer.append("格口号:").append(boxNo).append("\r\n");
        });
        return textBuffer.toString();
    }
}
