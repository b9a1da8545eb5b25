/*
 * Turns a home-screen reply into counts plus two lists, one of activities and one of
 * advertisements, built only when the result field is 0. parseJSON hands the raw text to the base
 * class first and then reads the inherited jsonObject, so the getters hold this reply's values
 * only after parseJSON has returned. Unlike most of the sibling parsers, a JSONException here is
 * rethrown as a RuntimeException rather than swallowed.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VActivityJSONList;
import com.example.nongchang.http.model.VAdvertisement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHomeActivitiesListResponse extends BaseResponse{
	/**
	 * Shadows the base class field and is assigned here only by setResult; as an int it starts at
	 * 0, so if nothing sets it the success branch still runs.
	 */
	private int result;//结果
	private String failReason;//错误信息
	private int amount;//个数
	private List<VActivityJSONList> activitiesList;
	/**
	 * Required in the reply: getInt throws when "indicator" is absent, unlike the optional long
	 * indicator of the my-products parser.
	 */
	private int indicator;
	private int pageCount;
	private List<VAdvertisement> advertiseList;
	
	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {
			super.parseJSON(res);
			// On any other result nothing below runs, and amount, indicator, pageCount and both
			// lists keep what they held before, with null lists on a first parse.
			if (result == 0) {
				amount = jsonObject.getInt("amount");
				indicator = jsonObject.getInt("indicator");
				pageCount = jsonObject.getInt("pageCount");
				// A fresh list is made on every successful parse, so entries from an earlier reply
				// never carry over; an empty array leaves it empty rather than null.
				activitiesList = new ArrayList<VActivityJSONList>();

				JSONArray array = jsonObject.getJSONArray("acitvityList");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						VActivityJSONList activity=new VActivityJSONList();
						activity.setActivityid(json.getString("activityid"));
						activity.setActivityname(json.getString("activityname"));
						activity.setActivitypic(json.getString("activitypic"));
						activity.setCompanyid(json.getString("companyid"));
						activity.setActivitytype(json.getString("activitytype"));
						activity.setUrl(json.getString("url"));
						activity.setActivityhomepic(json.getString("activityhomepic"));
						// An entry is added only after all seven fields are read. A missing field
						// fails the whole answer.
						activitiesList.add(activity);					}
				}
				
				// If "advertisementList" is missing, getJSONArray throws after this empty list is
				// assigned, so the rethrown exception leaves it empty but non-null.
				advertiseList = new ArrayList<VAdvertisement>();
				
				// This is reached only if the activity loop finished.
				JSONArray array_adv = jsonObject.getJSONArray("advertisementList");
				if (array_adv != null && array_adv.length() > 0) {
					for (int i = 0; i < array_adv.length(); i++) {
						JSONObject json = array_adv.getJSONObject(i);
						VAdvertisement advertise = new VAdvertisement();
						// Every advertisement field, id included, is read with getString, so ids
						// are stored as text.
						advertise.setId(json.getString("id"));
						advertise.setImgname(json.getString("imgname"));
						advertise.setTitle(json.getString("title"));
						advertise.setAdtype(json.getString("adtype"));
						advertise.setActivityid(json.getString("activityid"));
						advertise.setHtmlurl(json.getString("htmlurl"));
						advertiseList.add(advertise);
					}
				}
			}
		} catch (JSONException e) {
			// Any missing or mistyped key ends parsing here, and the request fails.
			e.printStackTrace();
			throw new RuntimeException(e);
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
	 * Returns the stored list itself, not a copy, so a caller's changes are seen by later calls.
	 */
	public List<VActivityJSONList> getActivitiesList() {
		return activitiesList;
	}

	public void setActivitiesList(List<VActivityJSONList> activitiesList) {
		this.activitiesList = activitiesList;
	}

	public int getIndicator() {
		return indicator;
	}

	public void setIndicator(int indicator) {
		this.indicator = indicator;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public List<VAdvertisement> getAdvertiseList() {
		return advertiseList;
	}

	public void setAdvertiseList(List<VAdvertisement> advertiseList) {
		this.advertiseList = advertiseList;
	}

}
