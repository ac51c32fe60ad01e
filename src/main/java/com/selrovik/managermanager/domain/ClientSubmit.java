/*
 * Holds the name, phone and ID document of a client signing in person; unlike most siblings it is
 * not Serializable.
 */
package com.selrovik.managermanager.domain;

/**
 * 业务员保认购客户面签
 */
public class ClientSubmit {
	
	public String name;
	public String phone;
	public String certificate;
	public String certificate_number;
	@Override
	public String toString() {
		return "ClientSubmit [name=" + name + ", phone=" + phone
				+ ", certificate=" + certificate + ", certificate_number="
				+ certificate_number + "]";
	}
	
	
}
