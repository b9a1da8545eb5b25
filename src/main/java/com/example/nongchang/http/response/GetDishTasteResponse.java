/*
 * Parses a dish taste reply. After the base class parses the text, and only when result is 0, it
 * reads the tasteList array and wraps each entry's name in a VDishTasteJSON, keeping array order.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VDishTasteJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜品口味列表的返回
 */
public class GetDishTasteResponse extends BaseResponse {
	private int result;//结果
	private String failReason;//错误信息
	private List<VDishTasteJSON> tasteList;

	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {
			if (result == 0) {
				// The list is created before the array lookup, so a zero result yields an empty
				// list, not null, when tasteList is missing or empty.
				tasteList = new ArrayList<VDishTasteJSON>();
				JSONArray array = jsonObject.getJSONArray("tasteList");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						VDishTasteJSON taste = new VDishTasteJSON();
						taste.setName(json.getString("name"));
						// An entry without name throws and ends the loop. Earlier tastes stay in
						// the list and later ones are skipped. For example, with four entries
						// where the third lacks name, two tastes remain.
						tasteList.add(taste);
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

	public List<VDishTasteJSON> getTasteList() {
		return tasteList;
	}

	public void setTasteList(List<VDishTasteJSON> tasteList) {
		this.tasteList = tasteList;
	}
}
