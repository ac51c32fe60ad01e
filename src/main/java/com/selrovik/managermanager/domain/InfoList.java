/*
 * Bundles the lists returned by the interface into one holder, one list field per record type,
 * with every field public. Each list is null until set. Seven lists have a getter and setter and
 * appear in toString; csList and docList are reached only through their fields and are not
 * printed.
 */
package com.selrovik.managermanager.domain;

import java.util.ArrayList;

/**
 * 信息集合类    只用来返回接口
 */
public class InfoList {
	
	
	
	//客户交易记录的集合
	public ArrayList<Transactions> orderList;
	
	//房源信息集合
	public ArrayList<AllHouse> AllHouseList;
	
	//客户记录集合
	public ArrayList<Client> clientList;
	
	//所有业务员集合
	public ArrayList<OrderMan> orderManList;
	
	//用户集合
	public ArrayList<Users> userList;

	
	//业务邦主页集合
	public ArrayList<BusinessBean> bbList;
	
	//业务邦详情集合
		public ArrayList<BusManager> bmList;

	//客户面签集合
	public ArrayList<ClientSubmit> csList;

	//合同详情集合
	public ArrayList<DetailsOfContract> docList;

		
	
	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show up in this
	 * holder.
	 */
	public ArrayList<Transactions> getOrderList() {
		return orderList;
	}

	public void setOrderList(ArrayList<Transactions> orderList) {
		this.orderList = orderList;
	}

	public ArrayList<AllHouse> getAllHouseList() {
		return AllHouseList;
	}

	public void setAllHouseList(ArrayList<AllHouse> allHouseList) {
		// The field name starts with a capital letter and differs from the lower-case parameter,
		// so assigning without this still sets the field.
		AllHouseList = allHouseList;
	}

	public ArrayList<Client> getClientList() {
		return clientList;
	}

	public void setClientList(ArrayList<Client> clientList) {
		this.clientList = clientList;
	}

	public ArrayList<OrderMan> getOrderManList() {
		return orderManList;
	}

	public void setOrderManList(ArrayList<OrderMan> orderManList) {
		this.orderManList = orderManList;
	}

	public ArrayList<Users> getUserList() {
		return userList;
	}

	public void setUserList(ArrayList<Users> userList) {
		this.userList = userList;
	}

	
	
	public ArrayList<BusinessBean> getBbList() {
		return bbList;
	}

	public void setBbList(ArrayList<BusinessBean> bbList) {
		this.bbList = bbList;
	}



	public ArrayList<BusManager> getBmList() {
		return bmList;
	}

	public void setBmList(ArrayList<BusManager> bmList) {
		this.bmList = bmList;
	}

	/**
	 * Each list prints through its own elements' toString; a list that was never set prints as
	 * null.
	 */
	@Override
	public String toString() {
		return "InfoList [orderList=" + orderList + ", AllHouseList="
				+ AllHouseList + ", clientList=" + clientList
				+ ", orderManList=" + orderManList + ", userList=" + userList
				+ ", bbList=" + bbList + ", bmList=" + bmList + "]";
	}
	
	
	
	
	
	
	
	
}
