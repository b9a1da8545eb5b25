/*
 * Parses one product from the "vProductJSON" object into a VProductJSON, reading the same nineteen
 * keys in the same order as the product-details parser, which differs only in the wrapping key. No
 * result check is made, and a JSONException is caught and printed. The caller therefore has to
 * judge success from the product and the result getter, because no exception reaches it.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VProductJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProductResponse extends BaseResponse{
	private int result;//结果
	private String failReason;//错误信息
	private VProductJSON product;
	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {

			// A missing wrapper leaves product as it was. A key missing inside leaves the fresh,
			// partly filled object in place, since it is assigned before any key is read.
			JSONObject json = jsonObject.getJSONObject("vProductJSON");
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
