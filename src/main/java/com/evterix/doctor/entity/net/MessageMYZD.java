/*
 * Extends Message with a read-only srId that has no setter.
 */
package com.evterix.doctor.entity.net;

public class MessageMYZD extends Message{
	private String srId;
	public MessageMYZD() {
		super();
	}
	public String getSrId() {
		return srId;
	}
	
}
