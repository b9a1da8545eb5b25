/*
 * Holds one home-carousel advertisement as six string fields, each with a getter and a setter that
 * store and return the value unchanged. No field is checked, so any one of them stays null until
 * its setter runs.
 */
package com.example.nongchang.http.model;

/**
 * 首页轮播的广告
 */
public class VAdvertisement {
	/**
	 * Every field is a string, including the id, so a numeric id arrives as text.
	 */
	private String id;
	private String imgname;
	private String title;
	private String adtype;
	private String activityid;
	private String htmlurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgname() {
		return imgname;
	}

	public void setImgname(String imgname) {
		this.imgname = imgname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdtype() {
		return adtype;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public String getActivityid() {
		return activityid;
	}

	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	public String getHtmlurl() {
		return htmlurl;
	}

	public void setHtmlurl(String htmlurl) {
		this.htmlurl = htmlurl;
	}
}
