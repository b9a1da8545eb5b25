/*
 * Holds the full details of one activity. Every field is a string, including ids, the count,
 * times, the enroll flag and both prices. Nothing is parsed or checked here, so callers must
 * convert values such as times or prices themselves and handle nulls for fields that never
 * arrived.
 */
package com.example.nongchang.http.model;

/**
 * 活动详情
 */
public class VActivityDetailJSON {
	/**
	 * Ids are strings here, while other models such as AdvertisementJSON use an int id.
	 */
	private String activityid;
	private String companyid;
	private String activitytype;
	private String activityname;
	private String activitypic;
	private String count;
	private String address;
	private String phone;
	private String dscp;
	private String note;
	private String url;
	/**
	 * Start and end times are kept as raw text. No format is checked.
	 */
	private String starttime;
	private String endtime;
	/**
	 * The enroll flag is a string rather than a boolean, so it has to be compared as text.
	 */
	private String enrollflg;
	/**
	 * The enroll price and price are two separate fields, each stored as text.
	 */
	private String enrollprice;
	private String price;

	public String getActivityid() {
		return activityid;
	}

	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getActivitytype() {
		return activitytype;
	}

	public void setActivitytype(String activitytype) {
		this.activitytype = activitytype;
	}

	public String getActivityname() {
		return activityname;
	}

	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}

	public String getActivitypic() {
		return activitypic;
	}

	public void setActivitypic(String activitypic) {
		this.activitypic = activitypic;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDscp() {
		return dscp;
	}

	public void setDscp(String dscp) {
		this.dscp = dscp;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getEnrollflg() {
		return enrollflg;
	}

	public void setEnrollflg(String enrollflg) {
		this.enrollflg = enrollflg;
	}

	public String getEnrollprice() {
		return enrollprice;
	}

	public void setEnrollprice(String enrollprice) {
		this.enrollprice = enrollprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
