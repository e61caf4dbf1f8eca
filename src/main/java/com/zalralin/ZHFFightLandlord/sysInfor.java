/*
 * Static helpers that reach Android services through ZHFDDZ.mainActivity, so that activity must be
 * set before any of them is called. They read device details, send SMS, set the ring volume,
 * vibrate, open a browser and end the process. They also hand earning, exchange, payment and
 * profile changes to external SDK singletons. After earning, exchange and payment they call
 * JniBridge.setRefreshUserDataFlag. A small instance side keeps the activity as ctx for a progress
 * dialog and for registering AuthReceiver.
 */
package com.zalralin.ZHFFightLandlord;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melvevo.sdk.ad.MelvevoPay;
import com.melvevo.sdk.ad.MelvevoPayCallBack;
import com.melvevo.sdk.ad.PayMentInfo;
import com.book.app.AppFunPlay;

import java.util.List;

public class sysInfor {
	// 
	// ========================= 定义全局变量
	// ======================================= //
	// 用户等级与属性
	
	private static int mIGrade = 0;
	/**
	 * Nothing in this class assigns the three user fields; the getters below return whatever they
	 * hold, null by default.
	 */
	private static String strIconPath;// 头像路径
	private static String strName; // 用户名字
	private static String strOpenID; // 用户id
	private String CALLBACK = "auth://tauth.qq.com/";
	
