package com.selrovik.managermanager.domain;

import java.io.Serializable;

/**
 * There is no toString, so printing one shows only the class name and hash. bus_id and pro_id read
 * 0 when not set.
 */
public class BusinessBean implements Serializable {
	public int bus_id;
	public int pro_id;//楼盘id
	
	public String bus_state ;//业务员在业务邦状态
	public String  pro_url ;//参加业务邦楼盘的详情页面
	public String  pro_name ;//楼盘名称
	public String  pro_imageurl ;//楼盘图片地址
	public String  pro_city ;//楼盘所在地区
	
	public String man_name ;//主管姓名
	
	public String man_phone ;//主管电话
}
