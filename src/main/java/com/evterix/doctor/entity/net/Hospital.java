/*
 * Offers one shared CUSTOM Hospital whose id "-1" and name are set once at class load.
 */
package com.evterix.doctor.entity.net;

public class Hospital extends Obj {
	public static final Hospital CUSTOM = new Hospital();
	static{
		CUSTOM.setId("-1");
		CUSTOM.setName("自定义医院");
	}
}
