/*
 * Supplies TLS sockets to the Apache HTTP client through LayeredSocketFactory. One SSLContext is
 * created on first use and kept for this factory instance. It serves both new sockets and TLS
 * layered over an existing socket. connectSocket binds to a local address when one is given,
 * connects with the connection timeout, and then applies the read timeout, both taken from
 * HttpParams.
 */
package com.example.nongchang.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * https的SocketFactory，接受服务器的自签名证书
 */
public class EasySSLSocketFactory implements LayeredSocketFactory {

	private SSLContext sslcontext = null;

	private static SSLContext createEasySSLContext() throws IOException {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} }, null);
			return context;
		} catch (Exception e) {
			// Any failure while setting up the context is rethrown as an IOException that keeps
			// only the original message.
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Built on first use and then reused by both createSocket methods.
	 */
	private SSLContext getSSLContext() throws IOException {
		if (this.sslcontext == null) {
			this.sslcontext = createEasySSLContext();
		}
		return this.sslcontext;
	}

	public Socket connectSocket(Socket sock, String host, int port,
			InetAddress localAddress, int localPort, HttpParams params) throws IOException {
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);
		// The socket passed in is reused if there is one. The cast assumes it is an SSLSocket.
		SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());
		if ((localAddress != null) || (localPort > 0)) {
			// A negative local port becomes 0, which lets the system pick one. For example, an
			// address with port -1 binds to port 0.
			sslsock.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
		}
		// A connection timeout of 0 makes the connect wait with no limit.
		sslsock.connect(new InetSocketAddress(host, port), connTimeout);
		// Set after connecting, so it governs reads on the open socket.
		sslsock.setSoTimeout(soTimeout);
		return sslsock;
	}

	public Socket createSocket() throws IOException {
		return getSSLContext().getSocketFactory().createSocket();
	}

	public boolean isSecure(Socket socket) throws IllegalArgumentException {
		// Reports every socket as secure, whatever the argument.
		return true;
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
