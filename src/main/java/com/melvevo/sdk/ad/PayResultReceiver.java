/*
 * Passes a PayResult from the broadcast to MelvevoPay's handler as message 0, so it is handled
 * there rather than inside onReceive.
 */
package com.melvevo.sdk.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收支付结果广播，交给MelvevoPay处理
 */
class PayResultReceiver extends BroadcastReceiver {
	final MelvevoPay pay;

	PayResultReceiver(MelvevoPay pay){
		this.pay=pay;
	}

	@Override
	public void onReceive(Context context, Intent intent){
		Object r=intent.getSerializableExtra("notify_result");
		// instanceof also rejects a missing extra, so such broadcasts are dropped.
		if(r instanceof PayResult){
			pay.mHandler.obtainMessage(0, r).sendToTarget();
		}
	}
}
