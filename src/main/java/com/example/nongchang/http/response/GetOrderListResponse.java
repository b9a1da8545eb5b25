/*
 * Parses an order-history reply into a list of orders, each built from eight keys of one element
 * of "orderList", when the result field is 0. The inherited jsonObject is read only after
 * super.parseJSON(res). A JSONException is rethrown unchecked, so on result 0 callers get either a
 * complete list or an exception.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VOrdersJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderListResponse extends BaseResponse{
	private int result;//结果
	private String failReason;//错误信息
	private List<VOrdersJSON> VOrderJSONList;
	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {
			super.parseJSON(res);
			// With any non-zero result the list is not rebuilt and keeps its earlier value, null
			// if no reply has parsed yet.
			if (result == 0) {

				VOrderJSONList = new ArrayList<VOrdersJSON>();
				JSONArray array = jsonObject.getJSONArray("orderList");

				if (array != null && array.length() > 0) {
					for (int j = 0; j < array.length(); j++) {
						JSONObject json = array.getJSONObject(j);
						VOrdersJSON order = new VOrdersJSON();
						// orderid is the only field read as a number; price, orginPrice and count
						// are kept as the text getString returns.
						order.setOrderid(json.getInt("orderid"));
						order.setCreatetime(json.getString("createtime"));
						order.setName(json.getString("name"));
						order.setDescription(json.getString("description"));
						order.setPrice(json.getString("price"));

						order.setOrginPrice(json.getString("orginPrice"));
						order.setCount(json.getString("count"));
						order.setSmallimg(json.getString("smallimg"));


						VOrderJSONList.add(order);
						
					}
				}
			}
		} catch (JSONException e) {
			// A missing key fails the whole answer.
			e.printStackTrace();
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
	public List<VOrdersJSON> getVOrderJSONList() {
		return VOrderJSONList;
	}
	public void setVOrderJSONList(List<VOrdersJSON> vOrderJSONList) {
		VOrderJSONList = vOrderJSONList;
	}
	
}
