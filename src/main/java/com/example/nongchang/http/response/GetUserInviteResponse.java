/*
 * Reads a planting-plan invitation code from a server reply: after the base parse, and only when
 * result is 0, codes is taken from the parsed jsonObject.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;

import org.json.JSONException;

/**
 * 种植计划邀请码的返回
 */
public class GetUserInviteResponse extends BaseResponse {
	private int result;//结果
	private String failReason;//错误信息
	private String codes;//邀请码

	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {
			if (result == 0) {
				codes = jsonObject.getString("codes");
			}
		} catch (JSONException e) {
			// A missing or non-string codes entry leaves codes unchanged, which is null on a fresh
			// object.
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

	public String getCodes() {
		return codes;
	}

	public void setCodes(String codes) {
		this.codes = codes;
	}
}
