/*
 * Builds an outbound print-completion result for a single box. The box number goes both to the
 * superclass and to a local field, and the body is one status byte.
 */
package com.sf.isort.box.protocol.outMessage;

import com.sf.isort.box.protocol.BOXOrder;
import com.sf.isort.box.protocol.OutBoxMessage;
import com.sf.isort.support.utils.ByteUtils;

public class OutPrintCompMessage extends OutBoxMessage {
	int boxNo;
	boolean completed;

	public OutPrintCompMessage(int groupId, int boxNo, boolean completed) {
		// The superclass receives boxNo in its second position. A later setBoxNo updates only the
		// local field used by toString.
		super(groupId, boxNo);
		this.setOrder(BOXOrder.PRINTCOMP);
		this.boxNo = boxNo;
		this.completed = completed;
	}

	public int getBoxNo() {
		return boxNo;
	}

	public void setBoxNo(int boxNo) {
		this.boxNo = boxNo;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	@Override
	protected byte[] toPayloadBytes() {
		byte[] data = new byte[1];
		// Completion is coded as 1 and failure as 2, not 0.
		ByteUtils.fill(data, 0, completed ? 0x01 : 0x02, 1, false);

		return data;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// No separator precedes boxNo. The status text reads as print completed or print failed.
		buffer.append(super.toString()).append("boxNo:").append(boxNo).append(completed ? "打印完成" : "打印失败");
		return buffer.toString();
	}

}
