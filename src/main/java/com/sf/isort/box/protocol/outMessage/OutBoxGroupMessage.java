/*
 * Builds an outbound group command. The constructor fixes the order code to BOXGROUP, and
 * toPayloadBytes supplies a one-byte body for the superclass to frame.
 */
package com.sf.isort.box.protocol.outMessage;

import com.sf.isort.box.protocol.BOXOrder;
import com.sf.isort.box.protocol.OutBoxMessage;

public class OutBoxGroupMessage extends OutBoxMessage {

	public OutBoxGroupMessage(int groupId, int group_high, int group_lower) {
		super(groupId, group_high, group_lower);
		this.setOrder(BOXOrder.BOXGROUP);
	}

	@Override
	protected byte[] toPayloadBytes() {
		byte[] data = new byte[1];
		// The body is always the single byte 1, matching OutBoxGroupCancelMessage. Only the
		// BOXGROUP order code separates the two commands.
		data[0] = 1;
		return data;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		return buffer.toString();
	}
}
