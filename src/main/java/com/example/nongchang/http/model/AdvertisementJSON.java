/*
 * Holds one advertisement: a numeric id plus strings for the image URL, title and image name. The
 * getters and setters store and return values unchanged, with no checks.
 */
package com.example.nongchang.http.model;

/**
 * 商品首页的广告
 */
public class AdvertisementJSON {
	private int id;
	private String imgurl;
	private String title;
	private String imgname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgname() {
		return imgname;
	}

	public void setImgname(String imgname) {
		this.imgname = imgname;
	}
}
