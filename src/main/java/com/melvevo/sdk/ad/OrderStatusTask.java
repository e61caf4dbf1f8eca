/*
 * Runs the server's order check off the main thread, using the activity's user ID and the result's
 * signed content and sign. Back on the main thread, it stores the returned code as the result's
 * status and passes the result to handleOrderStatus.
 */
package com.melvevo.sdk.ad;

import android.os.AsyncTask;

/**
 * 向服务器校验支付宝返回的订单和签名：2有效，1被篡改，0订单不正确，-1无应答
 */
class OrderStatusTask extends AsyncTask<Void, Void, Integer> {
	final PayMentActivity activity;
	final AlipayResult pr;

	OrderStatusTask(PayMentActivity activity, AlipayResult pr) {
		this.activity = activity;
		this.pr = pr;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return ApiClient.getInstance(activity).checkOrder(activity, activity.userId, pr.getSignedContent(), pr.getSign());
	}

	@Override
	protected void onPostExecute(Integer status) {
		// This replaces the 2 set by verifySign, so a status of -1 here means no reply.
		pr.setStatus(status);
		activity.handleOrderStatus(pr);
	}
}
