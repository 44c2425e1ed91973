/*
 * Extends Message with a read-only adrId that has no setter.
 */
package com.evterix.doctor.entity.net;

public class MessageZX extends Message{
	private String adrId;
	public MessageZX() {
		super();
	}
	public String getAdrId() {
		return adrId;
	}
	
}
