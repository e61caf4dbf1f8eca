/*
 * Loads payment data in the background and then asks the activity to show the payment panel.
 */
package com.melvevo.sdk.ad;

import android.os.AsyncTask;

import java.util.Vector;

/**
 * 读取支付通道、兑换比例和用户的支付记录，然后显示支付面板
 */
class PayTypeLoadTask extends AsyncTask<Void, Void, Void> {
	final PayMentActivity activity;
	private Vector types;
	private String[] rate;
	private Vector records;

	PayTypeLoadTask(PayMentActivity activity){
		this.activity=activity;
	}

	@Override
	protected Void doInBackground(Void... params){
		ApiClient api=ApiClient.getInstance(activity);
		types=api.getPayTypes(activity);
		// Rate and records are fetched only when at least one channel came back; otherwise both
		// stay null.
		if(types!=null&&types.size()>0){
			rate=api.getExchange(activity);
			records=api.getPayRecords(activity, activity.userId);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void v){
		// Without payInfo nothing is stored, yet the panel is still shown. Types and records are
		// stored even when they are null.
		if(activity.payInfo!=null){
			activity.payInfo.setTypeList(types);
			if(rate!=null){
				activity.payInfo.setExchange(AdUiUtils.toDouble(rate[0]), rate[1]);
			}
			activity.payInfo.setPayList(records);
		}
		activity.showPayTypePanel();
	}
}
