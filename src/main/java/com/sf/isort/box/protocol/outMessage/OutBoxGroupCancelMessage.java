/*
 * Builds an outbound group-cancel command. The constructor fixes the order code to BOXGROUPCNL,
 * and toPayloadBytes supplies the body for the superclass to frame.
 */
package com.sf.isort.box.protocol.outMessage;

import com.sf.isort.box.protocol.BOXOrder;
import com.sf.isort.box.protocol.OutBoxMessage;

public class OutBoxGroupCancelMessage extends OutBoxMessage {

	public OutBoxGroupCancelMessage(int groupId, int group_high, int group_lower) {
		super(groupId, group_high, group_lower);
		this.setOrder(BOXOrder.BOXGROUPCNL);
	}

	@Override
	protected byte[] toPayloadBytes() {
		byte[] data = new byte[1];
		// The body is always the single byte 1, identical to OutBoxGroupMessage, so only the order
		// code tells the two commands apart.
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
