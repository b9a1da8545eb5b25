/*
 * Turns a JSON answer into the contents of a shopping cart. After the base parse, a result of 0
 * leads to reading an optional indicator and the shoppingList array, with one vShoppingJSON built
 * per element. result is private here and set only through the overridden setResult, which is what
 * the check in parseJSON reads. The list is null until a successful parse or setvShoppingJSONList
 * assigns it.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.vShoppingJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQueryShoppercarResponse extends BaseResponse {
	private int result;
	private String failReason;
	private long indicator;
	private List<vShoppingJSON> vShoppingJSONList;

	@Override
	public void parseJSON(String JSONStr) {
		super.parseJSON(JSONStr);
		try {
			super.parseJSON(JSONStr);
			// A nonzero result keeps indicator and the list from before, so a failed answer does
			// not clear an earlier cart.
			if(result == 0) {
				if(jsonObject.has("indicator")) {
					indicator = jsonObject.getLong("indicator");
				}else{
					indicator = 0;
				}
				// Created before the array lookup, so a missing shoppingList key leaves an empty
				// list and not the previous one.
				vShoppingJSONList = new ArrayList<vShoppingJSON>();
				JSONArray jsonArray1 = jsonObject.getJSONArray("shoppingList");
				if(jsonArray1 != null && jsonArray1.length() > 0){
					for (int i = 0; i < jsonArray1.length(); i++) {
						JSONObject obj = jsonArray1.getJSONObject(i);
						vShoppingJSON product = new vShoppingJSON();
						product.setShoppingid(obj.getInt("shoppingid"));
						product.setProductid(obj.getInt("productid"));
						// These keys use camel case (productName, orginalPrice) unlike the product
						// query answer's productname and orginalprice; each answer type must keep
						// its own spelling.
						product.setProductname(obj.getString("productName"));
						product.setUserid(obj.getInt("userid"));
						product.setClassify(obj.getInt("classify"));
						product.setType(obj.getInt("type"));
						product.setSmallimg(obj.getString("smallimg"));
						product.setImgurl(obj.getString("imgurl"));
						product.setTitle(obj.getString("title"));
						product.setPrice(obj.getInt("price"));
						product.setOrginalprice(obj.getInt("orginalPrice"));
						product.setCount(obj.getInt("count"));
						product.setCreatetime(obj.getString("createtime"));
						vShoppingJSONList.add(product);
					}
				}
			}
		} catch (JSONException e) {
			// Errors are printed and swallowed: items read before the failing element stay in the
			// list, and the caller gets no exception.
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
	
	public List<vShoppingJSON> getvShoppingJSONList() {
		return vShoppingJSONList;
	}

	public void setvShoppingJSONList(List<vShoppingJSON> vShoppingJSONList) {
		this.vShoppingJSONList = vShoppingJSONList;
	}

	public long getIndicator() {
		return indicator;
	}
	
	public void setIndicator(long indicator) {
		this.indicator = indicator;
	}
}
