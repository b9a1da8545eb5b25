/*
 * Holds the full detail of one product: its id, name and owner id, two int codes named classify
 * and type, three image strings, an origin, a title and a description. It also carries the current
 * and original prices, counters for sales, approvals, posts and favorites, an update time, and a
 * favorite marker. VQueryProductJSON extends it for list entries. Each accessor only reads or
 * writes its own field, with no checks.
 */
package com.example.nongchang.http.model;

/**
 * 商品详情
 */
public class VProductJSON {
	private int productid;
	private String productname;
	private int userid;
	private int classify;
	private int type;
	/**
	 * bigimg, smallimg and imgurl are three independent strings, and nothing here derives one from
	 * another.
	 */
	private String bigimg;
	private String smallimg;
	private String imgurl;
	private String orgin;
	private String title;
	private String description;
	/**
	 * price and orginalprice are ints, unlike the string prices in the coupon and plan models, so
	 * moving values between them needs a conversion.
	 */
	private int price;
	private int orginalprice;
	/**
	 * The counters are ints that start at 0, so an unset counter reads the same as a real zero.
	 */
	private int salesvolume;
	private int approvalcnt;
	private int postcnt;
	private int favorcnt;
	private String updatetime;
	private int isFavor;

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getClassify() {
		return classify;
	}

	public void setClassify(int classify) {
		this.classify = classify;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBigimg() {
		return bigimg;
	}

	public void setBigimg(String bigimg) {
		this.bigimg = bigimg;
	}

	public String getSmallimg() {
		return smallimg;
	}

	public void setSmallimg(String smallimg) {
		this.smallimg = smallimg;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getOrgin() {
		return orgin;
	}

	public void setOrgin(String orgin) {
		this.orgin = orgin;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getOrginalprice() {
		return orginalprice;
	}

	public void setOrginalprice(int orginalprice) {
		this.orginalprice = orginalprice;
	}

	public int getSalesvolume() {
		return salesvolume;
	}

	public void setSalesvolume(int salesvolume) {
		this.salesvolume = salesvolume;
	}

	public void setApprovalcnt(int approvalcnt) {
		this.approvalcnt = approvalcnt;
	}

	public int getPostcnt() {
		return postcnt;
	}

	public void setPostcnt(int postcnt) {
		this.postcnt = postcnt;
	}

	public int getFavorcnt() {
		return favorcnt;
	}

	public void setFavorcnt(int favorcnt) {
		this.favorcnt = favorcnt;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public int getIsFavor() {
		return isFavor;
	}

	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}
}
