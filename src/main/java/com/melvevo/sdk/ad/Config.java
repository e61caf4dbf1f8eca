/*
 * Reads the bundled channel text asset into a UTF-8 string for the SDK.
 */
package com.melvevo.sdk.ad;

import android.content.Context;

import java.io.InputStream;

class Config {
	/*
	 * 从assets中的channel.txt读取渠道信息，读取失败时返回空字串
	 */
	
	public String getChannel(Context mContext){
		String channel="";
		if(mContext!=null){
			try {
				InputStream in = mContext.getResources().getAssets().open("channel.txt");
				// The buffer is sized from available() and filled by a single read call.
				byte [] data=new byte[in.available()];
				in.read(data);
				in.close();
				channel=new String(data,"utf-8");
			} catch (Exception e) {
			}
		}
		return  channel;
	}
	
}
