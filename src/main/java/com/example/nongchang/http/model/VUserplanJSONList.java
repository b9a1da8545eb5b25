/*
 * Holds one planting plan a user bought: the plan id, package name, price, location, phone number
 * and creation time, plus the list of per-crop statuses for that plan.
 */
package com.example.nongchang.http.model;

import java.util.List;

/**
 * 用户的种植计划及其作物状态
 */
public class VUserplanJSONList {
	private int userplanid;
	private String packagename;
	/**
	 * price is a string here, unlike the int prices in the product and cart models.
	 */
	private String price;
	private String location;
	private String phonenumber;
	private String createtime;
	/**
	 * list stays null until setList is called, so readers must check for null before iterating.
	 * setList keeps the given reference and does not copy it, so changes made through getList show
	 * up in this object.
	 */
	private List<VPlanStatusJSONList> list;

	public int getUserplanid() {
		return userplanid;
	}

	public void setUserplanid(int userplanid) {
		this.userplanid = userplanid;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public List<VPlanStatusJSONList> getList() {
		return list;
	}

	public void setList(List<VPlanStatusJSONList> list) {
		this.list = list;
	}
}
