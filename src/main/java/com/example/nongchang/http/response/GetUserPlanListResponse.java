/*
 * Turns a JSON answer into a list of user plans, each carrying its own list of status entries.
 * After the base parse, a result of 0 leads to reading amount and walking the userplanList array.
 * For each plan the inner plantStatusList array fills a VPlanStatusJSONList list, which is
 * attached to the VUserplanJSONList before the plan joins the outer list.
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

public class GetUserPlanListResponse extends BaseResponse {
	private int result;
	private String failReason;
	private int amount;
	private List<VUserplanJSONList> userplanList;

	@Override
	public void parseJSON(String JSONStr) {
		super.parseJSON(JSONStr);
		try {
			super.parseJSON(JSONStr);
			// Only a result of 0 fills amount and userplanList. Any other result leaves both as
			// they were.
			if(result == 0) {
				// amount is read before the array, so a missing userplanList still updates amount
				// while the list ends up empty.
				amount = jsonObject.getInt("amount");
				userplanList = new ArrayList<VUserplanJSONList>();
				JSONArray jsonArray1 = jsonObject.getJSONArray("userplanList");
				if(jsonArray1 != null && jsonArray1.length() > 0){
					for (int i = 0; i < jsonArray1.length(); i++) {
						// A new list per plan keeps the status entries of one plan apart from the
						// next.
						List<VPlanStatusJSONList> statusList = new ArrayList<VPlanStatusJSONList>();
						JSONObject obj = jsonArray1.getJSONObject(i);
						VUserplanJSONList userplan = new VUserplanJSONList();
						userplan.setCreatetime(obj.getString("createtime"));
						userplan.setLocation(obj.getString("location"));
						userplan.setPackagename(obj.getString("packagename"));
						userplan.setPhonenumber(obj.getString("phonenumber"));
						// price is read as a string here, unlike the int prices of the product
						// answers.
						userplan.setPrice(obj.getString("price"));
						userplan.setUserplanid(obj.getInt("userplanid"));

						// A plan without plantStatusList throws and stops the whole parse, keeping
						// only the plans already added.
						JSONArray jsonArray2 = obj.getJSONArray("plantStatusList");
						if(jsonArray2 != null && jsonArray2.length() > 0){
							for (int j = 0; j < jsonArray2.length(); j++) {
								JSONObject statusJson = jsonArray2.getJSONObject(j);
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
						// Attached even when empty, so getList on a parsed plan returns a list
						// rather than null.
						userplan.setList(statusList);
						userplanList.add(userplan);
					}
				}
			}
		} catch (JSONException e) {
			// Only printed; e.g. a failure in the second plan's third status leaves userplanList
			// with just the first plan.
			e.printStackTrace();
		}
	}
	
	@Override
	public int getResult() {
		return result;
	}
	@Override
	public void setResult(int result) {
		this.result = result;
	}
	@Override
	public String getFailReason() {
		return failReason;
	}
	@Override
	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public List<VUserplanJSONList> getUserplanList() {
		return userplanList;
	}
	
	public void setUserplanList(List<VUserplanJSONList> userplanList) {
		this.userplanList = userplanList;
	}
}
