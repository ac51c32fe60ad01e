/*
 * Holds one deal record as public mutable fields. It repeats every field of Contract, adding the
 * order link, an image, the supervisor's name and phone, the property id and name, and the
 * property phone. Money amounts and dates are plain Strings.
 */
package com.selrovik.managermanager.domain;

import java.io.Serializable;

/**
 * 
 * 管家交易
 */
public class BusManager implements Serializable {

	public int id;
	public int order_id;
	public String clientname;
	public String clientnumber;
	public String clientfrom;
	public String certificatetype;
	public String certificatenumber;
	public String receipt;
	public String manager;
	/**
	 * totalprice, serverprice and moneytomanager are Strings, so any sum or comparison must parse
	 * them first and handle empty or non-numeric text.
	 */
	public String totalprice;
	public String serverprice;//服务费
	public String AREA;
	public String address;
	public String TYPE;
	public String paytype;//付款方式
	public String suretime;//保认购日期
	public String paytime;//缴费日期
	public String moneytomanager;
	public String imgurl;
	public String zhuchangname;//	业务邦主管姓名
	public String zhuchangnumber;//	业务邦主管手机
	public String houseid;
	public String house;

	public String pnum;//	楼盘电话

	
	
	@Override
	public String toString() {
		// Printing stops at house, so houseid, zhuchangname, zhuchangnumber and pnum never appear
		// in this string.
		return "BusManager [id=" + id + ", order_id=" + order_id
				+ ", clientname=" + clientname + ", clientnumber="
				+ clientnumber + ", clientfrom=" + clientfrom
				+ ", certificatetype=" + certificatetype + ", certificatenumber="
				+ certificatenumber + ", receipt=" + receipt + ", manager="
				+ manager + ", totalprice=" + totalprice + ", serverprice="
				+ serverprice + ", AREA=" + AREA + ", address=" + address
				+ ", TYPE=" + TYPE + ", paytype=" + paytype + ", suretime="
				+ suretime + ", paytime=" + paytime + ", moneytomanager="
				+ moneytomanager + ", imgurl=" + imgurl + ", house=" + house
				+ "]";
	}
	
	
	}
