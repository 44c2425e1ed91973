/*
 * Serializable read-only record of time, percent, ksFlag and medName strings; none has a setter,
 * and the fixed serialVersionUID keeps earlier serialized instances readable.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

public class Point implements Serializable {
	private static final long serialVersionUID = -4768983925925926827L;
	protected String time, percent, ksFlag, medName;

	public String getMedName() {
		return medName;
	}

	public String getKsFlag() {
		return ksFlag;
	}

	public String getPercent() {
		return percent;
	}

	public String getTime() {
		return time;
	}

}
