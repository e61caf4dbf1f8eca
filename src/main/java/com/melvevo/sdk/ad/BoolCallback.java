/*
 * Callback that receives a single boolean outcome, delivered by CallbackRunner.
 */
package com.melvevo.sdk.ad;

public interface BoolCallback {
    public void onResult(boolean result);
}
