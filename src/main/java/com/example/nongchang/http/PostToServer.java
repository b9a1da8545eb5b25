/*
 * Sends POST requests to one URL using the shared clients from HttpConnectionManager. sendRequest
 * posts the parameters as a UTF-8 url-encoded form and returns the whole reply as one string.
 * sendRequestAndDownload posts the same form but returns the raw body stream. sendRequestWithFile
 * posts a multipart body of the parameters plus the files from getFileMap. parseResponse hands a
 * non-empty reply string to the Response object's parseJSON. None of these methods checks the HTTP
 * status.
 */
package com.example.nongchang.http;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 请求服务器数据类
 */
public class PostToServer {
	//服务器Servlet地址目录的名称
	protected String servletName;
	//请求的参数
	protected BaseRequest bRequest;
	//接口返回数据的抽象类
	protected Response baseResponse;
	//消息队列
	private Handler handler;
	/**
	 * url is used unchanged as the full address for HttpPost, for example one of the ServletName
	 * constants.
	 */
	public PostToServer(String url,BaseRequest request,Response baseResponse, Handler handler){
		this.servletName = url;
		this.bRequest = request;
		this.baseResponse = baseResponse;
		this.handler = handler;
	}

	public Response getBaseResponse() {
		return baseResponse;
	}

	public void setBaseResponse(BaseResponse baseResponse) {
		this.baseResponse = baseResponse;
	}

	public String getServletName() {
		return servletName;
	}

	public void setServletName(String servletName) {
		this.servletName = servletName;
	}

	/**
	 * 向服务器发送请求
	 * @return 返回取得的数据，此数据为JSON格式
	 * @throws Exception 抛出异常
	 */
	public String sendRequest() throws Exception{
			HttpClient httpclient = HttpConnectionManager.getHttpClient();
			StringBuffer sb = new StringBuffer();
			String url = servletName;
			Log.i("PostToServer sendRequest", "url="+url);
			HttpPost request  = new HttpPost(url);
			// The empty list is kept when bRequest is null, so the server then receives an empty
			// form.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if(bRequest!=null){
				Log.i("PostToServer sendRequest", "bRequest != null");
				params = bRequest.getParams();
				Log.i("PostToServer sendRequest", "params "+params); 
			}else{
				Log.i("PostToServer sendRequest", "bRequest = null");	
			}
			// Parameter names and values are percent-encoded as UTF-8, so a value "a b" is sent as
			// "a+b".
			request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpResponse response = httpclient.execute(request);
			InputStream is = response.getEntity().getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			String data = null;
			// readLine drops line breaks, so a reply of "{" and "}" on two lines comes back as
			// "{}". This is harmless for JSON but changes multi-line text.
			while ((data = br.readLine()) != null) {
				sb.append(data);
			}
			Log.i("PostToServer sendRequest", "sb:"+sb.toString());
			return sb.toString();

	}

	/**
	 * 向服务器发送请求
	 * @return 返回取得的数据流
	 * @throws Exception 抛出异常
	 */
	public InputStream sendRequestAndDownload() throws Exception{
		HttpClient httpclient = HttpConnectionManager.getHttpClient();

		String url = servletName;
		HttpPost request  = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		if(bRequest!=null){
			params = bRequest.getParams();
		}
		request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

		HttpResponse response = httpclient.execute(request);
		// The caller gets the body stream directly and should read and close it. Until then the
		// connection stays taken from the shared 10-connection pool.
		return response.getEntity().getContent();
	}

	/**
	 * 向服务器发送带文件的请求
	 * @return 返回取得的数据，此数据为JSON格式
	 * @throws Exception 抛出异常
	 */
	public String sendRequestWithFile() throws Exception{
		HttpClient httpclient = HttpConnectionManager.getHttpClient();
		StringBuffer sb = new StringBuffer();
		String url = servletName;
		HttpPost request  = new HttpPost(url);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(bRequest!=null){
			params = bRequest.getParams();
		}

		MultipartEntity entity = new MultipartEntity();
		if(params!=null&&params.size()>0){
			for(NameValuePair nm:params){
				// Each form parameter becomes a text part encoded in UTF-8.
				entity.addPart(nm.getName(), new StringBody(nm.getValue(), Charset.forName("UTF-8")));
			}
		}
		// Only the map with one file per key is read here. Keys that map to null are skipped
		// rather than sent as empty parts.
		if (bRequest!=null&&bRequest.getFileMap() !=null) {
			Map<String,File> fmap = bRequest.getFileMap();
			for(String fkey:fmap.keySet()){
				if(fmap.get(fkey)!=null)
					entity.addPart(fkey, new FileBody(fmap.get(fkey)));
			}
		}


		request.setEntity(entity);
		HttpResponse response = httpclient.execute(request);
		InputStream is = response.getEntity().getContent();
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
		String data = null;
		while ((data = br.readLine()) != null) {
			sb.append(data);
		}
		// Called after the whole body has been read, so the connection is released before the
		// method returns.
		request.abort();
		return sb.toString();

	}


	public BaseRequest getbRequest() {
		return bRequest;
	}


	public void setbRequest(BaseRequest bRequest) {
		this.bRequest = bRequest;
	}

	/**
	 * 解析response
	 * @param res 服务器返回参数
	 */
	public void parseResponse(String res){
		// Both null and "" are only logged, which leaves the Response object as it was.
		if(res!=null&&!res.equals("")){
			Log.i("PostToServer parseResponse", "response:"+res);
			baseResponse.parseJSON(res);
		}else{
			Log.i("PostToServer parseResponse", "response:="+null);
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
