/*
 * Holds one shared, thread-safe connection pool for both http (port 80) and https (port 443), set
 * up once when the class is loaded. Every client returned by getHttpClient is new but draws on
 * that same pool and the same parameters. Together those clients are therefore capped at 10 open
 * connections, each waiting at most 15 s for a pooled connection, 15 s to connect and 15 s between
 * reads.
 */
package com.example.nongchang.http;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpConnectionManager {

    /**
     * Declared above the static block because static initializers run in text order, and the block
     * writes into this object.
     */
    private static HttpParams httpParams = new BasicHttpParams();
    public static final int MAX_ROUTE_CONNECTIONS = 10;
    public static final int MAX_TOTAL_CONNECTIONS = 10;

    public static final int WAIT_TIMEOUT = 15000;
    public static final int CONNECT_TIMEOUT = 15000;
    public static final int READ_TIMEOUT = 15000;
    private static ClientConnectionManager connectionManager;

    public static final String CHARSET = "UTF-8";

    static {
        HttpProtocolParams.setContentCharset(httpParams, CHARSET);

        ConnManagerParams.setMaxTotalConnections(httpParams, MAX_TOTAL_CONNECTIONS);
        ConnManagerParams.setTimeout(httpParams, WAIT_TIMEOUT);
        // The per-route limit equals the total, so requests to a single host may use the whole
        // pool. If all 10 connections are busy, the next request waits up to WAIT_TIMEOUT and then
        // fails.
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(MAX_ROUTE_CONNECTIONS);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);

        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
    }

    /**
     * Creating a client each call is cheap because the connection pool is shared rather than
     * rebuilt.
     */
    public static DefaultHttpClient getHttpClient() {
        return new DefaultHttpClient(connectionManager, httpParams);
    }


}
