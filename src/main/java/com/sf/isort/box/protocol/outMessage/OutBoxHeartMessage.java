/*
 * Builds an outbound heartbeat whose one-byte body echoes the caller's random value, with the
 * order code fixed to HEARBEAT.
 */
package com.sf.isort.box.protocol.outMessage;

import com.sf.isort.box.protocol.BOXOrder;
import com.sf.isort.box.protocol.OutBoxMessage;

public class OutBoxHeartMessage extends OutBoxMessage {
	public OutBoxHeartMessage(int groupId, int group_high, int group_lower, int random) {
		super(groupId, group_high, group_lower);
		this.setOrder(BOXOrder.HEARBEAT);
		this.random = random;
	}

	/**
	 * This initializer runs before the constructor body even though it is written below it, so the
	 * constructor's assignment of random wins.
	 */
	int random = 0;

	@Override
	protected byte[] toPayloadBytes() {
		byte[] data = new byte[1];
		// The cast keeps only the low 8 bits, so a random of 300 goes out as 44.
		data[0] = (byte) random;
		return data;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		buffer.append(" 随机数:").append(random);
		return buffer.toString();
	}
}
