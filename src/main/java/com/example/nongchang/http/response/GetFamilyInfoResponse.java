/*
 * Parses a family plan answer: the top-level amount and farmtype, then the vUserplanJSON object
 * into a VUserplanJSONList. That object's plantStatusList array becomes a list of
 * VPlanStatusJSONList entries. The base class parses the text first, and all reads then run in one
 * try block in a fixed order, so the first missing or mistyped key stops the rest. Unlike the list
 * responses, nothing here checks result, and parseJSON never assigns it.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VPlanStatusJSONList;
import com.example.nongchang.http.model.VUserplanJSONList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFamilyInfoResponse extends BaseResponse {
    private int result;
    private String failReason;
    private int amount;
    private String farmtype;
    private VUserplanJSONList userplan;
    public void parseJSON(String res) {
        super.parseJSON(res);
        try {
            // amount and farmtype come before the nested object. If amount is missing, neither
            // farmtype nor userplan is read and the exception is only printed.
            amount=jsonObject.getInt("amount");
            farmtype = jsonObject.getString("farmtype");
            JSONObject familyJSON = jsonObject.getJSONObject("vUserplanJSON");
            userplan = new VUserplanJSONList();
            // Status entries are collected in a local list and attached only at the end. A failure
            // inside the loop therefore leaves userplan without this list ever being set.
            List<VPlanStatusJSONList> statusList= new ArrayList<>();
            userplan.setCreatetime(familyJSON.getString("createtime"));
            userplan.setLocation(familyJSON.getString("location"));
            userplan.setPackagename(familyJSON.getString("packagename"));
            userplan.setPhonenumber(familyJSON.getString("phonenumber"));
            userplan.setPrice(familyJSON.getString("price"));
            userplan.setUserplanid(familyJSON.getInt("userplanid"));
            JSONArray plantStatusList=familyJSON.getJSONArray("plantStatusList");
            // An empty plantStatusList skips the loop, and userplan still gets an empty list. With
            // two entries the loop runs for j = 0 and 1, adding each entry after its six string
            // reads.
            if(plantStatusList!=null && plantStatusList.length()>0){
                for(int j=0;j<plantStatusList.length();j++){
                    JSONObject statusJson = plantStatusList.getJSONObject(j);
                    VPlanStatusJSONList status = new VPlanStatusJSONList();
                    status.setEndDate(statusJson.getString("endDate"));
                    status.setGroupup(statusJson.getString("groupup"));
                    status.setLogisticsgroup(statusJson.getString("logisticsgroup"));
                    status.setLogisticsid(statusJson.getString("logisticsid"));
                    status.setPlantName(statusJson.getString("plantName"));
                    status.setStartDate(statusJson.getString("startDate"));
                    statusList.add(status);
                }
            }
            userplan.setList(statusList);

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

    public String getFarmtype() {
        return farmtype;
    }

    public void setFarmtype(String farmtype) {
        this.farmtype = farmtype;
    }

    public VUserplanJSONList getUserplan() {
        return userplan;
    }

    public void setUserplan(VUserplanJSONList userplan) {
        this.userplan = userplan;
    }
}
