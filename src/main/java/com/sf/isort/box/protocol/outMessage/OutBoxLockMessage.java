/*
 * Builds an outbound lock command naming either all boxes or a given list of box numbers.
 * toPayloadBytes lays out a one-byte lock type followed by one two-byte entry per box. The setters
 * can change both values before the payload is built.
 */
package com.sf.isort.box.protocol.outMessage;

import com.sf.isort.box.protocol.BOXOrder;
import com.sf.isort.box.protocol.OutBoxMessage;
import com.sf.isort.support.utils.ByteUtils;

import java.util.List;

public class OutBoxLockMessage extends OutBoxMessage {
	int lockType = 0;
	private List<Integer> boxNoList;


	public OutBoxLockMessage(int lockType, List<Integer> boxNoList) {
		super(0, 0);
		this.setOrder(BOXOrder.BOX_LOCK);
		this.lockType = lockType;
		this.boxNoList = boxNoList;
	}


	public int getLockType() {
		return lockType;
	}

	public void setLockType(int lockType) {
		this.lockType = lockType;
	}

	public List<Integer> getBoxNoList() {
		return boxNoList;
	}

	public void setBoxNoList(List<Integer> boxNoList) {
		this.boxNoList = boxNoList;
	}

	@Override
	protected byte[] toPayloadBytes() {
		// The size is 1 + 2 × list size, so three boxes give 7 bytes and an empty list gives just
		// the type byte. A null list throws NullPointerException here.
		byte[] payload = new byte[1 + boxNoList.size() * 2];
		int index = 0;
		
		ByteUtils.fill(payload, index, lockType, 1, false);
		index += 1;
		
		for(Integer boxNo: boxNoList){
			ByteUtils.fill(payload, index, boxNo, 2, false);
			index += 2;
		}
		
		return payload;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString())
					.append(" 格口类型:")
					.append(lockType == 0 ? "全部格口" : "指定格口");
		// Each box number is followed by CRLF, so a long list prints over several lines.
		boxNoList.forEach((boxNo) -> buffer.append("格口号:").append(boxNo).append("\r\n"));
		return buffer.toString();
	}

}
