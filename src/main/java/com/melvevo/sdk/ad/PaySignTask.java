/*
 * Background task that fetches an order string from ApiClient, signs it with RsaSigner and hands
 * the signed string to SecurePayer. Any failure to get, split or launch the payment sends message
 * 4001 to the activity's handler.
 */
package com.melvevo.sdk.ad;

import android.os.AsyncTask;

import java.net.URLEncoder;

//RSA签名
class PaySignTask extends AsyncTask<Void, Void, Void>{
	final PayMentActivity activity;
	PaySignTask(PayMentActivity a){
		this.activity=a;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		String s=ApiClient.getInstance(activity).requestPayLink(activity, activity.userId, activity.payInfo);
		String[] arr=null;
		// The reply must split on <split> into exactly two parts: the order text and the second
		// argument for RsaSigner.sign. A null reply or any other part count fails.
		if(s!=null) arr=s.split("<split>");
		if(arr!=null&&arr.length==2){
			String rsa=arr[0];
			// The signature is URL-encoded and wrapped in quotes before sign_type is appended.
			rsa=rsa+"&sign="+"\""+URLEncoder.encode(RsaSigner.sign(arr[0], arr[1]))+"\"";
			rsa=rsa+"&sign_type=\"RSA\"";
			SecurePayer payer = new SecurePayer();
			if(!payer.pay(rsa, activity.handler,1,activity)){
				activity.handler.obtainMessage(4001).sendToTarget();
			}
		}else{
			activity.handler.obtainMessage(4001).sendToTarget();
		}
		
		return null;
	}
	
}
