/*
 * Reads one shopping-cart entry from the vShoppingJSON object of a JSON answer into a
 * vShoppingJSON model. Unlike the list answers, parseJSON never checks result, so it tries to read
 * the object even on a failed answer.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.vShoppingJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShoppingResponse extends BaseResponse {
	private int result;
	private String failReason;
	private vShoppingJSON product;
	@Override
	public void parseJSON(String JSONStr) {
		super.parseJSON(JSONStr);
		try {
			// If this key is missing the exception comes before the new object is made, so product
			// keeps its earlier value, which is null on the first parse.
			JSONObject obj = jsonObject.getJSONObject("vShoppingJSON");
			product = new vShoppingJSON();
			product.setShoppingid(obj.getInt("shoppingid"));
			product.setProductid(obj.getInt("productid"));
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
		} catch (JSONException e) {
			// A key missing after this point leaves a half-filled product, e.g. without title only
			// shoppingid through imgurl are set; the error is just printed.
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
	public vShoppingJSON getProduct() {
		return product;
	}
	public void setProduct(vShoppingJSON product) {
		this.product = product;
	}
}
