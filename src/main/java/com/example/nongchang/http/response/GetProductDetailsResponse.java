/*
 * Reads one product's details from the "productJSON" object into a VProductJSON, taking nineteen
 * keys in a fixed order. The result field is not checked, so whatever reply arrives is parsed. A
 * JSONException is printed and swallowed, so parseJSON returns normally even on a bad reply.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VProductJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProductDetailsResponse extends BaseResponse{
	private int result;//结果
	private String failReason;//错误信息
	private VProductJSON product;
	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {

			// If "productJSON" is missing, the exception comes before the new object is made, so
			// product keeps its previous value, null on a first parse.
			JSONObject json = jsonObject.getJSONObject("productJSON");
			// Assigned before its fields are read, so a key missing midway leaves a non-null
			// product whose later fields are unset.
			product = new VProductJSON();
			product.setProductid(json.getInt("productid"));
			product.setProductname(json.getString("productname"));
			product.setUserid(json.getInt("userid"));
			product.setClassify(json.getInt("classify"));
			product.setType(json.getInt("type"));
			product.setBigimg(json.getString("bigimg"));
			product.setSmallimg(json.getString("smallimg"));
			product.setImgurl(json.getString("imgurl"));
			product.setOrgin(json.getString("orgin"));
			product.setTitle(json.getString("title"));
			product.setDescription(json.getString("description"));
			// price and orginalprice are read as ints here, whereas the order list keeps price as
			// text.
			product.setPrice(json.getInt("price"));
			product.setOrginalprice(json.getInt("orginalprice"));
			product.setSalesvolume(json.getInt("salesvolume"));
			product.setApprovalcnt(json.getInt("approvalcnt"));
			product.setPostcnt(json.getInt("postcnt"));
			product.setFavorcnt(json.getInt("favorcnt"));
			product.setUpdatetime(json.getString("updatetime"));
			product.setIsFavor(json.getInt("isFavor"));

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
	public VProductJSON getProduct() {
		return product;
	}
	public void setProduct(VProductJSON product) {
		this.product = product;
	}
	
}
