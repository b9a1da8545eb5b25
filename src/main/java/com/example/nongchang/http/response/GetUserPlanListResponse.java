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
 * Parses user plans and the total amount. Each plan carries its own list of plant status entries.
 */
public class GetUserPlanListResponse extends BaseResponse {
	private int result;
	private String failReason;
	private int amount;
	private List<VUserplanJSONList> productList;

	@Override
	public void parseJSON(String JSONStr) {
		super.parseJSON(JSONStr);
		try {
			super.parseJSON(JSONStr);
			// Only a result of 0 fills amount and productList. Any other result leaves both as
			// they were.
			if(result == 0) {
				amount = jsonObject.getInt("amount");
				productList = new ArrayList<VUserplanJSONList>();
				JSONArray jsonArray1 = jsonObject.getJSONArray("userplanList");
				if(jsonArray1 != null && jsonArray1.length() > 0){
					for (int i = 0; i < jsonArray1.length(); i++) {
						// A new list per plan keeps status entries from mixing between plans. An
						// empty plantStatusList still sets an empty list on the plan.
						List<VPlanStatusJSONList> dishList = new ArrayList<VPlanStatusJSONList>();
						JSONObject obj = jsonArray1.getJSONObject(i);
						VUserplanJSONList product = new VUserplanJSONList();
						product.setCreatetime(obj.getString("createtime"));
						product.setLocation(obj.getString("location"));
						product.setPackagename(obj.getString("packagename"));
						product.setPhonenumber(obj.getString("phonenumber"));
						// price is read as a string here, unlike the int prices in the product
						// replies.
						product.setPrice(obj.getString("price"));
						product.setUserplanid(obj.getInt("userplanid"));

						// A missing "plantStatusList" throws and ends the whole parse, so this
						// plan and all later plans are dropped.
						JSONArray jsonArray2 = obj.getJSONArray("plantStatusList");
						if(jsonArray2 != null && jsonArray2.length() > 0){
							for (int j = 0; j < jsonArray2.length(); j++) {
								JSONObject objecJSONObject = jsonArray2.getJSONObject(j);
								VPlanStatusJSONList photoItem = new VPlanStatusJSONList();
								photoItem.setEndDate(objecJSONObject.getString("endDate"));
								photoItem.setGroupup(objecJSONObject.getString("groupup"));
								photoItem.setLogisticsgroup(objecJSONObject.getString("logisticsgroup"));
								photoItem.setLogisticsid(objecJSONObject.getString("logisticsid"));
								photoItem.setPlantName(objecJSONObject.getString("plantName"));
								photoItem.setStartDate(objecJSONObject.getString("startDate"));
								dishList.add(photoItem);
							}
						}
						product.setList(dishList);
						productList.add(product);
					}
				}
			}
		} catch (JSONException e) {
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
	public List<VUserplanJSONList> getProductList() {
		return productList;
	}
	
	public void setProductList(List<VUserplanJSONList> productList) {
		this.productList = productList;
	}
}
