/*
 * Holds one row of a coupon list, with every field as a string: the user's coupon id and the
 * coupon id, the name, a type, a discount and a matching cash amount, the start and end times, and
 * a use state. Nothing is parsed or checked here, so numeric values such as discount must be
 * converted by whoever reads them.
 */
package com.example.nongchang.http.model;

/**
 * 优惠券列表中的一张券
 */
public class VCouponJSONList {
	private String usercouponid;
	private String couponid;
	private String name;
	private String type;
	private String discount;
	private String matchingcash;
	private String begintime;
	private String endtime;
	/**
	 * usestate is a raw string code, and its meaning is decided outside this class.
	 */
	private String usestate;

	public String getUsercouponid() {
		return usercouponid;
	}

	public void setUsercouponid(String usercouponid) {
		this.usercouponid = usercouponid;
	}

	public String getCouponid() {
		return couponid;
	}

	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getMatchingcash() {
		return matchingcash;
	}

	public void setMatchingcash(String matchingcash) {
		this.matchingcash = matchingcash;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getUsestate() {
		return usestate;
	}

	public void setUsestate(String usestate) {
		this.usestate = usestate;
	}
}
