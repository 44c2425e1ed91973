/*
 * Exposes total and month as raw strings with no setters.
 */
package com.evterix.doctor.entity.net;

public class Patientcount {
	protected String total, month;

	public String getTotal() {
		return total;
	}

	public String getMonth() {
		return month;
	}
}
