/*
 * Dialog cancel listener that keeps an Activity reference but does nothing when the dialog is
 * cancelled.
 */
package com.melvevo.sdk.ad;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

public class ActivityCancelListener implements OnCancelListener {

	Activity activity;

	public ActivityCancelListener(Activity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
