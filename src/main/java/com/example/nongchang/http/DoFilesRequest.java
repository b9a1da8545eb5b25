/*
 * Uploads form parameters plus a list of files per key through GatewayProcessorUpload, then
 * reports to a Handler. Apart from the list-valued map, which goes into the request through
 * setFileMaps, run follows the same steps as the one-file variant. It posts the caller's what and
 * the response on success, 9000 on a connect timeout and 9001 on any other exception. It posts
 * nothing when the handler is null.
 */
package com.example.nongchang.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.nongchang.http.Impl.GatewayProcessorUpload;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 请求服务器数据的线程类
 */

public class DoFilesRequest implements java.lang.Runnable {

	public static final int STARTRUNNABLE = 1;//开始标记
	public  static final int ENDTRUNNABLE = 2;//结束标记
	public  static final int MESSGETRUNNABLE = 3;//消息标记

	//传送的参数
	private List<NameValuePair> params;
	//消息队列
	private Handler handler;
	//返回数据
	private BaseResponse response;
	//消息类型
	private int what;
	//接口名称
	private String interfaceName;
	//传送文件
	private Map<String,List<File>> fileMap;

	public DoFilesRequest(List<NameValuePair> params, Handler handler,
						  BaseResponse response, int what, String interfaceName, Map<String,List<File>> fileMap) {
		this.params = params;
		this.handler = handler;
		this.response = response;
		this.what = what;
		this.interfaceName = interfaceName;
		this.fileMap = fileMap;
	}

	public void run() {
		GatewayProcessor gp = new GatewayProcessorUpload();
		BaseRequest request = new BaseRequest();
		Message msg = null;
		if (handler != null) {
			msg = handler.obtainMessage();
		}

		Log.i("DoRequest run", "getParamsString():"+getParamsString());
		request.setParams(params);
		Log.i("DoRequest run", "request:"+request.getParams());
		// The list-valued map is stored through setFileMaps, a different setter from the one used
		// for a single file per key.
		request.setFileMaps(fileMap);
		Log.i("DoRequest run", "request:"+request.getFileMaps());
		try {
			gp.processing(interfaceName, request, response, handler);
			if (handler == null) {
				return;
			}
			// The handler tells concurrent requests apart only by this what value, so each caller
			// should pass a distinct one.
			msg.what = what;
			msg.obj = response;
			Log.i("DoRequest run",	"msg.what:"+msg.what+" msg.obj:"+msg.obj+" response.getCode():"+response.getCode());
		} catch (ConnectTimeoutException e) {
			if (msg != null) {
				msg.what = 9000;
			}
			e.printStackTrace();
		} catch (Exception e) {
			if (msg != null) {
				// Any exception other than a connect timeout, for example a socket read timeout,
				// lands here as 9001.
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
	 * Builds "name = value; " for each pair, so x=5 gives "x = 5; ". A null or empty list gives
	 * "".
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
