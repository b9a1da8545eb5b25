/*
 * Parses a coupon list answer into amount and a list of VCouponJSONList items. After the base
 * class parses the text, the list is built only while this class's result field is 0. Each element
 * of couponList becomes one item, with all nine keys read as strings. Errors are printed and
 * swallowed, so cardList can still be null afterwards.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VCouponJSONList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCardListResponse extends BaseResponse {
    private int result;

    private String failReason;
    private int amount;
    private List<VCouponJSONList> cardList;
    public void parseJSON(String res) {
        super.parseJSON(res);
        try {
            super.parseJSON(res);
            // result here is this class's own field, and parseJSON never assigns it. A fresh
            // object holds 0, so the branch runs unless setResult was given another value first.
            if (result == 0) {
                amount=jsonObject.getInt("amount");
                // A new list replaces any earlier one before couponList is read. A missing
                // couponList key therefore leaves an empty list, and an empty array also gives an
                // empty list, with amount already set.
                cardList = new ArrayList<VCouponJSONList>();
                JSONArray array=jsonObject.getJSONArray("couponList");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        VCouponJSONList card = new VCouponJSONList();
                        card.setUsercouponid(json.getString("usercouponid"));
                        card.setBegintime(json.getString("begintime"));
                        card.setCouponid(json.getString("couponid"));
                        card.setDiscount(json.getString("discount"));
                        card.setEndtime(json.getString("endtime"));
                        card.setMatchingcash(json.getString("matchingcash"));
                        card.setName(json.getString("name"));
                        card.setType(json.getString("type"));
                        card.setUsestate(json.getString("usestate"));
                        // An item is added only after all nine reads succeed. If element 2 of 5
                        // lacks usestate, the list keeps elements 0 and 1 and the loop stops.
                        cardList.add(card);
                    }

                }
            }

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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public List<VCouponJSONList> getCardList() {
        return cardList;
    }

    public void setCardList(List<VCouponJSONList> cardList) {
        this.cardList = cardList;
    }
}
