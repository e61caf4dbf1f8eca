/*
 * Opens an HttpURLConnection with 15-second connect and read timeouts. Opening does not connect
 * yet, so callers can still set the method and the body.
 */
package com.melvevo.union.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {
	public static final int TIMEOUT = 15000;

	/**
	 * 打开到该地址的连接
	 */
	public static HttpURLConnection getNetWorkConnect(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}
}
