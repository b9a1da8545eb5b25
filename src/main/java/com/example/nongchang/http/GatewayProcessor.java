package com.example.nongchang.http;

import android.os.Handler;

/**
 * 服务器交互抽象类
 * 
 */
public abstract class GatewayProcessor {
	//处理交互方法
	public abstract Response processing(String interfaceName, BaseRequest request,
			Response response, Handler handler) throws Exception;

}
