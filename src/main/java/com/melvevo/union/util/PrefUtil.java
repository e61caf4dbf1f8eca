/*
 * Keeps the app's per-user and per-device settings in one private SharedPreferences file, opened
 * lazily into the static handle sPref the first time any method runs. Each setter opens an editor,
 * writes one key and commits it at once. Each getter reads one key and returns either a fixed
 * default or the default the caller passes. The user ID and the AFW_User_Point value are stored as
 * text passed through Obama64 and turned back into ints on read. isUpdate, isSoftUpdate and
 * getMobileIMEI both read and write, so calling them changes what the next call returns, and
 * Logout empties the whole file, so every key here falls back to its default.
 */
package com.melvevo.union.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * All state is static and shared by every caller in the process. Several methods below spell key
 * names as literals equal to the constants, so renaming a constant alone leaves those methods on
 * the old key.
 */
public class PrefUtil {
	/**
	 * 平台配置文件名称
	 */
	public static final String SHARED_PREFERENCE_NAME = "client_preferences";
	/**
	 * 用户配置文件名称
	 */
	public static final String USER = "user";
	/**
	 * 手机设备编码
	 */
	public static final String P_MOBILEIMEI = "mobileimei";
	/**
	 * 推送是否设定
	 */
	public static final String P_PUSH_SET = "push_set";
	/**
	 * 推送ID
	 */
	public static final String P_PUSH_ID = "push_id";
	/**
	 * 用户注册的类型 0 melvevo，1 新浪，2 腾讯
	 */
	public static final String P_TYPE = "type";
	/**
	 * 该用户是否绑定过，true 是 false 否
	 */
	public static final String P_BIND = "bind";
	/**
	 * 用户EMAIL
	 */
	public static final String P_EMAIL = "email";
	/**
	 * 用户密码
	 */
	public static final String P_USERPASS = "password";
	/**
	 * 游戏联盟用户ID
	 */
	public static final String P_UID = "fun_userid";
	/**
	 * 前台用户ID
	 */
	public static final String AFW_User_Point = "afw_user_point";
	/**
	 * 游戏联盟注册用户昵称
	 */
	public static final String P_USERNAME = "nickname";
	/**
	 * 游戏联盟注册用户类型
	 */
	public static final String P_USERTYPE = "usertype";
	/**
	 * 游戏联盟注册用户的系统
	 */
	public static final String P_USERSYSTEM = "system";
	/**
	 * 游戏联盟注册用户手机的分辨率
	 */
	public static final String P_USERSCREEN = "screen";
	/**
	 * 是否第一次自动启动
	 */
	public static final String SOFT_FIRST_RUN = "first_run";
	/**
	 * 新浪USERID
	 */
	public static final String SINA_UID = "sina_uid";
	/**
	 * 新浪过期日
	 */
	public static final String SINA_EXPIRES_IN = "sina_expires_in";
	/**
	 * 新浪TOKEN
	 */
	public static final String SINA_TOKEN = "sina_token";
	/**
	 * 新浪昵称
	 */
	public static final String SINA_SNAME = "sina_sname";
	/**
	 * 腾讯过期日
	 */
	public static final String TENCENT_EXPIRES_IN = "tencent_expires_in";
	/**
	 * 腾讯TOKEN
	 */
	public static final String TENCENT_TOKEN = "tencent_token";
	/**
	 * 腾讯昵称
	 */
	public static final String TENCENT_NICKNAME = "tencent_nickname";
	/**
	 * 腾讯OPENID
	 */
	public static final String TENCENT_OPENID = "tencent_openid";
	/**
	 * 移动网络提醒
	 */
	public static final String GPRS_ALTER = "gprs_alter";
	/**
	 * 图片质量
	 */
	public static final String IMAGE_QULITY = "image_qulity";
	/**
	 * 下载完成自动安装
	 */
	public static final String INSTALL_WARNING = "setup_auto";
	/**
	 * 推送消息提醒
	 */
	public static final String PUSH_NOTICE = "push_vibration";
	/**
	 * 软件更新提醒
	 */
	public static final String UPDATE_NOTICE = "update_warning";
	/**
	 * 无线提醒
	 */
	public static final String WIFI_WARNING = "wifi_warning";
	/**
	 * 文件操作词柄
	 */
	public static SharedPreferences sPref = null;
	/**
	 * 该用户是否登录过
	 */
	public static boolean sIsLogin = false;

