/*
 * Parses the box state check frame. The box number comes from the two NO bytes and the state from
 * the first payload byte, and the reply echoes the group id, NO bytes and state.
 */
package com.sf.isort.box.protocol.inMessage;

import com.sf.isort.box.protocol.InBoxMessage;
import com.sf.isort.box.protocol.OutBoxMessage;
import com.sf.isort.box.protocol.outMessage.OutBoxStateCheckMessage;
import com.sf.isort.support.utils.ByteUtils;

public class InBoxStateCheckMessage extends InBoxMessage{
	int state=0;

	public InBoxStateCheckMessage(byte[] data) {
		super(data);
	}

	@Override
	protected void parsePayload(byte[] payload) {
		state=ByteUtils.readInt(payload, 0, 1, false);

	}


	/**
	 * Adds the low byte to the high byte shifted left by 8; high 1 and low 2 give 258.
	 */
	public int getBoxNo() {
		return ((group_high&0xFF) << 8) + (group_lower&0xFF);
	}
	
	public int getState() {
		return state;
	}

	@Override
	public boolean needReply() {
		return true;
	}

	@Override
	public OutBoxMessage createReplyMessage() {
		return new OutBoxStateCheckMessage(groupId,group_high,group_lower,state);
	}

	@Override
	public String toString() {
		StringBuffer textBuffer=new StringBuffer();
		textBuffer.append(super.toString())
				.append(" boxNo:").append(getBoxNo())
				.append(" state:").append(state);
		return textBuffer.toString();
	}
}
