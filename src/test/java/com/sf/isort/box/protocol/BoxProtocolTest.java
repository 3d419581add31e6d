/*
 * Checks the BOX frame codec in both directions without a network. Hex text is decoded through
 * BoxMessageDecoder and checked field by field, bad frames must raise a given exception type, and
 * outbound messages must encode to exact bytes. Inbound test frames begin BB 88, outbound ones
 * begin AA 55, and all of them end 0D 0A.
 */
package com.sf.isort.box.protocol;

import com.sf.isort.box.protocol.decoder.BoxMessageDecoder;
import com.sf.isort.box.protocol.inMessage.InBoxEStopCancelMessage;
import com.sf.isort.box.protocol.inMessage.InBoxEStopMessage;
import com.sf.isort.box.protocol.inMessage.InBoxGroupCancelMessage;
import com.sf.isort.box.protocol.inMessage.InBoxGroupMessage;
import com.sf.isort.box.protocol.inMessage.InBoxLockMessage;
import com.sf.isort.box.protocol.inMessage.InBoxStateCheckMessage;
import com.sf.isort.box.protocol.inMessage.InLockedPrintMessage;
import com.sf.isort.box.protocol.inMessage.InVersionQueryMessage;
import com.sf.isort.box.protocol.inMessage.InVersionUpgradeMessage;
import com.sf.isort.box.protocol.outMessage.OutBoxGroupCancelMessage;
import com.sf.isort.box.protocol.outMessage.OutBoxGroupMessage;
import com.sf.isort.box.protocol.outMessage.OutBoxHeartMessage;
import com.sf.isort.box.protocol.outMessage.OutBoxLockMessage;
import com.sf.isort.box.protocol.outMessage.OutBoxStateCheckMessage;
import com.sf.isort.box.protocol.outMessage.OutLightMessage;
import com.sf.isort.box.protocol.outMessage.OutLockedPrintMessage;
import com.sf.isort.box.protocol.outMessage.OutPrintCompMessage;
import com.sf.isort.box.protocol.outMessage.OutVersionQueryMessage;
import com.sf.isort.box.protocol.outMessage.OutVersionUpgradeMessage;
import com.sf.isort.support.protocol.exception.ParseException;
import com.sf.isort.support.protocol.exception.UnsupportedException;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

public class BoxProtocolTest {

    /**
     * Removes spaces and turns each pair of hex digits into one byte, so "BB 88" gives the signed
     * bytes -69 and -120. An odd digit count drops the last digit, and a pair that is not hex
     * throws NumberFormatException.
     */
    public static byte[] hex(String text) {
        String digits = text.replace(" ", "");
        byte[] data = new byte[digits.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    private static InBoxMessage decode(String frame) throws Exception {
        return BoxMessageDecoder.decode(hex(frame));
    }

    @Test
    public void decodesEachInboundKind() throws Exception {
        InBoxMessage heart = decode("BB 88 00 01 05 01 00 01 A1 5A FE 0D 0A");
        assertEquals("心跳(0xA1) 随机数:90", heart.toString());
        assertFalse(heart.needRedirect());

        // Each remaining frame is cast to the class its decode must produce, so a wrong class
        // fails with ClassCastException before any field is checked.
        InLockedPrintMessage print = (InLockedPrintMessage) decode("BB 88 00 02 06 01 01 2C A6 01 00 8D 0D 0A");
        assertEquals(2, print.getSn());
        assertEquals(1, print.getGroupId());
        assertEquals(300, print.getBoxNo());
        assertEquals(1, print.getLocked());
        assertEquals(0, print.getPrinted());

        assertEquals("建包完成(0xA7)打印完成", decode("BB 88 00 03 05 01 00 0C A7 01 AE 0D 0A").toString());

        InBoxStateCheckMessage state = (InBoxStateCheckMessage) decode("BB 88 00 04 05 01 00 0C A8 02 A2 0D 0A");
        assertEquals(12, state.getBoxNo());
        assertEquals(2, state.getState());

        assertEquals(7, ((InBoxEStopMessage) decode("BB 88 00 05 06 01 00 00 82 00 07 82 0D 0A")).geteStopNo());
        assertEquals(7, ((InBoxEStopCancelMessage) decode("BB 88 00 06 06 01 00 00 84 00 07 84 0D 0A")).geteStopNo());

        // Box lists must come back in frame order as Integer values, because List.equals compares
        // them element by element with Arrays.asList(5, 300).
        InBoxGroupMessage group = (InBoxGroupMessage) decode("BB 88 00 07 08 01 00 01 83 00 05 01 2C A3 0D 0A");
        assertEquals(Arrays.asList(5, 300), group.getBoxList());
        InBoxGroupCancelMessage groupCancel = (InBoxGroupCancelMessage) decode("BB 88 00 08 06 01 00 01 85 00 05 86 0D 0A");
        assertEquals(Arrays.asList(5), groupCancel.getBoxList());

        InVersionQueryMessage query = (InVersionQueryMessage) decode("BB 88 00 09 0C 00 00 00 90 00 01 00 02 00 03 00 04 98 0D 0A");
        assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(query.getRunningVer(), query.getDownloadVer(), query.getTotalPkg(), query.getNeedDownloadPkg()));
        InVersionUpgradeMessage upgrade = (InVersionUpgradeMessage) decode("BB 88 00 0A 0C 00 00 00 91 00 01 00 02 00 03 00 04 99 0D 0A");
        assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(upgrade.getRunningVer(), upgrade.getDownloadVer(), upgrade.getTotalPkg(), upgrade.getNeedDownloadPkg()));

        // From its fifth byte on, this frame equals what OutBoxLockMessage(1, Arrays.asList(5,
        // 300)) must encode below, so decode and encode are checked against the same bytes.
        InBoxLockMessage lock = (InBoxLockMessage) decode("BB 88 00 0B 09 00 00 00 92 01 00 05 01 2C B2 0D 0A");
        assertEquals(1, lock.getLockType());
        assertEquals(Arrays.asList(5, 300), lock.getBoxNoList());
    }

