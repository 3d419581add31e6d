/*
 * Builds an outbound state-check command whose one-byte body carries the caller's state value,
 * with the order code fixed to STATECHECK.
 */
package com.sf.isort.box.protocol.outMessage;

import com.sf.isort.box.protocol.BOXOrder;
import com.sf.isort.box.protocol.OutBoxMessage;
import com.sf.isort.support.utils.ByteUtils;

public class OutBoxStateCheckMessage extends OutBoxMessage {
	public OutBoxStateCheckMessage(int groupId, int group_high, int group_lower, int state) {
		super(groupId, group_high, group_lower);
		this.setOrder(BOXOrder.STATECHECK);

		this.state = state;
	}

	/**
	 * This initializer runs before the constructor body, so the state passed to the constructor is
	 * the one kept.
	 */
	int state = 0;

	@Override
	protected byte[] toPayloadBytes() {
		byte[] data = new byte[1];
		// Only one byte is written, so state is expected to fit in a single byte.
		ByteUtils.fill(data, 0, state, 1, false);

		return data;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		buffer.append(" state:").append(state);
		return buffer.toString();
	}
}
