/*
 * Wraps one picurl, which getUrl converts through ServerUrlHelper.getPic on every call.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

public class Pic2 implements Serializable {
	private static final long serialVersionUID = -912529049400312362L;
	protected String picurl;

	public String getUrl() {
		return ServerUrlHelper.getPic(picurl);
	}

}
