/*
 * Parses the hang-bag-cleared frame into a list of box numbers. It answers with an
 * OutBoxGroupCancelMessage that echoes the group id and both NO bytes, so the reply pairs with the
 * request.
 */
package com.sf.isort.box.protocol.inMessage;

import com.sf.isort.box.protocol.InBoxMessage;
import com.sf.isort.box.protocol.OutBoxMessage;
import com.sf.isort.box.protocol.outMessage.OutBoxGroupCancelMessage;
import com.sf.isort.support.utils.ArrayUtils;
import com.sf.isort.support.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class InBoxGroupCancelMessage extends InBoxMessage{
	/**
	 * Filled by parsePayload at two bytes per box: a 4-byte payload gives two entries, and an
	 * empty payload leaves the list empty.
	 */
	List<Integer> boxList = new ArrayList();
	
	public InBoxGroupCancelMessage(byte[] data) {
		super(data);
	}
	 
	
	@Override
	protected void parsePayload(byte[] payload) {
		// Reads 2-byte box numbers until the payload ends; the payload is DATA alone, without the
		// check byte.
		for (int i = 0; i < payload.length;) {
			int box=ByteUtils.readInt(payload, i, 2, false);
			i=i+2;
			boxList.add(box);
		}
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<Integer> getBoxList() {
		return boxList;
	}

	@Override
	public boolean needReply() {
		return true;
	}

	@Override
	public OutBoxMessage createReplyMessage() {
		return new OutBoxGroupCancelMessage(groupId,group_high,group_lower);
	}

	@Override
	public String toString() {
		StringBuffer textBuffer=new StringBuffer();
		textBuffer.append(super.toString());
		textBuffer.append(" 格口号:").append(ArrayUtils.toString(boxList));
		return textBuffer.toString();
	}

}
