/*
 * Sends the parameters and files through PostToServer.sendRequestWithFile and passes the raw reply
 * to parseResponse. It then returns the same response object it was given, now filled, and lets
 * any exception propagate.
 */
package com.example.nongchang.http.Impl;

import android.os.Handler;

import com.example.nongchang.http.BaseRequest;
import com.example.nongchang.http.GatewayProcessor;
import com.example.nongchang.http.PostToServer;
import com.example.nongchang.http.Response;

/**
 * 带文件的请求：以multipart发送参数和文件并解析返回的JSON
 */
public class GatewayProcessorUpload extends GatewayProcessor {
	@Override
	public Response processing(String interfaceName, BaseRequest request,
			Response response, Handler handler) throws Exception {
		PostToServer post = new PostToServer(interfaceName, request, response, handler);
		post.parseResponse(post.sendRequestWithFile());
		return response;
	}
}
