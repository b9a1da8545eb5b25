/*
 * Builds a VCouponJSON from the couponJSON object of a coupon detail answer, after the base class
 * has parsed the text. Each key maps to one setter: userid, usercouponid and number are read as
 * ints, and the rest as strings. parseJSON never assigns result or failReason.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VCouponJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCardDetailsResponse extends BaseResponse {
    private int result;
    private String failReason;
    private VCouponJSON couponJson;
    public void parseJSON(String res) {
        super.parseJSON(res);
        try {
            // getJSONObject throws JSONException when couponJSON is absent or not an object. The
            // catch only prints it, so couponJson stays as it was, which is null on a fresh
            // response.
            JSONObject coupon = jsonObject.getJSONObject("couponJSON");
            couponJson = new VCouponJSON();
            couponJson.setUserid(coupon.getInt("userid"));
            couponJson.setUsercouponid(coupon.getInt("usercouponid"));
            couponJson.setName(coupon.getString("name"));
            couponJson.setBarcode(coupon.getString("barcode"));
            couponJson.setUsecondition(coupon.getString("usecondition"));
            couponJson.setBegintime(coupon.getString("begintime"));
            couponJson.setEndtime(coupon.getString("endtime"));
            couponJson.setSageinterval(coupon.getString("sageinterval"));
            couponJson.setCompanyname(coupon.getString("companyname"));
            couponJson.setCompanyaddress(coupon.getString("companyaddress"));
            couponJson.setCompanyphone(coupon.getString("companyphone"));
            couponJson.setDscp(coupon.getString("dscp"));
            // number is read last. A value that can't be converted to an int throws here and
            // leaves couponJson with every earlier field set.
            couponJson.setNumber(coupon.getInt("number"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public VCouponJSON getCouponJson() {
        return couponJson;
    }

    public void setCouponJson(VCouponJSON couponJson) {
        this.couponJson = couponJson;
    }
}
