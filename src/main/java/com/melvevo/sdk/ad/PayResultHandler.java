/*
 * Handler that hands each message's PayResult to the MelvevoPay instance's doResult; messages
 * whose obj is null are dropped.
 */
package com.melvevo.sdk.ad;

import android.os.Handler;
import android.os.Message;

class PayResultHandler extends Handler {

	PayResultHandler(MelvevoPay payInstance) {
		this.pay = payInstance;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.obj != null) {
			pay.doResult((PayResult) msg.obj);
		}
	}
	
	final MelvevoPay pay;
}
