/*
 * Turns the user's confirmation of a payment dialog into a PayResult broadcast. The click builds
 * the result from the stored success flag and PayMentInfo, sends it only to this app's own package
 * under the MelvevoPay.Pay_Result_Notify action, and then finishes the activity.
 */
package com.melvevo.sdk.ad;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 充值结果确认回调
 */
class PayResultListener implements DialogInterface.OnClickListener
{
    private final boolean success;
    private final PayMentInfo info;
    private final Activity activity;

    PayResultListener(boolean success, PayMentInfo info, Activity activity) {
        this.success = success;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PayResult res = new PayResult ();

        // Code 200 means success; every other outcome is reported as 4444.
        if (success){
            res.code = 200;
        }else{
            res.code = 4444;
        }

        res.money = info.getRealMoney ();
        res.orderId = info.getOrderID ();
        info.initCurrency ();
        res.currency = info.getCurrency ();
        res.memo = info.getPayMemo ();

        Intent intent = new Intent ();
        // Receivers read the result under "notify_result"; putExtra accepts it only because
        // PayResult is Serializable or Parcelable.
        intent.putExtra ("notify_result", res);
        intent.setAction (MelvevoPay.Pay_Result_Notify);
        intent.setPackage (activity.getPackageName ());
        activity.sendBroadcast (intent);
        activity.finish ();
    }
}