	/**
	 * 初始化
	 * @param context 应用上下文
	 */
	private static synchronized void init(Context context){
		// Every public method checks sPref for null before calling here, so the handle is opened
		// from the first Context passed in and then reused.
		if(sPref == null){
			// The file name comes from USER, "user", and MODE_PRIVATE limits access to this app.
			sPref = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
		}
		// The login flag is reset whenever init runs and is never saved to the file, so a new
		// process starts logged out until login is called.
		sIsLogin = false;
	}
	/**
	 * 输出操作
	 * 操作后要调用commit(),提交。
	 * @param context
	 * @return
	 */
	public static Editor getEditor(Context context){
		if (sPref==null){
			init(context);
		}
		// Each call returns a new Editor whose changes stay pending until the caller commits or
		// applies them. The setters below commit on their own and need no such step.
		return sPref.edit();
	}
	/**
	 * 设置用户昵称
	 * @param context 应用上下文
	 * @param value 昵称
	 */
	public static void setUserName(Context context,String value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		mEdit.putString(P_USERNAME,value);
		// commit writes to disk before returning, so a read right after sees the new value; every
		// setter below repeats this pattern.
		mEdit.commit();
	}
	/**
	 * 获取用户昵称
	 * @param context
	 * @return
	 */
	public static String getUserName(Context context){
		if (sPref==null)
			init(context);
		// Returns null when no nickname has been saved; the overload below lets the caller choose
		// that default instead.
		return sPref.getString(P_USERNAME, null);
	}
	public static String getUserName(Context context,String value){
		if (sPref==null)
			init(context);
		return sPref.getString(P_USERNAME, value);
	}
	/**
	 * 设置推送ID
	 * @param context
	 * @param value
	 */
	public static void setPushID(Context context,String value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		mEdit.putString(P_PUSH_ID,value);
		mEdit.commit();
	}
	/**
	 * 获取推送ID
	 * @param context
	 * @return
	 */
	public static String getPushID(Context context,String value){
		if (sPref==null)
			init(context);
		// The caller's value comes back only when no push ID is stored, which includes any time
		// after Logout clears the file.
		return sPref.getString(P_PUSH_ID, value);
	}
	/**
	 * 设置用户登录类型
	 * @param context 应用上下文
	 * @param value 登录类型
	 */
	public static void setLoginType(Context context,String value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		mEdit.putString(P_TYPE,value);
		mEdit.commit();
	}
	/**
	 * 获取用户登录类型
	 * @param context
	 * @return
	 */
	public static String getLoginType(Context context,String value){
		if (sPref==null)
			init(context);
		// The type is kept as a String, so callers pass and compare it as text; the caller's value
		// is the fallback when it is unset.
		return sPref.getString(P_TYPE, value);
	}
	/**
	 * 设置用户绑定帐号和否
	 * @param context
	 * @param value
	 */
	public static void setUserBind(Context context,boolean value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		mEdit.putBoolean(P_BIND,value);
		mEdit.commit();
	}
	/**
	 * 获取用户绑定帐号和否
	 * @param context
	 * @return
	 */
	public static boolean getUserBind(Context context){
		if (sPref==null)
			init(context);
		// Defaults to true, so a user with no saved entry counts as bound until setUserBind(false)
		// is called.
		return sPref.getBoolean(P_BIND, true);
	}
	/**
	 * 设置用户EMAIL
	 * @param context
	 * @param value
	 */
	public static void setUserEmail(Context context,String value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		mEdit.putString(P_EMAIL,value);
		mEdit.commit();
	}
	/**
	 * 获取用户EMAIL
	 * @param context
	 * @return
	 */
	public static String getUserEmail(Context context,String value){
		if (sPref==null)
			init(context);
		return sPref.getString(P_EMAIL, value);
	}
	/**
	 * 设置用户密码
	 * @param context
	 * @param value
	 */
	public static void setUserPass(Context context,String value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		mEdit.putString(P_USERPASS,value);
		mEdit.commit();
	}
	/**
	 * 获取用户密码
	 * @param context
	 * @return
	 */
	public static String getUserPass(Context context,String value){
		if (sPref==null)
			init(context);
		return sPref.getString(P_USERPASS, value);
	}
	/**
	 * 设置用户ID
	 * @param context
	 * @param value
	 */
	public static String setUserID(Context context,int value){
		String val = "";
		// IDs below 1 are rejected before the file is touched: 0 or -5 return "" and leave any
		// stored ID as it was.
		if (value<1) {
			return "";
		}
		if (sPref==null)
			init(context);
		// The int is first turned into decimal text, so 42 becomes "42", and that text goes
		// through Obama64.encodeAsciiString. The encoded string, not the number, is what is stored
		// and returned.
		val = Obama64.encodeAsciiString(""+value);
		Editor mEdit = sPref.edit();
		mEdit.putString(P_UID,val);
		mEdit.commit();
		return val;
	}
	/**
	 * 获取用户ID
	 */
	public static int getUserID(Context context){
		// -1 marks a missing or empty entry.
		int uid = -1;
		if (sPref==null)
			init(context);
		String u = sPref.getString(P_UID, null);
		if (u!=null && u.length()>0) {
			// Reverses setUserID: the stored text is decoded by Obama64 and the result parsed by
			// MyUtil.parseInt.
			uid = MyUtil.parseInt(Obama64.decodeAsciiString(u));
		}
		return uid;
	}
	/**
	 * 获取用户ID
	 */
	public static String getUserID(Context context,String value){
		if (sPref==null)
			init(context);
		// Unlike the int overload, this returns the stored text still encoded, or the caller's
		// value when the key is absent.
		return sPref.getString(P_UID, value);
	}
	/**
	 * 设置用户注册的渠道源
	 * @param context
	 * @param value
	 */
	public static void setUserType(Context context,int value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		mEdit.putInt(P_USERTYPE,value);
		mEdit.commit();
	}
	/**
	 * 获取用户注册的渠道源
	 * @param context
	 * @return
	 */
	public static int getUserType(Context context){
		if (sPref==null)
			init(context);
		// -1 is returned until setUserType has stored a value; getUserSystem and getUserScreen use
		// the same default.
		return sPref.getInt(P_USERTYPE, -1);
	}
	/**
	 * 设置用户使用的系统
	 * @param context
	 * @param value
	 */
	public static void setUserSystem(Context context,int value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		mEdit.putInt(P_USERSYSTEM,value);
		mEdit.commit();
	}
	/**
	 * 获取用户使用的系统
	 * @param context
	 * @return
	 */
	public static int getUserSystem(Context context){
		if (sPref==null)
			init(context);
		return sPref.getInt(P_USERSYSTEM, -1);
	}
	/**
	 * 设置用户系统分辨率
	 * @param context
	 * @param value
	 */
	public static void setUserScreen(Context context,int value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		mEdit.putInt(P_USERSCREEN,value);
		mEdit.commit();
	}
	/**
	 * 获取用户系统分辨率
	 * @param context
	 * @return
	 */
	public static int getUserScreen(Context context){
		if (sPref==null)
			init(context);
		return sPref.getInt(P_USERSCREEN, -1);
	}
	/**
	 * 用户已登录,为用户登录准备的方法。
	 * @param context 应用上下文
	 */
	public static void login(Context context){
		if (sPref==null)
			init(context);
		// Only the in-memory flag changes and nothing is written, so the logged-in state does not
		// survive the process.
		sIsLogin = true;
	}
	/**
	 * 注销,为用户注销准备的方法
	 * @param context
	 */
	public static void Logout(Context context){
		if (sPref==null)
			init(context);
		sIsLogin = false;
		Editor mEdit = sPref.edit();
		// clear removes every key in the file, not just account data. The cached device serial,
		// the first-run and version markers, the notification settings and the update day are all
		// reset, so later getters return their defaults.
		mEdit.clear();
		mEdit.commit();
	}
	/**
	 * 设置第一次运行标记flag
	 * @param context 应用上下文
	 */
	public static void setFirstBoot(Context context){
		if (sPref==null)
			init(context);
		Editor editor = sPref.edit();
		// Uses the literal key "first_setup", which is separate from the "first_run" key behind
		// setFirstRun and getFirstRun, so the two flags do not affect each other.
		editor.putBoolean("first_setup", false);
		editor.commit();
	}
	/**
	 * 是否为第一次运行该应用
	 * @param context 应用上下文
	 * @return true 是 false 否
	 */
	public static boolean isFirstBoot(Context context){
		if (sPref==null)
			init(context);
		// True until setFirstBoot has run, and true again after Logout clears the file.
		return sPref.getBoolean("first_setup", true);
	}
	/**
	 * 判断当天有没有更新过
	 * @param context 应用上下文
	 * @return true 是 false 否
	 */
	public static boolean isUpdate(Context context){
		boolean result = false; 
		if (sPref==null)
			init(context);
		// The stored value is a day number from getCurrentDay, or 0 when it has never been set.
		int day = sPref.getInt("isupdate", 0);
		// The first call on a given day finds a different number, stores today and returns false.
		// Any later call that same day returns true. For example, a stored 0 differs from today,
		// so the call writes today and returns false, and the next call matches and returns true.
		if (day==getCurrentDay()) {
			result = true;
		} else {
			Editor editor = sPref.edit();
			editor.putInt("isupdate", getCurrentDay());
			editor.commit();
		} 
		return result;
	}
	/**
	 * 软件是否要更新版本
	 * @param context
	 * @return
	 */
	public static boolean isSoftUpdate(Context context){
		boolean result = false;  
		if (sPref==null)
			init(context);
		// 0 means no version has been recorded yet.
		int appversion = sPref.getInt("appVersion", 0);
		// On the first check the current VersionID (4) is recorded and false is returned, so a
		// fresh install never reports an update.
		if (appversion==0){
			result=false;
			Editor editor = sPref.edit();
			editor.putInt("appVersion", appConfig.VersionID);
			editor.commit();
		}
		else if (appversion<appConfig.VersionID){
			result=true;
		}
		return result;

	} 
	/**
	 * 保存软件当前的版本
	 * @param context
	 */
	public static void setSoftVersion(Context context){
		if (sPref==null)
			init(context);
		Editor editor = sPref.edit();
		// Records VersionID so that isSoftUpdate returns false from then on.
		editor.putInt("appVersion", appConfig.VersionID);
		editor.commit();
	}
	/**
	 * 获取当前天数
	 * @return 数值
	 */
	static int getCurrentDay(){
		int day = 0;
		try{
			// The pattern yyyyMMdd yields eight digits, year*10000 + month*100 + day. That fits in
			// an int and changes every calendar day in the default time zone, so equal numbers
			// mean the same day.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			String d = df.format(new Date());
			// Any failure in formatting or parsing is swallowed and leaves 0, which isUpdate then
			// compares like any other day number.
			day = Integer.valueOf(d);
		} catch (Exception e){

		}
		return day;
	}
	/**
	 * 获取手机的唯一标识
	 * @param context 应用上下文
	 */
	public static String getMobileIMEI(Context context){
		if (sPref==null)
			init(context);
		String imei = sPref.getString(P_MOBILEIMEI, null);
		// Mobile is asked for the serial only when nothing is stored. Once a non-null serial has
		// been saved, later calls return it without asking Mobile again.
		if (imei==null){
			Mobile m = new Mobile(context);
			imei = m.getSerial();
			Editor edit = sPref.edit();
			edit.putString(P_MOBILEIMEI, imei);
			edit.commit();
		}
		return imei;
	}
	/**
	 * Sina 设置TOKEN
	 * @param context
	 * @param value
	 */
	public static void setSinaToken(Context context,String value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		mEdit.putString(SINA_TOKEN,value);
		mEdit.commit();
	}
	/**
	 * Sina 获取TOKEN
	 * @param context
	 * @return
	 */
	public static String getSinaToken(Context context,String value){
		if (sPref==null)
			init(context);
		return sPref.getString(SINA_TOKEN, value);
	}
	/**
	 * Sina 设置过期日
	 * @param context
	 * @param value
	 */
	public static void setSinaExpires(Context context,String value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		mEdit.putString(SINA_EXPIRES_IN,value);
		mEdit.commit();
	}
	/**
	 * Sina 获取过期日
	 * @param context
	 * @return
	 */
	public static String getSinaExpires(Context context){
		if (sPref==null)
			init(context);
		// Takes no default parameter: null is returned when no expiry is stored, and the expiry is
		// kept as text.
		return sPref.getString(SINA_EXPIRES_IN, null);
	}
	/**
	 * Sina 设置用户昵称
	 * @param context
	 * @param value
	 */
	public static void setSinaName(Context context,String value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		mEdit.putString(SINA_SNAME,value);
		mEdit.commit();
	}
	/**
	 * Sina 获取用户昵称
	 * @param context
	 * @return
	 */
	public static String getSinaName(Context context,String value){
		if (sPref==null)
			init(context);
		return sPref.getString(SINA_SNAME, value);
	}
	/**
	 * Sina 设置用户ID
	 * @param context
	 * @param value
	 */
	public static void setSinaUid(Context context,long value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		// Stored with putLong, so it has to be read back as a long through getSinaUid; reading
		// this key as an int or String would not match the stored type.
		mEdit.putLong(SINA_UID,value);
		mEdit.commit();
	}
	/**
	 * Sina 获取用户ID
	 * @param context
	 * @return
	 */
	public static long getSinaUid(Context context,long value){
		if (sPref==null)
			init(context);
		return sPref.getLong(SINA_UID, value);
	}
	/**
	 * 腾讯 设置TOKEN
	 * @param context
	 * @param value
	 */
	public static void setQQToken(Context context,String value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		mEdit.putString(TENCENT_TOKEN,value);
		mEdit.commit();
	}
	/**
	 * 腾讯 获取TOKEN
	 * @param context
	 * @return
	 */
	public static String getQQToken(Context context,String value){
		if (sPref==null)
			init(context);
		return sPref.getString(TENCENT_TOKEN, value);
	}
	/**
	 * 腾讯 设置OPENID
	 * @param context
	 * @param value
	 */
	public static void setQQOpenID(Context context,String value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		mEdit.putString(TENCENT_OPENID,value);
		mEdit.commit();
	}
	/**
	 * 腾讯 获取OPENID
	 * @param context
	 * @return
	 */
	public static String getQQOpenID(Context context,String value){
		if (sPref==null)
			init(context);
		return sPref.getString(TENCENT_OPENID, value);
	}
	/**
	 * 腾讯 设置用户昵称
	 * @param context
	 * @param value
	 */
	public static void setQQName(Context context,String value){
		if (sPref==null)
			init(context);
		Editor mEdit = sPref.edit();
		mEdit.putString(TENCENT_NICKNAME,value);
		mEdit.commit();
	}
	/**
	 * 腾讯 获取用户昵称
	 * @param context
	 * @return
	 */
	public static String getQQName(Context context,String value){
		if (sPref==null)
			init(context);
		return sPref.getString(TENCENT_NICKNAME, value);
	}
	/**
	 * 判断该参数是否存在
	 * @param context
	 * @param KeyName
	 * @return
	 */
	public static boolean contains(Context context,String KeyName){
		if (sPref==null)
			init(context);
		// Accepts any key name, so it also covers literal keys that have no constant, such as
		// "first_setup" and "isupdate".
		return sPref.contains(KeyName);
	}
	/**
	 * 设置新消息推送
	 */
	public static void setPushSet(Context context,boolean value){
		if (sPref==null)
			init(context);
		Editor editor = sPref.edit();
		// The literal equals P_PUSH_SET, so contains or remove called with P_PUSH_SET act on this
		// same entry.
		editor.putBoolean("push_set", value);
		editor.commit();
		
	}
	/**
	 * 获取新消息推送
	 * @return
	 */
	public static boolean getPushSet(Context context,boolean value){
		if (sPref==null)
			init(context);
		return sPref.getBoolean("push_set", value);
	}
	/**
	 * 设置无线提醒
	 */
	public static void setWifiWaring(Context context,boolean value){
		if (sPref==null)
			init(context);
		Editor editor = sPref.edit();
		// Same key as the WIFI_WARNING constant.
		editor.putBoolean("wifi_warning", value);
		editor.commit();
		
	}
	/**
	 * 获取无线提醒
	 * @return
	 */
	public static boolean getWifiWaring(Context context,boolean value){
		if (sPref==null)
			init(context);
		return sPref.getBoolean("wifi_warning", value);
	}
	/**
	 * 设置下载完成自动安装
	 */
	public static void setInstallWaring(Context context,boolean value){
		if (sPref==null)
			init(context);
		Editor editor = sPref.edit();
		// Same key as the INSTALL_WARNING constant.
		editor.putBoolean("setup_auto", value);
		editor.commit();
		
	}
	/**
	 * 获取下载完成自动安装
	 * @return
	 */
	public static boolean getInstallWaring(Context context,boolean value){
		if (sPref==null)
			init(context);
		return sPref.getBoolean("setup_auto", value);
	}
	/**
	 * 设置软件更新提醒
	 */
	public static void setUpdateNotice(Context context,boolean value){
		if (sPref==null)
			init(context);
		Editor editor = sPref.edit();
		// Same key as the UPDATE_NOTICE constant.
		editor.putBoolean("update_warning", value);
		editor.commit();
		
	}
	/**
	 * 获取软件更新提醒
	 * @return
	 */
	public static boolean getUpdateNotice(Context context,boolean value){
		if (sPref==null)
			init(context);
		return sPref.getBoolean("update_warning", value);
	}
	/**
	 * 设置图片质量
	 */
	public static void setImageQulity(Context context,boolean value){
		if (sPref==null)
			init(context);
		Editor editor = sPref.edit();
		// Same key as IMAGE_QULITY; the setting is kept as a boolean, not a level.
		editor.putBoolean("image_qulity", value);
		editor.commit();
		
	}
	/**
	 * 获取图片质量
	 * @return
	 */
	public static boolean getImageQulity(Context context,boolean value){
		if (sPref==null)
			init(context);
		return sPref.getBoolean("image_qulity", value);
	}
	/**
	 * 设置推送消息提醒
	 */
	public static void setPushNotice(Context context,boolean value){
		if (sPref==null)
			init(context);
		Editor editor = sPref.edit();
		// Same key as the PUSH_NOTICE constant.
		editor.putBoolean("push_vibration", value);
		editor.commit();
		
	}
	/**
	 * 获取推送消息提醒
	 * @return
	 */
	public static boolean getPushNotice(Context context,boolean value){
		if (sPref==null)
			init(context);
		return sPref.getBoolean("push_vibration", value);
	}
	/**
	 * 设置是否是首次运行
	 */
	public static void setFirstRun(Context context,boolean value){
		if (sPref==null)
			init(context);
		Editor editor = sPref.edit();
		// Same key as SOFT_FIRST_RUN; this flag is separate from the "first_setup" flag behind
		// isFirstBoot.
		editor.putBoolean("first_run", value);
		editor.commit();
		
	}
	/**
	 * 获取是否是首次运行
	 * @return
	 */
	public static boolean getFirstRun(Context context,boolean value){
		if (sPref==null)
			init(context);
		return sPref.getBoolean("first_run", value);
	}
	/**
	 * 设置推送Notify URL
	 */
	public static void setNotifyUrl(Context context,String value){
		if (sPref==null)
			init(context);
		Editor editor = sPref.edit();
		editor.putString("melvevo_notify_url", value);
		editor.commit();
		
	}
	/**
	 * 获取推送Notify URL
	 * @return
	 */
	public static String getNotifyUrl(Context context,String value){
		if (sPref==null)
			init(context);
		return sPref.getString("melvevo_notify_url", value);
	}
	/**
	 * 设置为前台用户ID
	 */
	public static void setAfWUserPoint(Context context,int value){
		if (sPref==null)
			init(context);
		// Encoded the same way as setUserID, but without its check for values below 1, so 0 and
		// negative numbers are stored too.
		String val = Obama64.encodeAsciiString(""+value);
		Editor editor = sPref.edit();
		editor.putString(AFW_User_Point, val);
		editor.commit();
		
	}
	/**
	 * 获取前台用户ID
	 * @return
	 */
	public static int getAfWUserPoint(Context context,int value){
		if (sPref==null)
			init(context);
		// Unlike getUserID, the fallback is the caller's value rather than -1.
		int uid = value;
		String u = sPref.getString(AFW_User_Point, null);
		if (u!=null && u.length()>0) {
			uid = MyUtil.parseInt(Obama64.decodeAsciiString(u));
		}
		return uid;
	}
	/**
	 * 设置推送通知ID
	 */
	public static void setNotifyID(Context context,int defValue){
		if (sPref==null)
			init(context);
		Editor editor = sPref.edit();
		// The parameter named defValue is the value written, not a default.
		editor.putInt("fun_notify_id", defValue);
		editor.commit();
		
	}
	/**
	 * 获取推送通知ID
	 * @return
	 */
	public static int getNotifyID(Context context,int defValue){
		if (sPref==null)
			init(context);
		// Here defValue is the fallback returned when no ID is stored.
		return sPref.getInt("fun_notify_id", defValue);
	}
	/**
	 * 删除共享参数
	 * @param context
	 * @param key
	 */
	public static void remove(Context context,String key) {
		if (sPref==null)
			init(context);
		Editor editor = sPref.edit();
		// Removing a key makes its getter return the default again; the encoded IDs live under
		// P_UID and AFW_User_Point.
		editor.remove(key);
		editor.commit();
	}
	/**
	 * 获取修改缓存的时间
	 * @param context
	 * @return
	 */
	public static int getUpdateTime(Context context){
		if (sPref==null)
			init(context);
		// The fallback MyUtil.getTime() is evaluated on every call, so an unset entry reports the
		// time of the call rather than a fixed value.
		return sPref.getInt("update_time", MyUtil.getTime());
	}
	/**
	 * 设置修改缓存的时间，为0时使用当前时间
	 * @param context
	 * @param time
	 */
	public static void setUpdateTime(Context context,int time){
		if (sPref==null)
			init(context);
		// 0 stands for "now": setUpdateTime(context, 0) stores the result of MyUtil.getTime()
		// instead of 0.
		if (time==0) time = MyUtil.getTime();
		Editor editor = sPref.edit();
		editor.putInt("update_time", time);
		editor.commit();
	}
 
}
