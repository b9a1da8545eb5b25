/*
 * Parses a page of products, with amount, pageCount and an optional indicator, from a reply whose
 * result field is 0. Scalar fields are read before the list, so a JSONException on one of them
 * leaves productList as it was. The exception is printed and swallowed rather than rethrown.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VQueryProductJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQueryMyProductResponse extends BaseResponse{
	private int result;//结果
	private String failReason;//错误信息
	private int amount;//个数
	private int pageCount;
	/**
	 * Held as a long and optional in the reply, unlike the required int indicator of the home
	 * activities parser.
	 */
	private long indicator;
	private List<VQueryProductJSON> productList;
	
	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {
			super.parseJSON(res);
			if (result == 0) {
				amount = jsonObject.getInt("amount");
				pageCount=jsonObject.getInt("pageCount");
				// has() guards the read, so an absent indicator gives 0 instead of a
				// JSONException; resetting it to 0 also keeps a value from an earlier page from
				// lingering.
				if( jsonObject.has("indicator")){
					indicator= jsonObject.getLong("indicator");
				}else{
					indicator=0;
				}
				// Rebuilt on each successful result, so a failure partway through the array leaves
				// only the products before the failing element.
				productList = new ArrayList<VQueryProductJSON>();

				JSONArray array = jsonObject.getJSONArray("productList");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						VQueryProductJSON product=new VQueryProductJSON();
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
						// This parser sets status and never isfavor, while the home product parser
						// does the reverse.
						product.setStatus(json.getInt("status"));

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
	public List<VQueryProductJSON> getProductList() {
		return productList;
	}
	public void setProductList(List<VQueryProductJSON> productList) {
		this.productList = productList;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public long getIndicator() {
		return indicator;
	}

	public void setIndicator(long indicator) {
		this.indicator = indicator;
	}
	
}
