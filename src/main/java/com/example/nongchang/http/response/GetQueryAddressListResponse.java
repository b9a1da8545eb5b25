/*
 * Turns a server reply into the user's delivery addresses. After the base parse, and only when
 * result is 0, each object in the addressList array becomes one VDeliveryAddressJSON with id,
 * name, phone, location, address, zipcode and default flag.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VDeliveryAddressJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户收货地址列表的返回
 */
public class GetQueryAddressListResponse extends BaseResponse {
	/**
	 * Changed only by setResult, the override of the base setter; parseJSON checks it for 0 after
	 * the base parse.
	 */
	private int result;//结果
	private String failReason;//错误信息
	private List<VDeliveryAddressJSON> addressList;

	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {
			if (result == 0) {
				// Rebuilt on each successful parse, so an empty addressList array gives an empty
				// list, not null; a non-zero result leaves the earlier list in place.
				addressList = new ArrayList<VDeliveryAddressJSON>();
				JSONArray array = jsonObject.getJSONArray("addressList");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						VDeliveryAddressJSON address = new VDeliveryAddressJSON();
						address.setDeliveryid(json.getInt("deliveryid"));
						address.setName(json.getString("name"));
						address.setPhone(json.getString("phone"));
						address.setLocation(json.getString("location"));
						address.setAddress(json.getString("address"));
						address.setZipcode(json.getString("zipcode"));
						address.setIsDefault(json.getInt("isDefault"));
						addressList.add(address);
					}
				}
			}
		} catch (JSONException e) {
			// If an entry lacks a key or has the wrong type, the loop stops here and addressList
			// keeps only the entries read before it.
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

	public List<VDeliveryAddressJSON> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<VDeliveryAddressJSON> addressList) {
		this.addressList = addressList;
	}
}
