/*
 * Posts the card order described by the activity's payInfo from a background thread. It hands the
 * reply, null when the server did not answer, to onOrderCreated on the main thread.
 */
package com.melvevo.sdk.ad;

import android.os.AsyncTask;

/**
 * 提交充值卡订单
 */
class RechargeTask extends AsyncTask<Void, Void, ResponseResult> {
	final PayMentActivity activity;

	RechargeTask(PayMentActivity activity){
		this.activity=activity;
	}

	@Override
	protected ResponseResult doInBackground(Void... params){
		return ApiClient.getInstance(activity).recharge(activity, activity.userId, activity.payInfo);
	}

	@Override
	protected void onPostExecute(ResponseResult resp){
		activity.onOrderCreated(resp);
	}
}
