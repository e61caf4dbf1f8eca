/*
 * Cancel listener that removes a managed dialog, by its id, from the context it was built with;
 * DialogFactory attaches it to progress dialogs.
 */
package com.melvevo.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	DialogCancelListener(Context context, int dialogId) {
		this.context = context;
		this.dialogId = dialogId;
	}

	/**
	 * Removes the managed dialog from its activity when it is canceled.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Only an Activity can remove a managed dialog, so for any other Context a cancel leaves
		// it in place.
		if (this.context instanceof Activity) {
			((Activity) this.context).removeDialog(this.dialogId);
		}
	}

	private final Context context;
	private final int dialogId;
}
