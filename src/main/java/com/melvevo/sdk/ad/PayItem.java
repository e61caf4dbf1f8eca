/*
 * One row of payment history as filled by ApiClient.getPayRecords; only status is parsed to a
 * number.
 */
package com.melvevo.sdk.ad;

/**
 * 一条支付记录
 */
class PayItem {
	int status;
	String statusText;
	String orderNo;
	String amount;
	String payType;
	String time;
}
