/*
 * Reads the SMS verification code from a server reply: the base parse runs first, then verifyCode
 * is taken from the parsed jsonObject only when result is 0.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;

import org.json.JSONException;

/**
 * 发送短信验证码的返回
 */
public class GetSmsResponse extends BaseResponse {
	private int result;//结果
	private String failReason;//错误信息
	private String verifyCode;//验证码

	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {
			if (result == 0) {
				verifyCode = jsonObject.getString("verifyCode");
			}
		} catch (JSONException e) {
			// A reply without a verifyCode string leaves verifyCode at its earlier value, which is
			// null on a fresh object.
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

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
