/*
 * Holds one entry in an activity list: ids, name, type, two picture fields and a URL, all stored
 * as strings with plain getters and setters. It carries a subset of VActivityDetailJSON's fields
 * plus activityhomepic, which the detail model does not have.
 */
package com.example.nongchang.http.model;

/**
 * 活动列表中的一个活动
 */
public class VActivityJSONList {
	private String activityid;
	private String companyid;
	private String activityname;
	private String activitytype;
	private String activitypic;
	/**
	 * A second picture field alongside activitypic. The two are stored independently.
	 */
	private String activityhomepic;
	/**
	 * Stored as given, and may be null when the server sends none.
	 */
	private String url;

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

	public String getActivityname() {
		return activityname;
	}

	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}

	public String getActivitytype() {
		return activitytype;
	}

	public void setActivitytype(String activitytype) {
		this.activitytype = activitytype;
	}

	public String getActivitypic() {
		return activitypic;
	}

	public void setActivitypic(String activitypic) {
		this.activitypic = activitypic;
	}

	public String getActivityhomepic() {
		return activityhomepic;
	}

	public void setActivityhomepic(String activityhomepic) {
		this.activityhomepic = activityhomepic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
