package com.sf.isort.box.protocol;

import com.sf.isort.support.protocol.InMessage;
import com.sf.isort.support.protocol.Message;
import com.sf.isort.support.protocol.convert.MessageConvert;
import com.sf.isort.support.protocol.exception.ParseException;
import com.sf.isort.support.utils.ByteUtils;
import com.sf.isort.support.utils.HexUtils;

public abstract class InBoxMessage<T extends Message> extends BoxMessage implements InMessage {
	protected byte[] data;
 	private MessageConvert<InBoxMessage,T> convert;
	  public InBoxMessage(byte[] data) {
	  	this.data=data;

	}
 	public void setConvert(MessageConvert<InBoxMessage, T> convert) {
		this.convert = convert;
	}

	
	/***协议解析***/
	/**
	 * BB 88 SN LEN GROUP NO(H L) CMD DATA CRC 0D 0A
	 * 2B    2B 1B  1B    2B      1B  N    1B  2B
	 */
	public InBoxMessage parseData() throws ParseException{
		// Twelve bytes is the frame with an empty DATA section: 2 start, 2 SN, 1 LEN, 1 group, 2
		// NO, 1 CMD, 1 CRC, 2 end.
		if(data.length < 12) {
			throw new ParseException("data length is less than 12.");
		}
		//check start byte
		if(data[0] == STX_IN[0] && data[1] == STX_IN[1]) {
			int startIndex = 2;
			sn = ByteUtils.readInt(data, startIndex, 2, false);
		
		  	startIndex = startIndex+2;
			int length = ByteUtils.readInt(data, startIndex, 1, false);
			//数据内容长度 = data.length-8;
		  	startIndex +=1;
			// LEN counts group, NO, CMD and DATA, so the whole frame is LEN plus 8; for a
			// 1-byte payload LEN is 5 and the frame is 13 bytes.
			if( length+8 != data.length) {
				throw new ParseException(String.format("data length is error.  length need %d, actual is %d.",length+8,data.length));
			}

			groupId = ByteUtils.readInt(data, startIndex, 1, false);
  			startIndex +=1;
			group_high= ByteUtils.readInt(data, startIndex, 1, false);
			startIndex +=1;
			group_lower= ByteUtils.readInt(data, startIndex, 1, false);
			startIndex +=1;


			int cmd = ByteUtils.readInt(data, startIndex, 1, false);
			startIndex +=1;
			// Order may be null for an unknown code; toString then fails, so decode rejects
			// unknown codes before parsing.
			order = BOXOrder.createOrder(cmd);
			// LEN minus group, NO and CMD leaves DATA, so the payload passed on holds no CRC byte.
			byte[] payload = new byte[length-4];
			ByteUtils.fill(payload, 0, data, startIndex, payload.length);
			parsePayload(payload);
		}else {
			throw new ParseException("data start byte is not 0xBB88.");
		}
	
		return this;
	}
	 
	/**
	 * Always returns true and is not called from parseData, so the check byte is never verified.
	 */
	private boolean checkCRC(byte[] data,int length) {
		return true;
	}
	
	protected abstract void parsePayload(byte[] payload);
	
	@Override
	public byte[] getBytes() {
		return data;
	}
	
	@Override
	public boolean needReply() {
		return false;
	}

	@Override
	public OutBoxMessage createReplyMessage() {
		return null;
	}

	@Override
	public boolean needRedirect() {
		return true;
	}
	
	/**
	 * Returns null when no converter was set.
	 */
	public T convert() {
		if (convert==null) {
			return null;
		}
		return convert.convert(this);
	}
	
	@Override
	public String toString() {
		StringBuffer textBuffer=new StringBuffer();
		textBuffer.append(order.getDesc())
				.append("(0x").append(HexUtils.toHexString(order.getOrder())).append(")");
		return textBuffer.toString();
	}
}
