/*
 * Holds one item in a user's shopping cart: the cart entry id, the product id and name, the owner
 * id, two int codes named classify and type, two image strings, a title, the current and original
 * prices, a count, and the time the item was added. Apart from the cart-specific shoppingid and
 * count, its fields repeat a subset of those in the product detail model.
 */
package com.example.nongchang.http.model;

/**
 * 购物车中的一件商品
 */
public class vShoppingJSON {
	private int shoppingid;
	private int productid;
	private String productname;
	private int userid;
	private int classify;
	private int type;
	private String smallimg;
	private String imgurl;
	private String title;
	/**
	 * price and orginalprice are ints, matching the product detail model, so values move between
	 * the two without conversion.
	 */
	private int price;
	private int orginalprice;
	/**
	 * count is an int that reads 0 until set, so an entry built without setCount carries zero
	 * items.
	 */
	private int count;
	/**
	 * createtime is stored as the raw string passed in.
	 */
	private String createtime;

	public void setShoppingid(int shoppingid) {
		this.shoppingid = shoppingid;
	}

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
