/*
 * Parses an activity list reply. After the base class parses the text, and only when result is 0,
 * it turns each object of the activityList array into a VActivityJSONList holding the id, name,
 * type, picture and url, in array order. Errors end parsing and are printed, not thrown.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VActivityJSONList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表的返回
 */
public class GetActivitiesListResponse extends BaseResponse {
	private int result;//结果
	private String failReason;//错误信息
	private List<VActivityJSONList> activitiesList;

	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {
			if (result == 0) {
				// The list is created before the array is read, so on a zero result it is never
				// null, even when activityList is absent or empty. When result is not 0, the list
				// keeps its previous value, which is null on a fresh object.
				activitiesList = new ArrayList<VActivityJSONList>();
				JSONArray array = jsonObject.getJSONArray("activityList");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						VActivityJSONList activity = new VActivityJSONList();
						activity.setActivityid(json.getString("activityid"));
						activity.setActivityname(json.getString("activityname"));
						activity.setActivitytype(json.getString("activitytype"));
						activity.setActivitypic(json.getString("activitypic"));
						activity.setUrl(json.getString("url"));
						// An item is added only after all five keys are read, so a bad item is
						// dropped along with every item after it. With three items where the
						// second lacks url, the list ends with one entry.
						activitiesList.add(activity);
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

	public List<VActivityJSONList> getActivitiesList() {
		return activitiesList;
	}

	public void setActivitiesList(List<VActivityJSONList> activitiesList) {
		this.activitiesList = activitiesList;
	}
}
