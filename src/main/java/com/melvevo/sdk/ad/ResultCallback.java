/*
 * Callback that receives the which value of a clicked dialog button.
 */
package com.melvevo.sdk.ad;

public interface ResultCallback {
    public void onSelect(int which);
}
