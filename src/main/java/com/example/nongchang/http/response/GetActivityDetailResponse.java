/*
 * Turns an activity detail answer into an amount count and a VActivityDetailJSON. parseJSON lets
 * the base class handle the raw text first. It then reads amount from the top level and copies
 * each key of the nested activityJson object into a fresh model, one setter per key, with every
 * value read as a string. parseJSON never assigns result or failReason; they change only through
 * their setters.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VActivityDetailJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class GetActivityDetailResponse extends BaseResponse {
    private int amount;

    private int result;
    private String failReason;
    private VActivityDetailJSON activity;
    public void parseJSON(String res) {
        super.parseJSON(res);
        try {
            // amount is read before activityJson. A missing or non-int amount therefore stops
            // parsing and leaves activity as it was, which is null on a fresh response.
            amount = jsonObject.getInt("amount");
            JSONObject activityJson = jsonObject.getJSONObject("activityJson");
            // The new object is stored before its setters run. If a key such as phone is missing,
            // activity keeps the fields filled up to that point and the rest stay unset, and the
            // JSONException is only printed.
            activity = new VActivityDetailJSON();
            activity.setActivityid(activityJson.getString("activityid"));
            activity.setCompanyid(activityJson.getString("companyid"));
            activity.setActivitytype(activityJson.getString("activitytype"));
            activity.setActivityname(activityJson.getString("activityname"));
            activity.setActivitypic(activityJson.getString("activitypic"));
            activity.setCount(activityJson.getString("count"));
            activity.setAddress(activityJson.getString("address"));
            activity.setPhone(activityJson.getString("phone"));
            activity.setDscp(activityJson.getString("dscp"));
            activity.setNote(activityJson.getString("note"));
            activity.setUrl(activityJson.getString("url"));
            activity.setStarttime(activityJson.getString("starttime"));
            activity.setEndtime(activityJson.getString("endtime"));
            activity.setEnrollflg(activityJson.getString("enrollflg"));
            activity.setEnrollprice(activityJson.getString("enrollprice"));
            activity.setPrice(activityJson.getString("price"));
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
