/*
 * Holds a salesperson's name and phone number.
 */
package com.selrovik.managermanager.domain;

/**
 * 代表所有的业务员用的
 */
public class Manager {

	public String  name;
	public String phonenumber;
}
