/*
 * Extends the product detail with two more int fields, isfavor and status, for an entry in a
 * product list.
 */
package com.example.nongchang.http.model;

/**
 * 商品列表中的一个商品
 */
public class VQueryProductJSON extends VProductJSON {
	private int isfavor;
	private int status;

	public void setIsfavor(int isfavor) {
		this.isfavor = isfavor;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
