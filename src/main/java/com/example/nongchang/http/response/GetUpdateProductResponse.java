/*
 * Reads one product from the vProductJSON object of a JSON answer into a VProductJSON model,
 * including classify and updatetime, which the product query list does not read. parseJSON does
 * not look at result, so it tries the read on every answer.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VProductJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUpdateProductResponse extends BaseResponse {
	private int result;
	private String failReason;
	private VProductJSON product;
	@Override
	public void parseJSON(String JSONStr) {
		super.parseJSON(JSONStr);
		try {
			// A missing vProductJSON key throws before product is replaced, so the earlier
			// product, or null, stays.
			JSONObject obj = jsonObject.getJSONObject("vProductJSON");
			product = new VProductJSON();
			product.setProductid(obj.getInt("productid"));
			product.setProductname(obj.getString("productname"));
			product.setUserid(obj.getInt("userid"));
			product.setClassify(obj.getInt("classify"));
			product.setType(obj.getInt("type"));
			product.setBigimg(obj.getString("bigimg"));
			product.setSmallimg(obj.getString("smallimg"));
			product.setImgurl(obj.getString("imgurl"));
			product.setOrgin(obj.getString("orgin"));
			product.setTitle(obj.getString("title"));
			product.setDescription(obj.getString("description"));
			product.setPrice(obj.getInt("price"));
			product.setOrginalprice(obj.getInt("orginalprice"));
			product.setSalesvolume(obj.getInt("salesvolume"));
			product.setApprovalcnt(obj.getInt("approvalcnt"));
			product.setPostcnt(obj.getInt("postcnt"));
			product.setFavorcnt(obj.getInt("favorcnt"));
			// updatetime is read last, so any missing key before it also leaves it unset on the
			// new object.
			product.setUpdatetime(obj.getString("updatetime"));
		} catch (JSONException e) {
			// The exception is printed and swallowed, so the caller cannot tell a full product
			// from a half-filled one.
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
