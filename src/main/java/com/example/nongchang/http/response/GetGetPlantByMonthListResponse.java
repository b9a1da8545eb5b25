/*
 * Turns a server reply into a list of crop plans, each with plan and crop ids, crop name, start
 * and harvest month and yield. The base parse runs first, then the list is filled from the
 * planList array of the parsed jsonObject, but only when result is 0.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VGrowthdetailJSONList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按种植月份查询作物的返回
 */
public class GetGetPlantByMonthListResponse extends BaseResponse {
	/**
	 * Written only through setResult, which overrides the base setter; parseJSON reads it after
	 * the base parse has run.
	 */
	private int result;//结果
	private String failReason;//错误信息
	private List<VGrowthdetailJSONList> planList;

	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {
			if (result == 0) {
				// A fresh list is made on each successful parse, so an empty planList array gives
				// an empty list rather than null; on a non-zero result the previous list stays.
				planList = new ArrayList<VGrowthdetailJSONList>();
				JSONArray array = jsonObject.getJSONArray("planList");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						VGrowthdetailJSONList growth = new VGrowthdetailJSONList();
						growth.setId(json.getInt("id"));
						growth.setPlantid(json.getInt("plantid"));
						growth.setPlantname(json.getString("plantname"));
						growth.setStartMonth(json.getInt("startMonth"));
						growth.setHarvestMonth(json.getInt("harvestMonth"));
						growth.setProduction(json.getInt("production"));
						planList.add(growth);
					}
				}
			}
		} catch (JSONException e) {
			// A missing array, or an element missing a key or of the wrong type, ends parsing
			// here, and planList keeps only the items added before the failure.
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

	public List<VGrowthdetailJSONList> getPlanList() {
		return planList;
	}

	public void setPlanList(List<VGrowthdetailJSONList> planList) {
		this.planList = planList;
	}
}
