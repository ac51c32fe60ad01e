/*
 * Holds one client transaction record for a salesperson: property, payment state, commission and
 * cash amounts, client contact and two time counters, linked through user_id.
 */
package com.selrovik.managermanager.domain;

import java.io.Serializable;

/**
 * 用户交易信息 （客户记录） 
 */
public class Transactions   implements Serializable{

	public String house;
	public String paystate;
	public String commission;//费厘
	public String ordertime;
	public String cash;
	public String record;
	public String money;
	public String clientname;
	public String clientpho;
	public int protect;//在该业务员的保护期的时间
	public int residue;//在该业务员的销保期的时间
	public int id;
	public String pnum;
	public int user_id;
	public String commission2;
	public String cash_prize2;
	@Override
	public String toString() {
		// protect, residue, id, commission2 and cash_prize2 are left out of this string.
		return "Transactions [house=" + house + ", paystate=" + paystate
				+ ", commission=" + commission + ", ordertime=" + ordertime
				+ ", cash=" + cash + ", record=" + record + ", money=" + money
				+ ", clientname=" + clientname + ", clientpho=" + clientpho
			 + ", pnum=" + pnum
				+ ", user_id=" + user_id + "]";
	}
	
	
}
