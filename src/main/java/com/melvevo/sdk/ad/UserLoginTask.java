/*
 * Asks the server for a new user ID in the background. On success it stores the encoded ID,
 * updates the activity and payInfo, and continues with loadPayTypes. On failure it shows a message
 * and closes the screen.
 */
package com.melvevo.sdk.ad;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.melvevo.union.util.Obama64;

/**
 * 尚无用户ID时向服务器获取，用Obama64编码保存后读取支付通道
 */
class UserLoginTask extends AsyncTask<Void, Void, Integer> {
	final PayMentActivity activity;
	private final SharedPreferences prefs;

	UserLoginTask(PayMentActivity activity,SharedPreferences prefs){
		this.activity=activity;
		this.prefs=prefs;
	}

	@Override
	protected Integer doInBackground(Void... params){
		// Passing 0 asks the server to assign a new ID.
		return ApiClient.getInstance(activity).queryStatus(activity, 0);
	}

	@Override
	protected void onPostExecute(Integer id){
		// queryStatus yields -1 on failure, so only positive IDs are used.
		if(id!=null&&id>0){
			String uid=Obama64.encodeAsciiString(""+id);
			SharedPreferences.Editor e=prefs.edit();
			e.putString("fun_userid", uid);
			e.commit();
			activity.userId=uid;
			if(activity.payInfo!=null){
				activity.payInfo.setUserID(uid);
			}
			activity.loadPayTypes();
		}else{
			try {
				activity.removeDialog(0);
			} catch (Exception e) {
			}
			activity.toast.setText("获取用户信息失败，请稍候重试");
			activity.toast.setDuration(Toast.LENGTH_SHORT);
			activity.toast.show();
			// Message 4444 is sent after one second, once the toast is showing; PayMentHandler
			// treats 4444 as finishing the activity.
			activity.handler.sendEmptyMessageDelayed(4444, 1000);
		}
	}
}
