/*
 * Holds one order: a numeric order id, strings for creation time, name, description, price,
 * original price, count and small image, and four int flags. Prices and count are stored as
 * strings, so any arithmetic needs the caller to parse them. The setters store values unchanged.
 */
package com.example.nongchang.http.model;

/**
 * 我的订单列表中的一条订单
 */
public class OderVOrderJSON {
	private int orderid;
	private String createtime;
	private String name;
	private String description;
	private String price;
	private String orginPrice;
	private String count;
	/**
	 * These four flags are plain ints. Their value meanings are not defined in this class.
	 */
	private int isPay;
	private int isComment;
	private int isReceived;
	private int isSend;
	private String smallimg;

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrginPrice() {
		return orginPrice;
	}

	public void setOrginPrice(String orginPrice) {
		this.orginPrice = orginPrice;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public int getIsPay() {
		return isPay;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public int getIsComment() {
		return isComment;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}

	public int getIsReceived() {
		return isReceived;
	}

	public void setIsReceived(int isReceived) {
		this.isReceived = isReceived;
	}

	public int getIsSend() {
		return isSend;
	}

	public void setIsSend(int isSend) {
		this.isSend = isSend;
	}

	public String getSmallimg() {
		return smallimg;
	}

	public void setSmallimg(String smallimg) {
		this.smallimg = smallimg;
	}
}
