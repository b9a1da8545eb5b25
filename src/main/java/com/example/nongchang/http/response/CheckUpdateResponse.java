/*
 * Parses the server's reply to a version check. After the base class parses the text, it reads
 * isupdate, updateURL and version from jsonObject, but only when result is 0. result and
 * failReason are fields of this class, reached through the overridden accessors.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;

import org.json.JSONException;

/**
 * 检查版本更新的返回：是否需要升级、下载地址和新版本号
 */
public class CheckUpdateResponse extends BaseResponse {
	private int result;//结果
	private String failReason;//错误信息
	private int isupdate;//是否需要升级，1为需要
	private String updateURL;//新版本下载地址
	private String version;//新版本号

	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {
			// result starts at 0 and only setResult writes it, so this branch runs unless a
			// non-zero result has been set before this check.
			if (result == 0) {
				isupdate = jsonObject.getInt("isupdate");
				updateURL = jsonObject.getString("updateURL");
				version = jsonObject.getString("version");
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

	public int getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(int isupdate) {
		this.isupdate = isupdate;
	}

	public String getUpdateURL() {
		return updateURL;
	}

	public void setUpdateURL(String updateURL) {
		this.updateURL = updateURL;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
