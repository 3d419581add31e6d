/*
 * Parses the lock/build-bag frame. The box number comes from the NO bytes, and the locked and
 * printed flags come from payload bytes 0 and 1. The reply carries both flags back with the same
 * group id and NO bytes.
 */
package com.sf.isort.box.protocol.inMessage;

import com.sf.isort.box.protocol.InBoxMessage;
import com.sf.isort.box.protocol.OutBoxMessage;
import com.sf.isort.box.protocol.outMessage.OutLockedPrintMessage;
import com.sf.isort.support.utils.ByteUtils;

public class InLockedPrintMessage extends InBoxMessage{
	
	/**
	 * Both flags stay 0 until parsePayload runs.
	 */
	private int locked=0;
	private int printed=0;
	public InLockedPrintMessage(byte[] data) {
		super(data);
	}
	 
	@Override
	protected void parsePayload(byte[] payload) {
		int startIndex =0;
		locked=ByteUtils.readInt(payload, startIndex, 1, false);
		startIndex =startIndex+1;
		printed=ByteUtils.readInt(payload, startIndex, 1, false);
	}

	
 
	public int getLocked() {
		return locked;
	}

	public int getPrinted() {
		return printed;
	}

	/**
	 * Combines the NO bytes, each masked to 8 bits; high 0x00 and low 0x0A give box 10.
	 */
	public int getBoxNo() {
		return ((group_high&0xFF) << 8) + (group_lower&0xFF);
	}

	@Override
	public boolean needReply() {
		return true;
	}

	@Override
	public OutBoxMessage createReplyMessage() {
		return new OutLockedPrintMessage(groupId,group_high,group_lower,locked,printed);
	}

	@Override
	public String toString() {
		StringBuffer textBuffer=new StringBuffer();
		textBuffer.append(super.toString())
				.append(" boxNo:").append(getBoxNo())
				.append(" locked:").append(locked)
				.append(" printed:").append(printed);
		return textBuffer.toString();
	}
	
}
