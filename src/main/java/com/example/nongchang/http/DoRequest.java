/*
 * Posts plain form parameters through GatewayProcessorImpl, without files, and reports the result
 * to a Handler. After a successful call the message carries the caller's what and the response. A
 * response code from 300 to 399 switches what to 9002. A connect timeout gives 9000 and any other
 * exception gives 9001. Without a handler the processor still runs, but nothing is sent.
 */
package com.example.nongchang.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.nongchang.http.Impl.GatewayProcessorImpl;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 请求服务器数据的线程类
 */

public class DoRequest implements java.lang.Runnable {

	//传送的参数
	private List<NameValuePair> params;
	//消息队列
	private Handler handler;
	//返回数据
	private Response response;
	//消息类型
	private int what;
	//接口名称
	private String interfaceName;

	public DoRequest(List<NameValuePair> params, Handler handler,
						 Response response, int what, String interfaceName) {
		this.params = params;
		this.handler = handler;
		this.response = response;
		this.what = what;
		this.interfaceName = interfaceName;
	}

	public void run() {
		GatewayProcessor gp = new GatewayProcessorImpl();

		BaseRequest request = new BaseRequest();
		Message msg = null;
		if (handler != null) {
			msg = handler.obtainMessage();
		}

		Log.i("DoRequest run", "getParamsString():"+getParamsString());
		request.setParams(params);
		Log.i("DoRequest run", "request:"+request.getParams());
		try {
			gp.processing(interfaceName, request, response, handler);
			if (handler == null) {
				return;
			}
			msg.what = what;
			msg.obj = response;
			Log.i("DoRequest run",	"msg.what:"+msg.what+" msg.obj:"+msg.obj+" response.getCode():"+response.getCode());
			//返回码为3xx时改发9002消息
			if (response.getCode() >= 300 && response.getCode() < 400) {
				// For example, code 302 turns what into 9002 while obj stays the response. Code
				// 200, or the 0 that Response.getCode returns when it is not overridden, keeps the
				// caller's what.
				msg.what = 9002;
			}
		} catch (ConnectTimeoutException e) {
			if (msg != null) {
				msg.what = 9000;
			}
			e.printStackTrace();
		} catch (Exception e) {
			if (msg != null) {
				msg.what = 9001;
			}
			e.printStackTrace();
		}
		if (handler == null) {
			return;
		}
		Log.i("DoRequest run", "msg.what:"+msg.what);
		handler.sendMessage(msg);

	}

	/**
	 * Used only for logging. For example, a=1 gives "a = 1; ", and a null or empty list gives "".
	 */
	private String getParamsString(){
		String res="";
		if(params!=null&&params.size()>0){
			for(NameValuePair nv:params){
				res+= nv.getName();
				res+=" = ";
				res+= nv.getValue();
				res+="; ";
			}
		}
		return res;
	}

}
