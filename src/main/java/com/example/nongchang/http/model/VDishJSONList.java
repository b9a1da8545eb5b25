/*
 * Holds one dish from a dish list together with the user's reservation state for it. It carries
 * the company and dish ids, name, picture and description, a price, a number, a prehour value, a
 * limit, a reservation flag, and the reservation id and time. Each getter and setter only reads or
 * writes its own field.
 */
package com.example.nongchang.http.model;

/**
 * 菜品列表中的一道菜及其预订信息
 */
public class VDishJSONList {
	private String companyid;
	private String dishid;
	private String name;
	private String dishpic;
	private String dscp;
	/**
	 * price is an int, while number and prehour are strings, so using them together in arithmetic
	 * needs a conversion first.
	 */
	private int price;
	private String number;
	private String prehour;
	/**
	 * limit is a plain int with no range check, and it reads 0 until set.
	 */
	private int limit;
	/**
	 * reservesflg is an int flag that reads 0 by default. reserveid and reservetime are strings
	 * that stay null unless they are set.
	 */
	private int reservesflg;
	private String reserveid;
	private String reservetime;

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getDishid() {
		return dishid;
	}

	public void setDishid(String dishid) {
		this.dishid = dishid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDishpic() {
		return dishpic;
	}

	public void setDishpic(String dishpic) {
		this.dishpic = dishpic;
	}

	public String getDscp() {
		return dscp;
	}

	public void setDscp(String dscp) {
		this.dscp = dscp;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrehour() {
		return prehour;
	}

	public void setPrehour(String prehour) {
		this.prehour = prehour;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getReservesflg() {
		return reservesflg;
	}

	public void setReservesflg(int reservesflg) {
		this.reservesflg = reservesflg;
	}

	public String getReserveid() {
		return reserveid;
	}

	public void setReserveid(String reserveid) {
		this.reserveid = reserveid;
	}

	public String getReservetime() {
		return reservetime;
	}

	public void setReservetime(String reservetime) {
		this.reservetime = reservetime;
	}
}
