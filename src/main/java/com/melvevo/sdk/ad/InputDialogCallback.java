package com.melvevo.sdk.ad;

/**
 * Callback interface for input dialogs.
 */
public interface InputDialogCallback {
}
