/*
 * Reads the logged-in user from the VUserJSON object of a JSON answer into a VUserJSON model, with
 * every field required. parseJSON does not branch on result before reading; result only decides
 * whether a read failure is rethrown or just printed.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VUserJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserResponse extends BaseResponse {
	private int result;
	private String failReason;
	private VUserJSON user;
	@Override
	public void parseJSON(String JSONStr) {
		super.parseJSON(JSONStr);
		try {
			// The key is VUserJSON with a capital V; a missing object throws before user is
			// replaced.
			JSONObject obj = jsonObject.getJSONObject("VUserJSON");
			user = new VUserJSON();
			// userid is read as a long, while type, sex, flag and regType are ints.
			user.setUserid(obj.getLong("userid"));
			// Every key is required. On a success answer a missing one fails the request, so no
			// half-filled user reaches the caller.
			user.setPassword(obj.getString("password"));
			user.setType(obj.getInt("type"));
			user.setToken(obj.getString("token"));
			user.setMobileid(obj.getString("mobileid"));
			user.setNickname(obj.getString("nickname"));
			user.setIcon(obj.getString("icon"));
			user.setLogintime(obj.getString("logintime"));
			user.setWeixin(obj.getString("weixin"));
			user.setQq(obj.getString("qq"));
			user.setWeibo(obj.getString("weibo"));
			user.setUsername(obj.getString("username"));
			user.setProfile(obj.getString("profile"));
			user.setCity(obj.getString("city"));
			user.setSex(obj.getInt("sex"));
			user.setFlag(obj.getInt("flag"));
			user.setProvince(obj.getString("province"));
			user.setBirthday(obj.getString("birthday"));
			user.setEmail(obj.getString("email"));
			user.setRegType(obj.getInt("regType"));
		} catch (JSONException e) {
			e.printStackTrace();
			// When result is not 0 the error is only printed, and user keeps the new object with
			// the fields set before the bad key; when result is 0 a RuntimeException wrapping it
			// leaves parseJSON.
			if (result == 0)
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
	public VUserJSON getUser() {
		return user;
	}
	public void setUser(VUserJSON user) {
		this.user = user;
	}
}
