/*
 * Holds the full detail of one coupon a user owns: the user id and the user's coupon id, the
 * coupon name, barcode and use condition, its validity window, the issuing company's name, address
 * and phone, a description, and a count. Text and times are strings stored as given, and the three
 * int fields start at 0. Each getter and setter only reads or writes its own field, so the object
 * enforces no rules.
 */
package com.example.nongchang.http.model;

/**
 * 优惠券详情
 */
public class VCouponJSON {
	/**
	 * userid and usercouponid are ints here, while VCouponJSONList keeps usercouponid as a string,
	 * so moving ids between the two needs parsing.
	 */
	private int userid;
	private int usercouponid;
	private String name;
	private String barcode;
	private String usecondition;
	/**
	 * begintime and endtime are raw strings, and checking whether a coupon is still valid is left
	 * to the caller.
	 */
	private String begintime;
	private String endtime;
	private String sageinterval;
	private String companyname;
	private String companyaddress;
	private String companyphone;
	private String dscp;
	/**
	 * number reads 0 when setNumber is never called, which looks the same as an explicit count of
	 * zero.
	 */
	private int number;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getUsercouponid() {
		return usercouponid;
	}

	public void setUsercouponid(int usercouponid) {
		this.usercouponid = usercouponid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getUsecondition() {
		return usecondition;
	}

	public void setUsecondition(String usecondition) {
		this.usecondition = usecondition;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getSageinterval() {
		return sageinterval;
	}

	public void setSageinterval(String sageinterval) {
		this.sageinterval = sageinterval;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getCompanyaddress() {
		return companyaddress;
	}

	public void setCompanyaddress(String companyaddress) {
		this.companyaddress = companyaddress;
	}

	public String getCompanyphone() {
		return companyphone;
	}

	public void setCompanyphone(String companyphone) {
		this.companyphone = companyphone;
	}

	public String getDscp() {
		return dscp;
	}

	public void setDscp(String dscp) {
		this.dscp = dscp;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
