/*
 * Reports the paid order held in the activity's payInfo from a background thread, then passes the
 * server's answer to showResultDialog. false means no reply, or a reply other than 1.
 */
package com.melvevo.sdk.ad;

import android.os.AsyncTask;

/**
 * 向服务器记录支付宝支付成功的订单
 */
class PaySuccessTask extends AsyncTask<Void, Void, Boolean> {
	final PayMentActivity activity;
	final AlipayResult pr;

	PaySuccessTask(PayMentActivity activity, AlipayResult pr) {
		this.activity = activity;
		this.pr = pr;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return ApiClient.getInstance(activity).paySuccess(activity, activity.userId, activity.payInfo);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		activity.showResultDialog(result);
	}
}
