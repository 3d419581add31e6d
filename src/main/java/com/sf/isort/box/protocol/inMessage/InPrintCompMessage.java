/*
 * Parses the build-bag-complete frame. Only a first payload byte equal to 1 sets completed, and
 * any other value is shown as a failure. No reply is built.
 */
package com.sf.isort.box.protocol.inMessage;

import com.sf.isort.box.protocol.InBoxMessage;
import com.sf.isort.support.utils.ByteUtils;

public class InPrintCompMessage extends InBoxMessage{
	boolean completed;
	

	
	public InPrintCompMessage(byte[] data) {
		super(data);
	}

	@Override
	protected void parsePayload(byte[] payload) {
		completed= ByteUtils.readInt(payload, 0, 1, false)==1;
	}


	@Override
	public String toString() {
		StringBuffer textBuffer=new StringBuffer();
		textBuffer.append(super.toString()).append(completed?"打印完成":"打印失败");
		return textBuffer.toString();
	}
	
}
