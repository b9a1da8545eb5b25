/*
 * Copies the dishDetail object of a dish detail answer into a new VDishDetailJSON after the base
 * parse. All eight keys, ids included, are read as strings, and piclist is stored as a single
 * string.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VDishDetailJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDishDetailResponse extends BaseResponse {
    private int result;
    private String failReason;
    private VDishDetailJSON dish;
    public void parseJSON(String res) {
        super.parseJSON(res);
        try {
            JSONObject dishJson = jsonObject.getJSONObject("dishDetail");
            // dish is stored before the setters run. If piclist is missing, the object keeps the
            // seven earlier fields and the JSONException is only printed. parseJSON never assigns
            // result or failReason.
            dish = new VDishDetailJSON();
            dish.setId(dishJson.getString("id"));
            dish.setDishid(dishJson.getString("dishid"));
            dish.setCompanyid(dishJson.getString("companyid"));
            dish.setName(dishJson.getString("name"));
            dish.setFeature(dishJson.getString("feature"));
            dish.setIngredients(dishJson.getString("ingredients"));
            dish.setDiners(dishJson.getString("diners"));
            dish.setPiclist(dishJson.getString("piclist"));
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

    public VDishDetailJSON getDish() {
        return dish;
    }

    public void setDish(VDishDetailJSON dish) {
        this.dish = dish;
    }
}
