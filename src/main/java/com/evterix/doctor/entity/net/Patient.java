/*
 * Read-only holder of guId, guName and guPic; getGuPic returns the raw string unconverted.
 */
package com.evterix.doctor.entity.net;

public class Patient{
	protected String guId, guPic, guName;

	public String getGuId() {
		return guId;
	}

	public String getGuName() {
		return guName;
	}

	public String getGuPic() {
		return guPic;
	}
	
}
