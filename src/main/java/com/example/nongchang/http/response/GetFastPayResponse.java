/*
 * Parses the reply to an immediate purchase. After the base class parses the text, and only when
 * result is 0, each object in orderList becomes a VOrdersJSON. The three ids are read with getInt
 * and the other seven values with getString, including price, orginPrice and count.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VOrdersJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 立即购买的返回：服务器生成的订单，放在orderList里
 */
public class GetFastPayResponse extends BaseResponse {
	private int result;//结果
	private String failReason;//错误信息
	private List<VOrdersJSON> VOrderJSONList;

	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {
			if (result == 0) {
				// A fresh list replaces any earlier one, so parsing a second reply does not append
				// to the old orders.
				VOrderJSONList = new ArrayList<VOrdersJSON>();
				JSONArray array = jsonObject.getJSONArray("orderList");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						VOrdersJSON order = new VOrdersJSON();
						order.setOrderid(json.getInt("orderid"));
						order.setProductid(json.getInt("productid"));
						order.setDeliveryid(json.getInt("deliveryid"));
						order.setCreatetime(json.getString("createtime"));
						order.setName(json.getString("name"));
						order.setDescription(json.getString("description"));
						order.setPrice(json.getString("price"));
						order.setOrginPrice(json.getString("orginPrice"));
						order.setCount(json.getString("count"));
						order.setSmallimg(json.getString("smallimg"));
						// An order is added only after all ten keys are read. If the third of four
						// orders lacks smallimg, the list keeps only the first two.
						VOrderJSONList.add(order);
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

	public List<VOrdersJSON> getVOrderJSONList() {
		return VOrderJSONList;
	}

	/**
	 * The setter stores the given list reference, so later changes the caller makes to that list
	 * show through getVOrderJSONList.
	 */
	public void setVOrderJSONList(List<VOrdersJSON> vOrderJSONList) {
		VOrderJSONList = vOrderJSONList;
	}
}
