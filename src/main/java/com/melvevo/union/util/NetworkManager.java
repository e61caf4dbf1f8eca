/*
 * Sends HTTP requests over NetUtil connections: a URL-encoded form POST, a one-file multipart
 * upload, and GET calls that give bytes, text or only a 200 check. Every call that returns a body
 * goes through read. read picks the normal or error stream by status, drains it and disconnects.
 * Only SendAndWaitResponse is an instance method, and only it updates reponseCode. The static
 * methods take a Context that none of them reads.
 */
package com.melvevo.union.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 联盟服务器的网络请求：表单POST、文件上传、下载
 */
public class NetworkManager {
	/**
	 * 最近一次请求的HTTP状态码
	 */
	public int reponseCode = -1;
	private Context mContext;

	public NetworkManager(Context context) {
		mContext = context;
	}

	/**
	 * POST表单(UTF-8编码)，返回应答文本
	 */
	public String SendAndWaitResponse(String url, String[] names,
			String[] values) throws Exception {
		StringBuilder sb = new StringBuilder();
		// names and values are paired by index, so values must be at least as long as names. For
		// example, names {"a","b c"} with values {"1",null} gives "a=1&b+c=".
		for (int i = 0; i < names.length; i++) {
			if (i > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(names[i], "utf-8")).append('=');
			sb.append(URLEncoder.encode(values[i] == null ? "" : values[i], "utf-8"));
		}
		HttpURLConnection conn = NetUtil.getNetWorkConnect(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		OutputStream os = conn.getOutputStream();
		os.write(sb.toString().getBytes("utf-8"));
		os.close();
		// reponseCode is stored before the body is read, so it holds the status even if reading
		// then throws.
		reponseCode = conn.getResponseCode();
		// A status of 400 or more still returns text, taken from the error stream by read.
		return new String(read(conn, reponseCode), "utf-8");
	}

	/**
	 * 上传文件(multipart/form-data)，返回应答文本
	 */
	public static String uploadFile(Context ctx, String url, byte[] data,
			String filename) throws Exception {
		// The millisecond timestamp makes the boundary unlikely to appear inside the uploaded
		// bytes.
		String boundary = "----melvevo" + System.currentTimeMillis();
		HttpURLConnection conn = NetUtil.getNetWorkConnect(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + boundary);
		OutputStream os = conn.getOutputStream();
		// The body is one part named "file": boundary line, headers, a blank line, then the raw
		// data and the closing boundary with a trailing "--".
		os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ filename + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("utf-8"));
		os.write(data);
		os.write(("\r\n--" + boundary + "--\r\n").getBytes("utf-8"));
		os.close();
		int code = conn.getResponseCode();
		// Any status other than exactly 200 gives null, even 201.
		return code == 200 ? new String(read(conn, code), "utf-8") : null;
	}

	/**
	 * 下载，HTTP 200时返回内容，否则null
	 */
	public static byte[] downByte(Context ctx, URL url) throws Exception {
		HttpURLConnection conn = NetUtil.getNetWorkConnect(url.toString());
		// No method is set, so asking for the response code sends a default GET.
		int code = conn.getResponseCode();
		return code == 200 ? read(conn, code) : null;
	}

	public static String doGet(Context ctx, URL url) throws Exception {
		byte[] bs = downByte(ctx, url);
		return bs == null ? null : new String(bs, "utf-8");
	}

	/**
	 * 访问地址，HTTP 200时为true
	 */
	public static boolean doRequest(Context ctx, String url) throws Exception {
		HttpURLConnection conn = NetUtil.getNetWorkConnect(url);
		int code = conn.getResponseCode();
		conn.disconnect();
		return code == 200;
	}

	private static byte[] read(HttpURLConnection conn, int code) throws Exception {
		// Statuses below 400 read the input stream and others read the error stream. A null error
		// stream (no body) yields an empty array.
		InputStream is = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (is != null) {
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1)
				bos.write(buf, 0, n);
			is.close();
		}
		conn.disconnect();
		return bos.toByteArray();
	}
}
