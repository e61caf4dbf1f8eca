/*
 * initialize posts the channel, device ID and model with action submit through a SubmitTask. It
 * skips this when the "com.melvevo.submit" flag in the "melvevo" preferences is already true. The
 * class itself serves as the callback that logs the outcome.
 */
package com.melvevo.sdk.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK初始化：提交一次设备信息，直到服务器答复成功
 */
class MelvevoInit implements BoolCallback {

	static void initialize(Context context){
		SharedPreferences prefs=context.getSharedPreferences("melvevo", Context.MODE_PRIVATE);
		// This method only reads the flag and never sets it.
		if(prefs.getBoolean("com.melvevo.submit", false)){
			return;
		}
		String deviceId=null;
		// A failure reading the device ID is ignored and an empty ID is sent.
		try {
			deviceId=CommonUtils.getDeviceId(context);
		} catch (Exception e) {
		}
		List params=new ArrayList();
		params.add(new String[]{"action", "submit"});
		params.add(new String[]{"channel", new Config().getChannel(context)});
		params.add(new String[]{"deviceid", deviceId==null?"":deviceId});
		params.add(new String[]{"model", Build.MODEL});
		new SubmitTask(context, params, prefs, new Handler(Looper.getMainLooper()), new MelvevoInit()).execute();
	}

	@Override
	public void onResult(boolean result){
		Log.i("MelvevoInit", "submit "+(result?"success":"failed"));
	}
}
