/*
 * Builds an outbound tower-light command. A 3-byte body carries an on/off flag and a two-byte
 * period, and the setters can change both before the payload is built.
 */
package com.sf.isort.box.protocol.outMessage;

import com.sf.isort.box.protocol.BOXOrder;
import com.sf.isort.box.protocol.OutBoxMessage;
import com.sf.isort.support.utils.ByteUtils;

public class OutLightMessage extends OutBoxMessage {
	/**
	 * These defaults are always overwritten by the constructor's arguments; they matter only if
	 * the fields are read before that.
	 */
	int period = 100;
	boolean open = true;

	public OutLightMessage(int groupId, boolean open, int period) {
		super(groupId, 0);
		this.setOrder(BOXOrder.TOWERLIGHT);
		this.open = open;
		this.period = period;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	@Override
	protected byte[] toPayloadBytes() {
		// Layout: byte 0 holds the flag, and bytes 1–2 hold the period.
		byte[] data = new byte[3];
		// true is sent as 1 and false as 0.
		ByteUtils.fill(data, 0, open ? 0x01 : 0, 1, false);
		ByteUtils.fill(data, 1, period, 2, false);

		return data;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString()).append(" open:").append(open).append(" period:").append(period);
		return buffer.toString();
	}

}
