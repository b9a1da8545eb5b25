/*
 * Turns a JSON answer into one page of products. After the base class parses the text, a result of
 * 0 leads to reading amount, pageCount, an optional indicator and the productList array, with one
 * VQueryProductJSON built per element. The getters then pass these values on. result and
 * failReason are private here and change only through the overridden setters, so the check in
 * parseJSON sees whatever those setters last stored.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VQueryProductJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQueryProductThingResponse extends BaseResponse {
	private int result;
	private String failReason;
	private int amount;
	private int pageCount;
	private long indicator;
	private List<VQueryProductJSON> productList;

	@Override
	public void parseJSON(String JSONStr) {
		super.parseJSON(JSONStr);
		try {
			super.parseJSON(JSONStr);
			// Any result other than 0 leaves amount, pageCount, indicator and productList as they
			// were, so productList stays null unless an earlier parse or setProductList filled it.
			if(result == 0) {
				amount = jsonObject.getInt("amount");
				pageCount = jsonObject.getInt("pageCount");
				// An absent indicator counts as 0; a present value that is not a number throws and
				// ends the parse in the catch below.
				if(jsonObject.has("indicator")) {
					indicator = jsonObject.getLong("indicator");
				}else{
					indicator = 0;
				}
				// The list is replaced before the array is read, so a missing productList key
				// (getJSONArray throws) leaves an empty list in place of the old one.
				productList = new ArrayList<VQueryProductJSON>();
				JSONArray jsonArray1 = jsonObject.getJSONArray("productList");
				if(jsonArray1 != null && jsonArray1.length() > 0){
					for (int i = 0; i < jsonArray1.length(); i++) {
						JSONObject obj = jsonArray1.getJSONObject(i);
						VQueryProductJSON product = new VQueryProductJSON();
						product.setProductid(obj.getInt("productid"));
						product.setProductname(obj.getString("productname"));
						product.setUserid(obj.getInt("userid"));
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
						// This key is camel case (isFavor) while the other keys are lower case;
						// org.json matches keys exactly, so the spelling must stay as the server
						// sends it.
						product.setIsfavor(obj.getInt("isFavor"));
						productList.add(product);
					}
				}
			}
		} catch (JSONException e) {
			// A failure is only printed and the method returns normally; products read before the
			// bad element stay, e.g. if the third element lacks price, the list holds two
			// products.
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
	/**
	 * Returns the field itself, so changes the caller makes to the list show here too.
	 */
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
