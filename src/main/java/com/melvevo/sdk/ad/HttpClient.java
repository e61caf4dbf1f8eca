/*
 * Sends a URL-encoded form POST and returns the reply body. post builds the body once and sends it
 * to the main address; when send yields null, the same bytes go to the backup address.
 */
package com.melvevo.sdk.ad;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 表单POST：主地址无应答时改用备用地址
 */
class HttpClient {
	final Context context;

	HttpClient(Context context){
		this.context=context;
	}

	/**
	 * @param params String[]{名, 值}的列表
	 * @return 首个答复HTTP 200的地址返回的文本，均失败时为null
	 */
	String post(String url,String backupUrl,List params) throws Exception{
		StringBuilder sb=new StringBuilder();
		if(params!=null){
			for(Object o:params){
				String[] p=(String[])o;
				if(sb.length()>0) sb.append('&');
				// Each entry must be a two-element String array; a null value is sent as an empty
				// value.
				sb.append(URLEncoder.encode(p[0], "utf-8")).append('=').append(URLEncoder.encode(p[1]==null?"":p[1], "utf-8"));
			}
		}
		byte[] body=sb.toString().getBytes("utf-8");
		String s=send(url, body);
		// Only a null from send triggers the backup; any 200 reply from the main address is used
		// as it is.
		if(s==null&&backupUrl!=null){
			s=send(backupUrl, body);
		}
		return s;
	}

	private String send(String url,byte[] body){
		HttpURLConnection conn=null;
		try {
			conn=(HttpURLConnection)new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out=conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200 is treated like no answer, so post then tries the backup
			// address.
			if(conn.getResponseCode()!=HttpURLConnection.HTTP_OK){
				return null;
			}
			return CommonUtils.readStream(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Releases the connection on every path, including errors.
			if(conn!=null) conn.disconnect();
		}
	}
}
