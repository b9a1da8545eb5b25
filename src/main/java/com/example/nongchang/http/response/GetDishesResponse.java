/*
 * Parses a dish list answer into amount and a list of VDishJSONList items. After the base parse,
 * and only while this class's result field is 0, each element of dishList becomes one item. price,
 * limit and reservesflg are read as ints and the other nine keys as strings. JSONExceptions are
 * printed and swallowed, so dishList may be null or may hold only the elements read before a
 * failure.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VDishJSONList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDishesResponse extends BaseResponse {

    private int result;

    private String failReason;
    private int amount;
    private List<VDishJSONList> dishList;
    public void parseJSON(String res) {
        super.parseJSON(res);
        try {
            super.parseJSON(res);
            if (result == 0) {
                amount=jsonObject.getInt("amount");
                // The list is created before dishList is read. A missing array key therefore still
                // leaves an empty list rather than null, with amount already set.
                dishList = new ArrayList<VDishJSONList>();
                JSONArray array=jsonObject.getJSONArray("dishList");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        VDishJSONList dish = new VDishJSONList();
                        dish.setCompanyid(json.getString("companyid"));
                        dish.setDishid(json.getString("dishid"));
                        dish.setName(json.getString("name"));
                        dish.setDishpic(json.getString("dishpic"));
                        dish.setDscp(json.getString("dscp"));
                        // price is read as an int, unlike the string fields around it. A value
                        // that can't be converted throws and ends the loop, keeping only the
                        // dishes already added.
                        dish.setPrice(json.getInt("price"));
                        dish.setNumber(json.getString("number"));
                        dish.setPrehour(json.getString("prehour"));
                        dish.setLimit(json.getInt("limit"));
                        dish.setReservesflg(json.getInt("reservesflg"));
                        dish.setReserveid(json.getString("reserveid"));
                        dish.setReservetime(json.getString("reservetime"));
                        dishList.add(dish);
                    }

                }
            }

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

    public List<VDishJSONList> getDishList() {
        return dishList;
    }

    public void setDishList(List<VDishJSONList> dishList) {
        this.dishList = dishList;
    }
}
