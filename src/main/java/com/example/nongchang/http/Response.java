/*
 * Abstract base for server replies: a subclass fills jsonObject in parseJSON. getCode returns 0
 * unless overridden.
 */
package com.example.nongchang.http;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 服务器返回数据的抽象类
 */

public abstract class Response implements Serializable{

	//返回数据的Json结构
	protected JSONObject jsonObject;

	/**
	 * 解析Json结构
	 * @param response 后台返回的值
	 */
	public abstract void parseJSON(String response);

	public int getCode() {
		return 0;
	}
}
