/*
 * Parses the version query answer into four 2-byte fields, read in order: running version,
 * downloaded version, total packages and the next package to download. Like the base class, it
 * builds no reply and is marked for redirect.
 */
package com.sf.isort.box.protocol.inMessage;

import com.sf.isort.box.protocol.InBoxMessage;
import com.sf.isort.support.utils.ByteUtils;

public class InVersionQueryMessage extends InBoxMessage {
	int runningVer;
	int downloadVer;
	int totalPkg;
	int needDownloadPkg;
	
	public InVersionQueryMessage(byte[] data) {
		super(data);
	}
	 
	@Override
	protected void parsePayload(byte[] payload) {
		// The fields sit at offsets 0, 2, 4 and 6, so a full payload is 8 bytes and the frame is
		// 20 bytes, with LEN 12.
		int startIndex=0;
		runningVer=ByteUtils.readInt(payload, startIndex, 2, false);
		startIndex=startIndex+2;
		downloadVer=ByteUtils.readInt(payload, startIndex, 2, false);
		startIndex=startIndex+2;
		totalPkg=ByteUtils.readInt(payload, startIndex, 2, false);
		startIndex=startIndex+2;
		needDownloadPkg=ByteUtils.readInt(payload, startIndex, 2, false);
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
		StringBuffer textBuffer=new StringBuffer();
		textBuffer.append(super.toString())
		.append(" 运行版本:").append(runningVer)
		.append(" 下载版本:").append(downloadVer)
		.append(" 下载总数:").append(totalPkg)
		.append(" 待下载升级包序号:").append(needDownloadPkg);
		return textBuffer.toString();
	}

}
