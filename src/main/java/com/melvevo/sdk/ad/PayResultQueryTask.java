/*
 * Queries the order ID held in the activity's payInfo off the main thread. It passes the reply,
 * null when the server did not answer, to onPayResponse on the main thread.
 */
package com.melvevo.sdk.ad;

import android.os.AsyncTask;

/**
 * 查询充值卡订单的支付结果
 */
class PayResultQueryTask extends AsyncTask<Void, Void, ResponseResult> {
	final PayMentActivity activity;

	PayResultQueryTask(PayMentActivity activity){
		this.activity=activity;
	}

	@Override
	protected ResponseResult doInBackground(Void... params){
		return ApiClient.getInstance(activity).queryOrder(activity, activity.userId, activity.payInfo.getOrderID());
	}

	@Override
	protected void onPostExecute(ResponseResult resp){
		activity.onPayResponse(resp);
	}
}
