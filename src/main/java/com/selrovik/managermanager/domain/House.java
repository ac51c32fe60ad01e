/*
 * Wraps one response for the recommendation screen: a retcode, and a data block with a title, a
 * more value and a list of products. Each product carries the AllHouse fields except city. Both
 * nested classes are non-static, so they can only be created through an enclosing House instance.
 */
package com.selrovik.managermanager.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐界面数据的封装
 */
public class House {

	public int retcode;
	
	public TabDetail data;


	@Override
	public String toString() {
		return "House [retcode=" + retcode + ", data=" + data + "]";
	}
	

	public class TabDetail {
		public String title;

		public String more;

		/**
		 * Stays null until assigned, so callers should check before iterating.
		 */
		public ArrayList<TabHousesData> products ;

		@Override
		public String toString() {
			// The list is printed under the label houses, not products.
			return "TabDetail [title=" + title + ", more=" + more + ", houses="
					+ products + "]";
		}
	}

	

	public class TabHousesData implements Serializable {
		public int id;
		public String name;
		public int price;//楼盘价格
		public String state;//楼盘状态
		public String area;
		public String category;//楼盘类型
		public String detailurl;
		public String imgurl;
		public String pnum;//电话号码
		public String commision;//佣金
		public String customer;//开发商
		@Override
		public String toString() {
			// price prints as levelprice and pnum as phonenumber; commision and customer are not
			// printed.
			return "TabHousesData [id=" + id + ", name=" + name
					+ ", levelprice=" + price + ", state=" + state + ", area="
					+ area + ", category=" + category + ", detailurl="
					+ detailurl + ", imgurl=" + imgurl + ", phonenumber="
					+ pnum + "]";
		}
}}
