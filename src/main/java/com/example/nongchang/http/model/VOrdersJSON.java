/*
 * Extends OderVOrderJSON with the product id and the delivery address id of a quick-buy order.
 * GetFastPayResponse fills both from each orderList entry.
 */
package com.example.nongchang.http.model;

/**
 * 订单（快速购买生成的订单）
 */
public class VOrdersJSON extends OderVOrderJSON {
	private int productid;
	private int deliveryid;

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public int getDeliveryid() {
		return deliveryid;
	}

	public void setDeliveryid(int deliveryid) {
		this.deliveryid = deliveryid;
	}
}
