/*
 * Holds one client's contact details, requirements and follow-up notes, linked to a user through
 * user_id.
 */
package com.selrovik.managermanager.domain;

import java.io.Serializable;

/**
 * 客户信息
 */
public class Client implements Serializable {

	public int id;
	public String name;
	public String phonenumber;
	public String price;
	public String type;
	public String area;
	public String requirements;
	public String source;
	public int user_id;
	public String address;
	public String followup;
	@Override
	public String toString() {
		// Only name, phone and the four requirement fields are printed; id, source, user_id,
		// address and followup are left out.
		return "Client [name=" + name + ", phonenumber=" + phonenumber
				+ ", price=" + price + ", type=" + type + ", area=" + area
				+ ", requirements=" + requirements + "]";
	}
	
}
