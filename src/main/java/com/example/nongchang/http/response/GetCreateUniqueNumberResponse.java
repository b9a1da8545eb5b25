/*
 * Parses the reply to a request for a phone's unique number. After the base class parses the text,
 * and only when result is 0, it copies the token string from jsonObject.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;

import org.json.JSONException;

/**
 * 申请手机唯一码的返回：发短信时要带上的令牌
 */
public class GetCreateUniqueNumberResponse extends BaseResponse {
	private int result;//结果
	private String failReason;//错误信息
	/**
	 * Holds the token only after a zero-result parse. Otherwise it keeps its previous value, which
	 * is null on a fresh object.
	 */
	private String token;//手机令牌

	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {
			if (result == 0) {
				token = jsonObject.getString("token");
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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
