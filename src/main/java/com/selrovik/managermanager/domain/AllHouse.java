/*
 * Holds one property listing as public mutable fields set directly by callers; besides id, only
 * price is numeric, every other value is text, and the class is Serializable.
 */
package com.selrovik.managermanager.domain;

import java.io.Serializable;

/**
 * 房源信息
 */
public class AllHouse  implements Serializable {
	
	public int id;
	public String name;//小区名
	public int price;//价格
	public String state;//楼盘状态
	public String area;
	public String category;//楼盘类型
	public String detailurl;
	public String imgurl;
	public String pnum;//电话号码
	public String commision;//佣金
	public String customer;//开发商
	public String city;
	@Override
	public String toString() {
		// The string lists every field in declaration order, so a newly added field shows up here
		// only if it is appended by hand.
		return "AllHouse [id=" + id + ", name=" + name + ", price=" + price
				+ ", state=" + state + ", area=" + area + ", category="
				+ category + ", detailurl=" + detailurl + ", imgurl=" + imgurl
				+ ", pnum=" + pnum + ", commision=" + commision
				+ ", customer=" + customer + ", city=" + city + "]";
	}
	
}
