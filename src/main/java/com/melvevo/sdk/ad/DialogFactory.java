package com.melvevo.sdk.ad;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds dialogs but does not show them; the caller must do that.
 */
class DialogFactory {

	/**
	 * Makes a {@link ProgressDialog} showing the given hint.
	 * 
	 * @param context
	 *            The context for the dialog.
	 * @param hint
	 *            The hint text for the dialog.
	 * @return the configured ProgressDialog.
	 */
	public static Dialog createProgressDialog(Context context, int dialogId, 
			String hint, boolean cancelable, InputDialogCallback callback) {
		
		ProgressDialog progressDialog = new ProgressDialog(context);
		// A null hint throws, even though the dialog has already been constructed.
		if (hint == null) {
			throw new RuntimeException(
					"Must provide a hint string for input dialog");
		}
		progressDialog.setCancelable(cancelable);
		progressDialog.setMessage(hint);
		// dialogId must match the id the activity uses for this managed dialog.
		progressDialog.setOnCancelListener(new DialogCancelListener(context, dialogId));
		return progressDialog;
	}
}
