package com.melvevo.sdk.ad;

/**
 * 计费事件回调接口。提供计费成功、失败事件回调给商家应用。
 */
public interface MelvevoPayCallBack {
	/**
	 * 支付成功回调
	 * @param mPayMentInfo 计费物品信息
	 */
	public void onSuccess(PayMentInfo mPayMentInfo);
	/**
	 * 支付失败回调
	 * @param mPayInfo 计费物品信息
	 */
	public void onError(PayMentInfo mPayInfo);
}
