/*
 * Builds an outbound version query that carries no body, only the VERSION_QUERY order code.
 */
package com.sf.isort.box.protocol.outMessage;

import com.sf.isort.box.protocol.BOXOrder;
import com.sf.isort.box.protocol.OutBoxMessage;

public class OutVersionQueryMessage extends OutBoxMessage {

	public OutVersionQueryMessage() {
		super(0, 0);
		this.setOrder(BOXOrder.VERSION_QUERY);
	}

	@Override
	protected byte[] toPayloadBytes() {
		// An empty body, so the framed message consists of the superclass's header alone.
		return new byte[0];
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		return buffer.toString();
	}
}
