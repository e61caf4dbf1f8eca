/*
 * Serializable so it can travel as an intent extra; the fixed serialVersionUID keeps sender and
 * receiver compatible.
 */
package com.melvevo.sdk.ad;

import java.io.Serializable;

/**
 * 支付结果通知（广播中的notify_result）
 */
class PayResult implements Serializable {
	private static final long serialVersionUID = 1L;
	int code;
	double money;
	String orderId;
	int currency;
	String memo;
}
