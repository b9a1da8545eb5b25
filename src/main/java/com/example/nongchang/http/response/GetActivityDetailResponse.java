package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VActivityDetailJSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity detail, plus an amount read from the top level of the reply.
 */
public class GetActivityDetailResponse extends BaseResponse {
    private int amount;

    private int result;
    private String failReason;
    private VActivityDetailJSON activity;
    /**
     * A missing amount or activityJson leaves activity unset. A key missing inside activityJson
     * stops parsing after activity is created, so only the fields before it are filled.
     */
    public void parseJSON(String res) {
        super.parseJSON(res);
        try {
            amount = jsonObject.getInt("amount");
            JSONObject coupon = jsonObject.getJSONObject("activityJson");
            // The object is created before any field is copied, so a failure part-way leaves a
            // partly filled activity, not null.
            activity = new VActivityDetailJSON();
            activity.setActivityid(coupon.getString("activityid"));
            activity.setCompanyid(coupon.getString("companyid"));
            activity.setActivitytype(coupon.getString("activitytype"));
            activity.setActivityname(coupon.getString("activityname"));
            activity.setActivitypic(coupon.getString("activitypic"));
            activity.setCount(coupon.getString("count"));
            activity.setAddress(coupon.getString("address"));
            activity.setPhone(coupon.getString("phone"));
            activity.setDscp(coupon.getString("dscp"));
            activity.setNote(coupon.getString("note"));
            activity.setUrl(coupon.getString("url"));
            activity.setStarttime(coupon.getString("starttime"));
            activity.setEndtime(coupon.getString("endtime"));
            activity.setEnrollflg(coupon.getString("enrollflg"));
            activity.setEnrollprice(coupon.getString("enrollprice"));
            activity.setPrice(coupon.getString("price"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public VActivityDetailJSON getActivity() {
        return activity;
    }

    public void setActivity(VActivityDetailJSON activity) {
        this.activity = activity;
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
}
