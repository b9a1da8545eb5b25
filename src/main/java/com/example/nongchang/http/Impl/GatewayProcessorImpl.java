/*
 * Sends the request's parameters through PostToServer.sendRequest and passes the raw reply to
 * parseResponse. It then returns the same response object it was given, now filled, and lets any
 * exception propagate to the caller.
 */
package com.example.nongchang.http.Impl;

import android.os.Handler;

import com.example.nongchang.http.BaseRequest;
import com.example.nongchang.http.GatewayProcessor;
import com.example.nongchang.http.PostToServer;
import com.example.nongchang.http.Response;

/**
 * 普通请求：发送参数并解析返回的JSON
 */
public class GatewayProcessorImpl extends GatewayProcessor {
	@Override
	public Response processing(String interfaceName, BaseRequest request,
			Response response, Handler handler) throws Exception {
		PostToServer post = new PostToServer(interfaceName, request, response, handler);
		post.parseResponse(post.sendRequest());
		return response;
	}
}
