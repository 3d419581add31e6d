/*
 * Decodes an inbound version-upgrade report from a box device. The raw frame goes to the
 * superclass constructor, and the overridden parsePayload fills four two-byte counters from the
 * payload. The getters and toString only read those fields back.
 */
package com.sf.isort.box.protocol.inMessage;

import com.sf.isort.box.protocol.InBoxMessage;
import com.sf.isort.support.utils.ByteUtils;

public class InVersionUpgradeMessage extends InBoxMessage {

	int runningVer;
	int downloadVer;
	int totalPkg;
	int needDownloadPkg;

	public InVersionUpgradeMessage(byte[] data) {
		super(data);
	}

	@Override
	protected void parsePayload(byte[] payload) {
		int index = 0;
		// Each field is two bytes wide at a fixed offset (0, 2, 4 and 6), so the payload must hold
		// at least 8 bytes. Each index step matches the width just read.
		runningVer = ByteUtils.readInt(payload, index, 2, false);
		index += 2;
		downloadVer = ByteUtils.readInt(payload, index, 2, false);
		index += 2;
		totalPkg = ByteUtils.readInt(payload, index, 2, false);
		index += 2;
		needDownloadPkg = ByteUtils.readInt(payload, index, 2, false);
	}

	public int getRunningVer() {
		return runningVer;
	}

	public int getDownloadVer() {
		return downloadVer;
	}

	public int getTotalPkg() {
		return totalPkg;
	}

	public int getNeedDownloadPkg() {
		return needDownloadPkg;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString()).append(" 运行版本:").append(runningVer).append(" 下载版本:").append(downloadVer).append(" 下载总数:").append(totalPkg)
				.append(" 待下载升级包序号:").append(needDownloadPkg);
		return buffer.toString();

	}
}
