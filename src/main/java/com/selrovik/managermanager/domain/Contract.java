/*
 * Holds the contract detail values as public mutable fields, with the same names and types as the
 * matching fields of BusManager, so values copy across one for one. It is not Serializable, and it
 * has no order link or image field.
 */
package com.selrovik.managermanager.domain;

/**
 * 合同详情里的信息
 */
public class Contract {

	public int id;
	public String clientname;
	public String clientnumber;
	public String clientfrom;
	public String certificatetype;
	public String certificatenumber;
	public String receipt;//	收据
	public String manager;
	/**
	 * totalprice and serverprice are text, so any sum or comparison must parse them first.
	 */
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
		// Every field is printed, in declaration order.
		return "Contract [id=" + id + ", clientname=" + clientname
				+ ", clientnumber=" + clientnumber + ", clientfrom="
				+ clientfrom + ", certificatetype=" + certificatetype
				+ ", certificatenumber=" + certificatenumber + ", receipt="
				+ receipt + ", manager=" + manager + ", totalprice="
				+ totalprice + ", serverprice=" + serverprice + ", AREA="
				+ AREA + ", address=" + address + ", TYPE=" + TYPE
				+ ", paytype=" + paytype + ", suretime=" + suretime
				+ ", paytime=" + paytime + ", moneytomanager=" + moneytomanager
				+ "]";
	}
	
}
