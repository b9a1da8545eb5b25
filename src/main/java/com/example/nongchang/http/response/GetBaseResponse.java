/*
 * Keeps only the result code and the failure text, overriding the base accessors with its own
 * fields. Parsing is left to the inherited parseJSON. GetDeleteProductResponse extends it
 * unchanged.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;

/**
 * 只带结果码和错误信息的通用返回
 */
public class GetBaseResponse extends BaseResponse {
	private int result;//结果
	private String failReason;//错误信息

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
}
