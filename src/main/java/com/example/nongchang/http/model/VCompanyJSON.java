/*
 * Holds one farm company's id, name, phone, address and website as received. The id is an int that
 * reads 0 until set, and the other fields are strings that stay null until their setters run.
 */
package com.example.nongchang.http.model;

/**
 * 农场（公司）信息
 */
public class VCompanyJSON {
	private int companyid;
	private String name;
	private String phone;
	private String address;
	private String website;

	public int getCompanyid() {
		return companyid;
	}

	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
