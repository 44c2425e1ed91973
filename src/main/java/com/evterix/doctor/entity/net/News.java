/*
 * Read-only news entry of id, title, inf, pic and time strings; only getPic converts its value
 * through ServerUrlHelper.getPic.
 */
package com.evterix.doctor.entity.net;

public class News {
	protected String id, title, pic, inf, time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getInf() {
		return inf;
	}

	public String getPic() {
		return ServerUrlHelper.getPic(pic);
	}

	public String getTime() {
		return time;
	}
}
