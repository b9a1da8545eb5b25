package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;

/**
 * 修改购物车商品数量的返回
 */
public class GetUpdateProductCountResponse extends BaseResponse {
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
