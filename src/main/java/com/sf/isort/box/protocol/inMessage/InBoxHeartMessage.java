/*
 * Parses the heartbeat frame and keeps the one random byte from the payload. The reply echoes that
 * byte along with the same group id and NO bytes.
 */
package com.sf.isort.box.protocol.inMessage;

import com.sf.isort.box.protocol.InBoxMessage;
import com.sf.isort.box.protocol.OutBoxMessage;
import com.sf.isort.box.protocol.outMessage.OutBoxHeartMessage;
import com.sf.isort.support.utils.ByteUtils;

public class InBoxHeartMessage  extends InBoxMessage{
	
	/**
	 * Stays 0 until parsePayload runs.
	 */
	int random=0;

	public InBoxHeartMessage(byte[] data) {
		super(data);
	}

	@Override
	protected void parsePayload(byte[] payload) {
		random=ByteUtils.readInt(payload, 0, 1, false);
	}

	@Override
	public boolean needReply() {
		return true;
	}

	/**
	 * Heartbeats are answered here and, unlike the base class default, are not redirected.
	 */
	@Override
	public boolean needRedirect() {
		return false;
	}

	@Override
	public OutBoxMessage createReplyMessage() {
		return new OutBoxHeartMessage(groupId,group_high,group_lower,random);
	}

	@Override
	public String toString() {
		StringBuffer textBuffer=new StringBuffer();
		textBuffer.append(super.toString())
				.append(" 随机数:").append(random);
		return textBuffer.toString();
	}
	
}
