/*
 * Holds one delivery address of a user: the address id and owner id, the recipient's name and
 * phone, a location and a detailed address, a zip code, and a default marker. The two ids and
 * isDefault are ints that read 0 until set. The other fields are strings stored as given.
 */
package com.example.nongchang.http.model;

/**
 * 收货地址
 */
public class VDeliveryAddressJSON {
	private int deliveryid;
	private int userid;
	private String name;
	private String phone;
	private String location;
	private String address;
	private String zipcode;
	/**
	 * isDefault is an int rather than a boolean, so callers compare it against a numeric code. It
	 * reads 0 until setIsDefault runs.
	 */
	private int isDefault;

	public int getDeliveryid() {
		return deliveryid;
	}

	public void setDeliveryid(int deliveryid) {
		this.deliveryid = deliveryid;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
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

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
