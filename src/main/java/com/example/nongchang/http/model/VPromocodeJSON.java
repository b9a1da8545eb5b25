/*
 * Holds a promo code's discount as a float together with its info text. The discount reads 0.0
 * until setDiscount is called.
 */
package com.example.nongchang.http.model;

/**
 * 优惠码
 */
public class VPromocodeJSON {
	private float discount;
	private String promoinfo;

	public float getDiscount() {
		return discount;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public String getPromoinfo() {
		return promoinfo;
	}

	public void setPromoinfo(String promoinfo) {
		this.promoinfo = promoinfo;
	}
}
