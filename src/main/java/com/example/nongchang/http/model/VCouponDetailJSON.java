/*
 * Pairs a coupon id with its name and price. The price is a string, not a number, so callers must
 * parse it before any arithmetic.
 */
package com.example.nongchang.http.model;

/**
 * 优惠券的名称和价格
 */
public class VCouponDetailJSON {
	private int couponid;
	private String name;
	private String price;

	public int getCouponid() {
		return couponid;
	}

	public void setCouponid(int couponid) {
		this.couponid = couponid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
