/*
 * Turns an outgoing command into a framed byte array. Subclasses supply only the payload, and
 * getBytes wraps it with the start bytes, sequence, length, group, NO bytes, command, an XOR check
 * byte and CR LF. Each instance takes a new sequence number from SN when it is constructed.
 */
package com.sf.isort.box.protocol;

import com.sf.isort.box.utils.SN;
import com.sf.isort.support.protocol.OutMessage;
import com.sf.isort.support.utils.ByteUtils;
import com.sf.isort.support.utils.HexUtils;

public abstract class OutBoxMessage extends BoxMessage implements OutMessage {
	public OutBoxMessage(int groupId,int validNum) {
		this.sn=SN.getBoxSN();
		this.groupId=groupId;
		// Splits validNum into the two NO bytes; for example, 258 gives high 1 and low 2.
		this.group_high=(validNum>>8)&0xFF;
		this.group_lower= validNum&0xFF;
	}
	public OutBoxMessage(int groupId,int group_high,int group_lower) {
		this.sn=SN.getBoxSN();
		this.groupId=groupId;
		this.group_high=group_high;
		this.group_lower=group_lower;
	}
	
	
	/**
	 * Final, so every subclass uses the same framing. order must be set before this is called,
	 * because its code is written as CMD.
	 */
	final public byte[] getBytes(){
		byte[] payload=toPayloadBytes();
		int payloadLength = payload.length;
		// Payload plus 12 bytes of framing; LEN is payload plus 4 for group, NO and CMD.
		byte[] data = new byte[12+payloadLength];
		int length = payloadLength+4;
		int startIndex = 0;

		//start byte
		ByteUtils.fill(data,startIndex, STX_OUT,0,2);
		startIndex+=2;
		//sn
		ByteUtils.fill(data,startIndex, sn,2,false);
		startIndex+=2;
		//数据内容长度 = data.length-8;
		ByteUtils.fill(data,startIndex, length,1,false);
		startIndex+=1;
		//group id
		ByteUtils.fill(data,startIndex, groupId,1,false);
		startIndex+=1;
		//validNum
		ByteUtils.fill(data,startIndex, group_high,1,false);
		startIndex+=1;
		ByteUtils.fill(data,startIndex, group_lower,1,false);
		startIndex+=1;
		//cmd
		ByteUtils.fill(data,startIndex,order.getOrder(),1,false);
		startIndex+=1;
		//data
		ByteUtils.fill(data,startIndex, payload,0,payloadLength);
		startIndex+=payloadLength;
		//XOR check byte
		int xor=0;
		// The XOR starts at index 4 and covers LEN through the end of DATA. For a 1-byte payload,
		// LEN is 5 and indices 4 to 9 are folded together.
		for (int i = 0; i <length+1; i++) {
			xor^= data[i+4];
		}
		ByteUtils.fill(data,startIndex, xor, 1,false);
		startIndex+=1;
		//exit byte
		ByteUtils.fill(data,startIndex, ETX,0,2);

		return data;
	}
	
	abstract protected byte[] toPayloadBytes();
	
	@Override
	public String toString() {
		StringBuffer textBuffer=new StringBuffer();
		textBuffer.append(order.getDesc())
		.append("(0x").append(HexUtils.toHexString(order.getOrder())).append(")");
		return textBuffer.toString();
	}
	
}
