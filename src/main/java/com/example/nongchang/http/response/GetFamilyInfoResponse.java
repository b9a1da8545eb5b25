package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VPlanStatusJSONList;
import com.example.nongchang.http.model.VUserplanJSONList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's plan with its per-plant status entries, plus amount and farmtype from the top level.
 */
public class GetFamilyInfoResponse extends BaseResponse {
    private int result;
    private String failReason;
    private int amount;
    private String farmtype;
    private VUserplanJSONList queryProject;
    public void parseJSON(String res) {
        super.parseJSON(res);
        try {
            // amount and farmtype are read first, so they are set even when vUserplanJSON is
            // missing.
            amount=jsonObject.getInt("amount");
            farmtype = jsonObject.getString("farmtype");
            JSONObject familyJSON = jsonObject.getJSONObject("vUserplanJSON");
            // Created before copying, so a failure anywhere below leaves a partly filled plan.
            queryProject = new VUserplanJSONList();
            // Entries are collected here and attached only after the loop. If any entry fails,
            // setList is never called.
            List<VPlanStatusJSONList> dishList= new ArrayList<>();
            queryProject.setCreatetime(familyJSON.getString("createtime"));
            queryProject.setLocation(familyJSON.getString("location"));
            queryProject.setPackagename(familyJSON.getString("packagename"));
            queryProject.setPhonenumber(familyJSON.getString("phonenumber"));
            queryProject.setPrice(familyJSON.getString("price"));
            queryProject.setUserplanid(familyJSON.getInt("userplanid"));
            // plantStatusList must be present. An empty array still reaches setList as an empty
            // list.
            JSONArray plantStatusList=familyJSON.getJSONArray("plantStatusList");
            if(plantStatusList!=null && plantStatusList.length()>0){
                for(int j=0;j<plantStatusList.length();j++){
                    JSONObject list = plantStatusList.getJSONObject(j);
                    VPlanStatusJSONList dish = new VPlanStatusJSONList();
                    dish.setEndDate(list.getString("endDate"));
                    dish.setGroupup(list.getString("groupup"));
                    dish.setLogisticsgroup(list.getString("logisticsgroup"));
                    dish.setLogisticsid(list.getString("logisticsid"));
                    dish.setPlantName(list.getString("plantName"));
                    dish.setStartDate(list.getString("startDate"));
                    dishList.add(dish);
                }
            }
            queryProject.setList(dishList);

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

    public VUserplanJSONList getQueryProject() {
        return queryProject;
    }

    public void setQueryProject(VUserplanJSONList queryProject) {
        this.queryProject = queryProject;
    }
}
