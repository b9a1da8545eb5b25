/*
 * Parses the server's JSON into a required integer result and an optional failReason string. The
 * parsed object is kept in jsonObject, inherited from Response.
 */
package com.example.nongchang.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回数据的基础类：读取result与failReason
 */
public class BaseResponse extends Response {
	private int result;
	private String failReason;

	@Override
	public void parseJSON(String response) {
		try {
			jsonObject = new JSONObject(response);
			setResult(jsonObject.getInt("result"));
			// A missing failReason stays null rather than becoming an empty string.
			setFailReason(jsonObject.optString("failReason", null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getFailReason() {
		return failReason;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}
}
