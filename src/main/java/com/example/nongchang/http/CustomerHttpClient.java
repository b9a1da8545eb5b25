/*
 * Builds Apache HttpClient instances that register only the https scheme, on a port the caller
 * chooses. Each call creates its own thread-safe connection manager with a UTF-8 content charset,
 * Expect: 100-continue turned on and 20-second limits, so clients from separate calls never share
 * a connection pool.
 */
package com.example.nongchang.http;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 自定义的HttpClient
 */

public class CustomerHttpClient {
	/**
	 * 编码
	 */
	private final static String CHARSET = "UTF-8";
	/**
	 * The private constructor keeps the class usable only through its static method.
	 */
	private CustomerHttpClient(){
	}
	/**
	 * 获取只注册https的httpClient
	 * @param port https端口
	 * @return
	 */
	public static HttpClient getHttpClient(int port) {
		SchemeRegistry registry = new SchemeRegistry();
		// Only "https" is registered, so a request to an http URL finds no scheme and fails.
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), port));
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setContentCharset(params, CHARSET); 
		HttpProtocolParams.setUseExpectContinue(params, true);
		// 20*1000 is 20000 ms. This line limits the wait for a free pooled connection, and the
		// next two limit connecting and the gap between reads.
		ConnManagerParams.setTimeout(params, 20*1000);
		HttpConnectionParams.setConnectionTimeout(params, 20*1000);
		HttpConnectionParams.setSoTimeout(params, 20*1000);
		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
		return new DefaultHttpClient(manager, params);
	}
}
