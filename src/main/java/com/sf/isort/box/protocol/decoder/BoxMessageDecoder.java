/*
 * Entry point for incoming box frames. It reads the command byte at a fixed offset, picks the
 * matching InBoxMessage subclass, and lets that subclass's parseData check the start bytes and
 * length and fill in the fields. Frames shorter than 12 bytes fail with a ParseException before
 * any byte is read. Unknown command codes fail with an UnsupportedException.
 */
package com.sf.isort.box.protocol.decoder;

import com.sf.isort.box.protocol.BOXOrder;
import com.sf.isort.box.protocol.InBoxMessage;
import com.sf.isort.box.protocol.inMessage.InBoxEStopCancelMessage;
import com.sf.isort.box.protocol.inMessage.InBoxEStopMessage;
import com.sf.isort.box.protocol.inMessage.InBoxGroupCancelMessage;
import com.sf.isort.box.protocol.inMessage.InBoxGroupMessage;
import com.sf.isort.box.protocol.inMessage.InBoxHeartMessage;
import com.sf.isort.box.protocol.inMessage.InBoxLockMessage;
import com.sf.isort.box.protocol.inMessage.InBoxStateCheckMessage;
import com.sf.isort.box.protocol.inMessage.InLockedPrintMessage;
import com.sf.isort.box.protocol.inMessage.InPrintCompMessage;
import com.sf.isort.box.protocol.inMessage.InVersionQueryMessage;
import com.sf.isort.box.protocol.inMessage.InVersionUpgradeMessage;
import com.sf.isort.support.protocol.exception.ParseException;
import com.sf.isort.support.protocol.exception.UnsupportedException;
import com.sf.isort.support.utils.ByteUtils;
import com.sf.isort.support.utils.HexUtils;

public class BoxMessageDecoder {

    /***
     * 消息类型
     *
     *  SNS : 报文序列号 高低字节
     *  LEN : 命令、数据和验证信息长度
     *  NO  : 包信序列号 高低字节
     *  CMD : 命令
     *
     */
    public static InBoxMessage decode(byte[] data) throws ParseException, UnsupportedException {
        // Twelve bytes is the framing alone with an empty DATA, the smallest frame this layout
        // allows.
        if (data.length < 12) {
            throw new ParseException("box message data length is less than 12. Origin:" + HexUtils.bytesToHexString(data));
        }

        // Index 8 is CMD, because 2 start bytes, 2 SN, 1 LEN, 1 group and 2 NO come first. The
        // command is read before the start bytes are checked, so a frame with a bad header still
        // reaches a subclass and is rejected there.
        int cmd = ByteUtils.readInt(data, 8, 1, false);

        BOXOrder order = BOXOrder.createOrder(cmd);
        if (order == null) {
            throw new UnsupportedException("BOX Unsupported order, Order is null, cmd is " + cmd);
        }
        // TOWERLIGHT has no case here, so a frame carrying 0x81 leaves the switch and ends in the
        // UnsupportedException below, as would any order without a case.
        switch (order) {
            case HEARBEAT:
                return new InBoxHeartMessage(data).parseData();
            case PRINT:
                return new InLockedPrintMessage(data).parseData();
            case PRINTCOMP:
                return new InPrintCompMessage(data).parseData();
            case ESTOP:
                return new InBoxEStopMessage(data).parseData();
            case ESTOPCNL:
                return new InBoxEStopCancelMessage(data).parseData();
            case STATECHECK:
                return new InBoxStateCheckMessage(data).parseData();
            case BOXGROUP:
                return new InBoxGroupMessage(data).parseData();
            case BOXGROUPCNL:
                return new InBoxGroupCancelMessage(data).parseData();
            case VERSION_QUERY:
                return new InVersionQueryMessage(data).parseData();
            case VERSION_UPGRADE:
                return new InVersionUpgradeMessage(data).parseData();
            case BOX_LOCK:
                return new InBoxLockMessage(data).parseData();
            default:
        }
        throw new UnsupportedException(String.format("BOX Unsupported order, Order is %d", order.getOrder()));

    }
}
