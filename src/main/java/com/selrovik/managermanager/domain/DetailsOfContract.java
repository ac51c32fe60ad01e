/*
 * Holds a contract together with the parties around it: distributor, property, supervisor,
 * salesperson, manager and their companies. It adds two bonus values, a second commission and a
 * json text field. The block from receipt to moneytomanager reuses the names of Contract's fields,
 * so those values can be copied across by name.
 */
package com.selrovik.managermanager.domain;

import java.io.Serializable;

/**
 * 包括合同状态
 */
public class DetailsOfContract implements Serializable {

	
	/**
	 * con_id and order_id are separate identifiers; only con_id is printed by toString, which
	 * lists every other field.
	 */
	public int con_id;
	public int order_id;
	public String distributionCompany;
	public String house;
	public String zhuchangname;
	public String zhuchangnumber;
	public String company;
	public String username;//业务员名字
	public String manager;
	public String managername;
	public String yewuyuannumber;
	public String managerCompany;
	public String imgurl;
	/**
	 * Bonus and commission amounts are Strings, so any arithmetic needs parsing first.
	 */
	public String cash_prize1;//奖金1
	public String commission2;
	public String cash_prize2;//奖金2
	/**
	 * Kept as raw text; any structure inside must be decoded by whoever reads it.
	 */
	public String json;//  记录

	public String clientfrom;
	
	public String receipt;
	public String totalprice;//总价
	public String serverprice;
	public String AREA;
	public String address;
	public String TYPE;
	public String paytype;
	public String suretime;
	public String paytime;
	public String moneytomanager;

	@Override
	public String toString() {
		return "DetailsOfContract [con_id=" + con_id + ", distributionCompany="
				+ distributionCompany + ", house=" + house + ", zhuchangname="
				+ zhuchangname + ", zhuchangnumber=" + zhuchangnumber
				+ ", company=" + company + ", username=" + username
				+ ", manager=" + manager + ", managername=" + managername
				+ ", yewuyuannumber=" + yewuyuannumber + ", managerCompany="
				+ managerCompany + ", imgurl=" + imgurl + ", json=" + json
				+ ", clientfrom=" + clientfrom + ", receipt=" + receipt
				+ ", totalprice=" + totalprice + ", serverprice=" + serverprice
				+ ", AREA=" + AREA + ", address=" + address + ", TYPE=" + TYPE
				+ ", paytype=" + paytype + ", suretime=" + suretime
				+ ", paytime=" + paytime + ", moneytomanager=" + moneytomanager
				+ ", cash_prize1=" + cash_prize1 + ", commission2=" + commission2
				+ ", cash_prize2=" + cash_prize2 + "]";
	}

	
	
	
	
	
	
	
}
