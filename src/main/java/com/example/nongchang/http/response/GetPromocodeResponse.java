/*
 * Reads a discount and a description text from the "promocodeJSON" object of a reply, without
 * checking the result field; a JSONException is printed and swallowed.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VPromocodeJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPromocodeResponse extends BaseResponse{
	private int result;//结果
	private String failReason;//错误信息
	
	private VPromocodeJSON promocode;

	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {

			JSONObject json = jsonObject.getJSONObject("promocodeJSON");
			promocode = new VPromocodeJSON();
			// get returns the raw value and toString turns it into text, so both 0.85 and "0.85"
			// become 0.85f; text that is not a number throws NumberFormatException, which the
			// catch below does not handle.
			promocode.setDiscount(Float.parseFloat(json.get("discount").toString()));
			promocode.setPromoinfo(json.getString("promoinfo"));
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

	public VPromocodeJSON getPromocode() {
		return promocode;
	}

	public void setPromocode(VPromocodeJSON promocode) {
		this.promocode = promocode;
	}

}
