/*
 * Turns a JSON answer into a list of orders. After the base parse, a result of 0 leads to reading
 * the orderList array into OderVOrderJSON models. Unlike the other list answers, any JSONException
 * here is rethrown unchecked, so a malformed success answer reaches the caller as an error.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.OderVOrderJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderGetOrderListResponse extends BaseResponse {
	private int result;
	private String failReason;
	
	private List<OderVOrderJSON> VOrderJSONList;

	@Override
	public void parseJSON(String JSONStr) {
		super.parseJSON(JSONStr);
		try {
			super.parseJSON(JSONStr);
			if(result == 0) {
				// Replaced before the array lookup; a nonzero result keeps the old list, which is
				// null until a parse or setter sets it.
				VOrderJSONList = new ArrayList<OderVOrderJSON>();
				JSONArray jsonArray1 = jsonObject.getJSONArray("orderList");
				if(jsonArray1 != null && jsonArray1.length() > 0){
					// A missing key in any order fails the whole answer.
					for (int i = 0; i < jsonArray1.length(); i++) {
						JSONObject obj = jsonArray1.getJSONObject(i);
						OderVOrderJSON order = new OderVOrderJSON();
						order.setOrderid(obj.getInt("orderid"));
						order.setCreatetime(obj.getString("createtime"));
						order.setName(obj.getString("name"));
						order.setDescription(obj.getString("description"));
						// price, orginPrice and count are kept as strings; the four status flags
						// below are ints.
						order.setPrice(obj.getString("price"));
						order.setOrginPrice(obj.getString("orginPrice"));
						order.setCount(obj.getString("count"));
						order.setIsPay(obj.getInt("isPay"));
						order.setIsComment(obj.getInt("isComment"));
						order.setIsReceived(obj.getInt("isReceived"));
						order.setIsSend(obj.getInt("isSend"));
						order.setSmallimg(obj.getString("smallimg"));

						VOrderJSONList.add(order);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Every JSON error leaves as a RuntimeException, but orders added before the failure
			// stay in VOrderJSONList.
			throw new RuntimeException(e);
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
	
	public List<OderVOrderJSON> getVOrderJSONList() {
		return VOrderJSONList;
	}

	/**
	 * The field name starts with a capital V and the parameter with a lowercase v, so this plain
	 * assignment sets the field without needing this.
	 */
	public void setVOrderJSONList(List<OderVOrderJSON> vOrderJSONList) {
		VOrderJSONList = vOrderJSONList;
	}
}
