/*
 * Main game activity. The native library is loaded when the class loads. onCreate then puts the
 * activity, a main-thread handler, the SMS manager, a sent-message PendingIntent and the audio
 * service into static fields, so code with no activity reference can reach them. It also creates
 * the payment SDK instance.
 */
package com.zalralin.ZHFFightLandlord;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;

import com.melvevo.sdk.ad.MelvevoPay;

/**
 * 游戏主界面：游戏本身在引擎库中运行，引擎通过JNI调用sysInfor的静态方法
 */
public class ZHFDDZ extends Activity {
	static {
		// If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError
		// before any activity code runs.
		System.loadLibrary("game");
	}

	public static ZHFDDZ mainActivity;
	public static Handler clearBackroundHandler;
	public static SmsManager smsManager;
	public static PendingIntent sentIntent;
	public static AudioManager mAudioManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		//引擎就绪后清除启动背景
		clearBackroundHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				getWindow().setBackgroundDrawable(null);
			}
		};
		smsManager = SmsManager.getDefault();
		// Request code 0 and flags 0. When used as a sent intent, it broadcasts the
		// "SENT_SMS_ACTION" action.
		sentIntent = PendingIntent.getBroadcast(this, 0, new Intent("SENT_SMS_ACTION"), 0);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		//支付SDK的回调须在主线程的Looper上处理
		MelvevoPay.getInstance(this);
	}
}