    @Test
    public void decodeRejectsBadFrames() {
        // 短于12字节, LEN与帧长不符, 未知命令, 只下发的塔灯命令
        assertThrows(ParseException.class, () -> decode("BB 88 00 01 01 01 00 01 A1 0D 0A"));
        // This is the valid heartbeat frame with its fifth byte raised from 05 to 06. By the
        // fifth-byte-plus-8 rule that BoxServerTest.readFrame uses, it would need 14 bytes, but it
        // has 13.
        assertThrows(ParseException.class, () -> decode("BB 88 00 01 06 01 00 01 A1 5A FE 0D 0A"));
        assertThrows(UnsupportedException.class, () -> decode("BB 88 00 0C 05 01 00 01 FF 00 FA 0D 0A"));
        // Command 81 is the one OutLightMessage encodes below, yet a well-formed inbound frame
        // carrying it must still be refused with UnsupportedException.
        assertThrows(UnsupportedException.class, () -> decode("BB 88 00 0D 05 01 00 01 81 00 84 0D 0A"));
    }

    @Test
    public void convertHandsTheMessageToItsConverter() throws Exception {
        // A freshly decoded message has no converter, so convert() returns null. After setConvert
        // with an identity lambda it must return the very same object, which assertSame checks by
        // reference.
        InBoxMessage message = decode("BB 88 00 02 06 01 01 2C A6 01 00 8D 0D 0A");
        assertNull(message.convert());
        message.setConvert(source -> source);
        assertSame(message, message.convert());
    }

    /**
     * Fills the two %02X slots with the message's own SN, high byte first, so an SN of 0x0102
     * gives 01 02. An SN above 0xFFFF would print more than two digits and would no longer match.
     */
    private static void assertFrame(String expected, OutBoxMessage message) {
        long sn = message.getSn();
        assertArrayEquals(hex(String.format(expected, sn >> 8, sn & 0xFF)), message.getBytes());
    }

    @Test
    public void encodesEachOutboundKind() {
        assertFrame("AA 55 %02X %02X 07 01 00 00 81 01 00 64 E2 0D 0A", new OutLightMessage(1, true, 100));
        assertFrame("AA 55 %02X %02X 05 01 00 0C A7 02 AD 0D 0A", new OutPrintCompMessage(1, 12, false));
        assertFrame("AA 55 %02X %02X 09 00 00 00 92 01 00 05 01 2C B2 0D 0A", new OutBoxLockMessage(1, Arrays.asList(5, 300)));
        // A message built with no arguments still gives a full frame: its fifth byte is 04 and it
        // is 12 bytes long, that is 4 + 8, as in BoxServerTest.readFrame.
        assertFrame("AA 55 %02X %02X 04 00 00 00 90 94 0D 0A", new OutVersionQueryMessage());
        assertFrame("AA 55 %02X %02X 0A 00 00 00 91 00 02 00 03 11 22 A9 0D 0A", new OutVersionUpgradeMessage(2, 3, hex("11 22")));
        assertFrame("AA 55 %02X %02X 06 01 00 0C A6 01 00 AC 0D 0A", new OutLockedPrintMessage(1, 0, 12, 1, 0));
        assertFrame("AA 55 %02X %02X 05 01 00 0C A8 02 A2 0D 0A", new OutBoxStateCheckMessage(1, 0, 12, 2));
        // BoxServerTest expects these same bytes after the SN when the server answers a heartbeat.
        assertFrame("AA 55 %02X %02X 05 01 00 01 A1 5A FE 0D 0A", new OutBoxHeartMessage(1, 0, 1, 0x5A));
        // This frame and the state-check frame above are the bodies BoxServerTest expects as
        // replies to GROUP and STATE.
        assertFrame("AA 55 %02X %02X 05 01 00 01 83 01 87 0D 0A", new OutBoxGroupMessage(1, 0, 1));
        assertFrame("AA 55 %02X %02X 05 01 00 01 85 01 81 0D 0A", new OutBoxGroupCancelMessage(1, 0, 1));
    }
}
