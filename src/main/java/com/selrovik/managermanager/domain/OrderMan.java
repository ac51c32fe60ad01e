/*
 * Holds one salesperson's order with a client: order time, payment state, store and record.
 * order_Id is a String, and the two time counters are ints.
 */
package com.selrovik.managermanager.domain;

import java.io.Serializable;

/**
 * 所有业务员
 */
public class OrderMan implements Serializable {

	public String username;
	public String paystate;
	public String clientname;
	public String clientpho;
	public String store;
	public String ordertime;
	public String phone;
	public String record;
	public String order_Id;
	public int protect;//该业务员的距离保护期的时间
	public int residue;//销保期剩余时间
	

	@Override
	public String toString() {
		// Every field is printed, including both counters.
		return "OrderMan [username=" + username + ", paystate=" + paystate
				+ ", clientname=" + clientname + ", clientpho=" + clientpho
				+ ", store=" + store + ", ordertime=" + ordertime + ", phone="
				+ phone + ", record=" + record + ", order_Id=" + order_Id
				+ ", protect=" + protect + ", residue=" + residue + "]";
	}
	
	
}
