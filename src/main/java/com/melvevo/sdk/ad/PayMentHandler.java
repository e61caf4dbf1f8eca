/*
 * Runs payment-screen events on the main looper, so activity methods and dialogs are touched only
 * on the UI thread; unknown codes are ignored.
 */
package com.melvevo.sdk.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 支付界面消息：4444关闭界面，1支付宝返回结果，4001签名失败
 */
class PayMentHandler extends Handler {
	final PayMentActivity activity;

	PayMentHandler(PayMentActivity activity){
		super(Looper.getMainLooper());
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg){
		switch (msg.what) {
		case 4444:
			activity.finish();
			break;
		case 1:
			activity.parseResult((String)msg.obj);
			break;
		case 4001:
			// Dialog 1 may never have been shown, so a failure to dismiss it is ignored before the
			// order ID is cleared.
			try {
				activity.dismissDialog(1);
			} catch (Exception e) {
			}
			activity.payInfo.setOrderID(null);
			CommonUtils.showDialogWithIcon(activity, "错误", "订单签名失败，请稍候重试", AdUiUtils.getAssetDrawable(activity, "error.png"), null);
			break;
		default:
			break;
		}
	}
}
