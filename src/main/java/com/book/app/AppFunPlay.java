/*
 * Opens the points screens and updates the user's nickname and sex on the server, with one
 * instance per process. Each server call first needs a user ID. getUserID reads that ID from
 * preferences, or registers through HttpFun and stores the result. Profile updates run a UserTask
 * on the shared thread pool while the calling thread blocks for up to 60 seconds waiting for the
 * result, so setUserName and setUserSex must be called off the main thread.
 */
package com.book.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.melvevo.union.util.HttpFun;
import com.melvevo.union.util.PrefUtil;

import java.util.concurrent.TimeUnit;

/**
 * 游戏联盟入口：赚积分、兑换记录两个界面，用户昵称和性别。每个进程一个实例。
 */
public class AppFunPlay {
	public static AppFunPlay mInstance = null;
	private Context mContext;

	private AppFunPlay(Context context) {
		// Keeps the application context, so the singleton does not hold on to the activity that
		// first asked for it.
		mContext = context.getApplicationContext();
	}

	public static synchronized AppFunPlay getInstance(Context context) {
		if (mInstance == null)
			mInstance = new AppFunPlay(context);
		return mInstance;
	}

	/**
	 * 已保存的用户ID，没有时先注册并保存。有网络请求，不要在主线程调用。
	 */
	synchronized int getUserID() {
		// The method is synchronized on the singleton. When the earn and exchange screens ask at
		// the same moment, the second caller waits and then reads the ID the first one stored.
		int uid = PrefUtil.getUserID(mContext);
		// Any value below 1 counts as unregistered. A failed registration is still stored as
		// returned, and the next call tries again.
		if (uid < 1) {
			uid = new HttpFun(mContext).getUserID();
			PrefUtil.setUserID(mContext, uid);
		}
		return uid;
	}

	public void startEarn() {
		start(EarnActivity.class);
	}

	public void startExchange() {
		start(ExchangeActivity.class);
	}

	private void start(Class<?> cls) {
		Intent intent = new Intent(mContext, cls);
		// Needed because the application context is not an activity; without a new-task flag the
		// platform rejects the start.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * 修改昵称，服务器接受后保存在本地
	 */
	public boolean setUserName(String name) {
		boolean ok = run(new UserTask(true), name);
		if (ok)
			PrefUtil.setUserName(mContext, name);
		return ok;
	}

	/**
	 * 修改性别
	 */
	public boolean setUserSex(String sex) {
		// Unlike the nickname, the new sex is not saved in local preferences.
		return run(new UserTask(false), sex);
	}

	// 网络请求在后台线程，调用者等待结果
	private boolean run(UserTask task, String value) {
		try {
			// The thread-pool executor keeps this call from queuing behind tasks on the default
			// serial executor. A timeout returns false without cancelling the task, so the server
			// may still apply the change.
			Boolean ok = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, value)
					.get(60, TimeUnit.SECONDS);
			// Guards the unboxing in case the task produced null.
			return ok != null && ok;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private class UserTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * True sends the value as a nickname, false sends it as a sex.
		 */
		private final boolean mName;

		UserTask(boolean name) {
			mName = name;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Registers first if needed; without a valid ID nothing is sent and the update counts
			// as failed.
			if (getUserID() < 1)
				return false;
			HttpFun fun = new HttpFun(mContext);
			return mName ? fun.setUserName(params[0]) : fun.setUserSex(params[0]);
		}
	}
}
