/*
 * Builds an outbound PRINT command carrying two one-byte flags, locked and printed. The setters
 * change the fields that toPayloadBytes reads, so values set after construction but before
 * serialization are the ones sent.
 */
package com.sf.isort.box.protocol.outMessage;

import com.sf.isort.box.protocol.BOXOrder;
import com.sf.isort.box.protocol.OutBoxMessage;
import com.sf.isort.support.utils.ByteUtils;

public class OutLockedPrintMessage extends OutBoxMessage {
	int locked = 0;
	int printed = 0;

	public OutLockedPrintMessage(int groupId, int group_high, int group_lower, int locked, int printed) {
		super(groupId, group_high, group_lower);
		this.setOrder(BOXOrder.PRINT);
		
		this.locked = locked;
		this.printed = printed;
	}

	public int getLocked() {
		return locked;
	}

	public void setLocked(int locked) {
		this.locked = locked;
	}

	public int getPrinted() {
		return printed;
	}

	public void setPrinted(int printed) {
		this.printed = printed;
	}

	@Override
	protected byte[] toPayloadBytes() {
		// Byte 0 is locked and byte 1 is printed. Each takes one byte, so each value is expected
		// to fit in 8 bits.
		byte[] data = new byte[2];
		ByteUtils.fill(data, 0, locked, 1, false);
		ByteUtils.fill(data, 1, printed, 1, false);

		return data;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString())
					.append(" locked:").append(locked)
					.append(" printed:").append(printed);
		return buffer.toString();
	}

}
