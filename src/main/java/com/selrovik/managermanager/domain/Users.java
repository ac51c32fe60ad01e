/*
 * Holds one user account: login name and password, number, phone, city, role, company and store.
 */
package com.selrovik.managermanager.domain;

/**
 * 用户信息类
 */
public class Users {
	
	public int id;
	public String  username;
	public String  password;
	public String  usernumber;
	public String  phone;
	public String  city;
	public String  role;
	public String  company;
	public String  store;//门店
	@Override
	public String toString() {
		// 不输出密码
		return "Users [id=" + id + ", username=" + username + ", password="
				+ ", usernumber=" + usernumber + ", phone=" + phone
				+ ", city=" + city + ", role=" + role + ", company=" + company
				+ ", store=" + store + "]";
	}
	
	
	
}
