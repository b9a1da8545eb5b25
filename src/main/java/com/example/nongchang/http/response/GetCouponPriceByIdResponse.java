/*
 * Reads couponid, price and name from the couponDetailJSON object of a coupon price answer into a
 * new VCouponDetailJSON, once the base class has parsed the text. price is kept as a string, while
 * couponid is an int.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VCouponDetailJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCouponPriceByIdResponse extends BaseResponse {
    private int result;
    private String failReason;
    private VCouponDetailJSON detail;
    public void parseJSON(String res) {
        super.parseJSON(res);
        try {
            JSONObject coupon = jsonObject.getJSONObject("couponDetailJSON");
            // A missing couponDetailJSON leaves detail unchanged. A missing key inside it leaves a
            // partly filled detail. Either way the error is only printed.
            detail = new VCouponDetailJSON();
            detail.setCouponid(coupon.getInt("couponid"));
            detail.setPrice(coupon.getString("price"));
            detail.setName(coupon.getString("name"));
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

    public VCouponDetailJSON getDetail() {
        return detail;
    }

    public void setDetail(VCouponDetailJSON detail) {
        this.detail = detail;
    }
}
