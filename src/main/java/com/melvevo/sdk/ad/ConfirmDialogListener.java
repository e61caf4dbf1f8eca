/*
 * Dialog click listener that forwards the clicked button's which value to a ResultCallback,
 * ignoring the click when the callback is null.
 */
package com.melvevo.sdk.ad;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener { 
    private final ResultCallback callback;

    ConfirmDialogListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onSelect(which);
        }
    }
}
