/*
 * Maps each one-byte box command code to its constant and Chinese description. createOrder scans
 * values() in order and returns null for an unknown code, which the decoder turns into an
 * UnsupportedException.
 */
package com.sf.isort.box.protocol;

public enum BOXOrder {
	HEARBEAT(0xA1,"心跳"),
	PRINT(0xA6,"锁格/建包"),
	PRINTCOMP(0xA7,"建包完成"),
	STATECHECK(0xA8,"格口检测"),
	TOWERLIGHT(0x81,"塔灯控制"),
	ESTOP(0x82,"急停"),
	BOXGROUP(0x83,"挂包"),
	ESTOPCNL(0x84,"急停消失"),
	BOXGROUPCNL(0x85,"挂包消失"),
	VERSION_QUERY(0x90, "版本查询"),
	VERSION_UPGRADE(0x91, "版本升级"),
	BOX_LOCK(0x92, "锁格");

	int order=0;
	String desc="";
	BOXOrder(int order,String desc) {
		this.order=order;
		this.desc=desc;
	}
	
	public String getDesc() {
		return desc;
	}


	public int getOrder() {
		return order;
	}
	
	public static BOXOrder createOrder(int order) {
		for (BOXOrder e : BOXOrder.values()) {
			if (e.getOrder()==order) return e;
		}
		return null;
	}
	
}