	/**
	 * Only logs whether a non-empty token arrived, plus the expiry text; the token itself is
	 * neither stored nor logged.
	 */
	public class AuthReceiver extends BroadcastReceiver{
		private static final String TAG = "AuthReceiverDebug";
		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle extras = intent.getExtras();
			String access_token = extras.getString("access_token");
			String expires_in = extras.getString("expires_in");
			// 不把令牌本身写入日志
			Log.i(TAG, String.format("access_token received: %s, expires_in:%s", !TextUtils.isEmpty(access_token), expires_in));
		}		
	}
	
	private AuthReceiver receiver; 
	private String scope = 
			"get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album";
	
	/**
	 * Looks up the telephony service on mainActivity at each call; nothing is cached.
	 */
	public static String getDeviceId(){
		
		TelephonyManager tm = (TelephonyManager)ZHFDDZ.mainActivity.getSystemService(Context.TELEPHONY_SERVICE); 
		return tm.getDeviceId();
	}
	
	public static String getPhoneModel(){
		
		return android.os.Build.MODEL;
	}
	
	public static String getMacID(){
		
		WifiManager wifi = (WifiManager)ZHFDDZ.mainActivity.getSystemService(Context.WIFI_SERVICE); 
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	public static String getPhoneNum(){
		
		TelephonyManager tm = (TelephonyManager)ZHFDDZ.mainActivity.getSystemService(Context.TELEPHONY_SERVICE); 
		return tm.getLine1Number();
	}
	
	public static String getVison(){
		
		return android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 * Finds the contact whose stored number equals the device's own line number and returns that
	 * contact's display name. It returns null when the query gives no cursor, the own number is
	 * empty, or nothing matches.
	 */
	public static String getPhoneUserName(){
		
		String[] PHONES_PROJECTION = new String[] {
		Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID };

		final int PHONES_DISPLAY_NAME_INDEX = 0;
		final int PHONES_NUMBER_INDEX = 1;

		String result = null;
		ContentResolver resolver = ZHFDDZ.mainActivity.getContentResolver();

		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);
		if (phoneCursor != null) {
			
			
			// The own number is fetched only after the query, so the early return must close the
			// cursor itself.
			String myPhoneNumber = sysInfor.getPhoneNum();
			if(myPhoneNumber == null || myPhoneNumber.length() == 0) {
				phoneCursor.close();
				return result;
			}

			while (phoneCursor.moveToNext()) {

				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				
				// The match is exact string equality, so a contact saved with spaces or a country
				// prefix does not match.
				if(myPhoneNumber.compareTo(phoneNumber) == 0)
				{
					String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
					result = contactName;
					break;
				}			
			}
			phoneCursor.close();	
		}
		
		return result;
	}
	
	
	/**
	 * Posts an empty Message; what happens next is decided by the handler.
	 */
	public static void clearBackground(){
		
	    ZHFDDZ.clearBackroundHandler.sendMessage(new Message());	
	}
	
	public static int getNum(){
		
		return 12;
	}
	/**
	 * Takes seconds and converts them to milliseconds, so Vibrate(2) vibrates for 2000 ms.
	 */
	public static void Vibrate(int seconds){
		
		Vibrator vibrator=(Vibrator)ZHFDDZ.mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(seconds*1000);
	}
	
	/**
	 * Captures mainActivity once; ShowProgress and LoginQQ use this context, so the object must be
	 * built after the activity exists.
	 */
	public sysInfor(){
		ctx = ZHFDDZ.mainActivity;
	}
	
	private String mAccessToken;
	private String mOpenId;	
	public String mAppid = "YOUR_QQ_APP_ID";

	Context ctx = null;
	HandlerThread mSDKSetupThread = null;
	ProgressDialog progressDialog = null;

	/**
	 * Each call creates a new dialog and overwrites the reference, so HidProgress can reach only
	 * the latest one.
	 */
	void ShowProgress(String strTips) {

		progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage(strTips);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	void HidProgress() {

		// Guards a HidProgress call made before any ShowProgress.
		if (null != progressDialog) {
			progressDialog.cancel();
		}
	}

	/**
	 * The local receiver is the one registered, so the receiver field stays unset.
	 */
	void LoginQQ() {

		mIGrade = 0;
		AuthReceiver receiver = new AuthReceiver();

		IntentFilter filter = new IntentFilter();

		ctx.registerReceiver(receiver, filter);

	}
	
	// 获取名字 头像路径
	// 
		// ============================== user 用户信息
		// ============================================= //
		public static String GetUserName() {

			return strName;

		}

		public static String GetUserIco() {

			return strIconPath;
		}

		public static String GetOpenId() {

			return strOpenID;
		}
	//
	// 发送短信，超长时分条发送
	//
	
	public static void SentSms(String strMesg, String strTel) {

		// Every part uses the same ZHFDDZ.sentIntent, and no delivery intent is passed.
		String content = strMesg;
		String strDestinationAddress = strTel;
		String strServiceCenter = null;

		// At 70 characters or more the text is split with divideMessage, and each part is sent
		// with the same sentIntent. One SMS holds 70 UCS-2 characters, a part of a longer one 67, so
		// 134 Chinese characters go out as two parts.
		if(content.length()>=70){
		    List<String> ms = ZHFDDZ.smsManager.divideMessage(content);  
		    for(String str : ms){  
		    	ZHFDDZ.smsManager.sendTextMessage(strDestinationAddress, strServiceCenter, str, ZHFDDZ.sentIntent, null);  
		    }  
			    
		}else{
		        ZHFDDZ.smsManager.sendTextMessage(strDestinationAddress, strServiceCenter, content, ZHFDDZ.sentIntent, null);  
	    }

	}
	// 开音乐
	public static void OnMusic(){
		
		// Works on the ring stream rather than the music stream, and passes flags 0 so no volume
		// UI appears.
		int max=ZHFDDZ.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		ZHFDDZ.mAudioManager.setStreamVolume(AudioManager.STREAM_RING,max,0);
	}
	// 关音乐
	public static void OffMusic(){
		
		 ZHFDDZ.mAudioManager.setStreamVolume(AudioManager.STREAM_RING,0,0);//0,静音
	}
	
	/**
	 * Returns true whatever the current volume is.
	 */
	public static boolean IsOnMusic(){
		return true;
	}
	
	public static void OpenURL(){
		Uri uri = Uri.parse("http://g.10086.cn/");
		   Intent it = new Intent(Intent.ACTION_VIEW, uri);

		   it.setAction(Intent.ACTION_VIEW);

		   it.setData(uri);

		   // The stock browser first; where that package is not installed, any browser.
		   it.setClassName("com.android.browser",

		                   "com.android.browser.BrowserActivity");
		   
		   try {
		    ZHFDDZ.mainActivity.startActivity(it);  
		   } catch (ActivityNotFoundException e) {
		    // Clearing the component lets the system pick any activity that handles ACTION_VIEW
		    // for the URI.
		    it.setComponent(null);
		    ZHFDDZ.mainActivity.startActivity(it);
		   }
	}
	
	/**
	 * Ends the whole process with status 0; no cleanup runs first.
	 */
	public static void OnGameExit(){

		System.exit(0);
	}
	
	/**
	 * The refresh flag is set as soon as startEarn returns, whatever the user does in the SDK
	 * screen.
	 */
	public static void startEarn(){
		AppFunPlay.getInstance(ZHFDDZ.mainActivity).startEarn();
		new JniBridge().setRefreshUserDataFlag();
	}

	
	public static void startExchange(){
		AppFunPlay.getInstance(ZHFDDZ.mainActivity).startExchange();
		new JniBridge().setRefreshUserDataFlag();
	}

	/**
	 * Builds the payment from the amount with a false flag. Success shows a dialog with the order
	 * ID, the amount and the currency granted; failure shows a long toast.
	 */
	public static void Pay(float money){

		
		PayMentInfo payInfo = new PayMentInfo(money, false);
		// 在非主Looper线程使用Pay之前，需要加入Looper.prepare()  
		// 在Pay操作结束后，需要调用 Looper.myLooper().quit();  
		if (Looper.myLooper() == null) Looper.prepare();   
		MelvevoPay.getInstance(ZHFDDZ.mainActivity).pay(payInfo, new MelvevoPayCallBack(){
			@Override
			public void onSuccess(PayMentInfo payInfo) {
				new AlertDialog.Builder(ZHFDDZ.mainActivity)
						.setMessage("支付成功" + "\n订单号:" + payInfo.getOrderID() + "\n支付金额:"+ payInfo.getPayMoney() + "\n获得金币:"+ payInfo.getCurrency())
						.setPositiveButton("确定", null)
						.show();
				//刷新用户数据
				new JniBridge().setRefreshUserDataFlag();
			}
			@Override
			public void onError(PayMentInfo payInfo) {
				Toast.makeText(ZHFDDZ.mainActivity, "支付失败", Toast.LENGTH_LONG).show();
			}
		});
		// This runs right after pay() returns, without waiting for either callback, so the refresh
		// is also requested on failure.
		new JniBridge().setRefreshUserDataFlag();
		// The main looper may not quit: on the UI thread it keeps running.
		if (Looper.myLooper() != Looper.getMainLooper()) Looper.myLooper().quit();
	}
	
	/**
	 * Passes the SDK's boolean result straight back.
	 */
	public static boolean changeUserName(String newUserName){
		return AppFunPlay.getInstance(
				ZHFDDZ.mainActivity).setUserName(newUserName);
	}
	
	public static boolean changeUserSex(String newSex){
		// Only the three literal values pass; null fails too, because equals is called on the
		// literal.
		if(!"男".equals(newSex)&&!"女".equals(newSex)&&!"密".equals(newSex)){
			return false;
		}
		return AppFunPlay.getInstance(
				ZHFDDZ.mainActivity).setUserSex(newSex);
	}

	
	
	/**
	 * Ignores data and always returns the constant "test".
	 */
	public static String asciiToUtf8(byte []data){
		
		return "test";
	}
	
}
