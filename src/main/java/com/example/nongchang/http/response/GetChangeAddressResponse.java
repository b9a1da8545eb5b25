package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VDeliveryAddressJSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single delivery address read from vDeliveryJSON.
 */
public class GetChangeAddressResponse extends BaseResponse {

    private String failReason;
    private int result;
    private VDeliveryAddressJSON queryProject;
    public void parseJSON(String res) {
        super.parseJSON(res);
        try {
            // If vDeliveryJSON is missing, queryProject keeps its previous value, which is null on
            // a fresh object.
            JSONObject json = jsonObject.getJSONObject("vDeliveryJSON");
            // Created before copying, so a missing or bad key below leaves a partly filled
            // address.
            queryProject = new VDeliveryAddressJSON();
            queryProject.setAddress(json.getString("address"));
            // deliveryid, userid and isDefault are read with getInt and must be numeric.
            queryProject.setDeliveryid(json.getInt("deliveryid"));
            queryProject.setLocation(json.getString("location"));
            queryProject.setName(json.getString("name"));
            queryProject.setPhone(json.getString("phone"));
            queryProject.setZipcode(json.getString("zipcode"));
            queryProject.setUserid(json.getInt("userid"));
            queryProject.setIsDefault(json.getInt("isDefault"));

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

    public VDeliveryAddressJSON getQueryProject() {
        return queryProject;
    }

    public void setQueryProject(VDeliveryAddressJSON queryProject) {
        this.queryProject = queryProject;
    }
}
