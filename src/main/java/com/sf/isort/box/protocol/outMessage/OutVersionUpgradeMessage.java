/*
 * Builds an outbound firmware-upgrade chunk. The body holds a two-byte download version, a
 * two-byte sequence number and then the raw content bytes. The setters can replace each part
 * before toPayloadBytes runs.
 */
package com.sf.isort.box.protocol.outMessage;

import com.sf.isort.box.protocol.BOXOrder;
import com.sf.isort.box.protocol.OutBoxMessage;
import com.sf.isort.support.utils.ByteUtils;

public class OutVersionUpgradeMessage extends OutBoxMessage {

	private int downloadVer;
	private int downloadSeq;
	private byte[] content;

	public OutVersionUpgradeMessage(int downloadVer, int downloadSeq, byte[] content) {
		// Unlike the group commands, this one uses the two-argument superclass constructor with
		// zeros.
		super(0, 0);
		this.setOrder(BOXOrder.VERSION_UPGRADE);

		this.downloadVer = downloadVer;
		this.downloadSeq = downloadSeq;
		this.content = content;
	}

	public int getDownloadVer() {
		return downloadVer;
	}

	public void setDownloadVer(int downloadVer) {
		this.downloadVer = downloadVer;
	}

	public int getDownloadSeq() {
		return downloadSeq;
	}

	public void setDownloadSeq(int downloadSeq) {
		this.downloadSeq = downloadSeq;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	@Override
	protected byte[] toPayloadBytes() {
		// A 4-byte header precedes the content, so a 512-byte chunk yields a 516-byte body. A null
		// content throws NullPointerException here.
		int length = 4 + content.length;
		byte[] data = new byte[length];

		int index = 0;
		ByteUtils.fill(data, index, downloadVer, 2, false);
		index += 2;
		ByteUtils.fill(data, index, downloadSeq, 2, false);
		index += 2;
		// The content's bytes are placed right after the 4-byte header, filling the array to its
		// end.
		ByteUtils.fill(data, index, content, 0, content.length);
		return data;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		return buffer.toString();
	}
}
