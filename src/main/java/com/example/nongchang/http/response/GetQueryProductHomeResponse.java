/*
 * Parses a home-page reply into amount, a product list and an advertisement list when the result
 * field is 0, reading the products first. Both lists are replaced on a successful parse. A
 * JSONException is printed and swallowed, so a failure among the products leaves advertisementList
 * untouched, while productList keeps the entries built so far.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.AdvertisementJSON;
import com.example.nongchang.http.model.VQueryProductJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQueryProductHomeResponse extends BaseResponse{
	/**
	 * The success check reads only this field, which is assigned here only by setResult; an int
	 * starts at 0, so an instance never given a result takes the success branch.
	 */
	private int result;//结果
	private String failReason;//错误信息
	private int amount;//个数
	private List<VQueryProductJSON> productList;
	private List<AdvertisementJSON> advertisementList;
	
	
	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {
			super.parseJSON(res);
			if (result == 0) {
				// amount is read before the products; if it is absent, neither list is rebuilt.
				amount = jsonObject.getInt("amount");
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
						product.setIsfavor(json.getInt("isFavor"));
						productList.add(product);
						
					}
				}
				
				advertisementList = new ArrayList<AdvertisementJSON>();
				JSONArray array1 = jsonObject.getJSONArray("advertisementList");
				if (array1 != null && array1.length() > 0) {
					for (int i = 0; i < array1.length(); i++) {
						JSONObject json = array1.getJSONObject(i);
						AdvertisementJSON advertisement=new AdvertisementJSON();
						advertisement.setImgurl(json.getString("imgurl"));
						advertisement.setTitle(json.getString("title"));
						advertisement.setImgname(json.getString("imgname"));
						// id is the only numeric advertisement field here, whereas the home
						// activities parser reads advertisement ids as text.
						advertisement.setId(json.getInt("id"));
						advertisementList.add(advertisement);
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

	/**
	 * Returns the stored list itself, null unless setAdvertisementList or a parse with result 0
	 * has assigned it.
	 */
	public List<AdvertisementJSON> getAdvertisementList() {
		return advertisementList;
	}

	public void setAdvertisementList(List<AdvertisementJSON> advertisementList) {
		this.advertisementList = advertisementList;
	}
	
}
