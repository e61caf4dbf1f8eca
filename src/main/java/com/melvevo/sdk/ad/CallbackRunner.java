/*
 * Runnable holding a boolean and a BoolCallback; running it passes that boolean to the callback,
 * and does nothing when the callback is null.
 */
package com.melvevo.sdk.ad;

class CallbackRunner implements Runnable {

    private final boolean result;
    private final BoolCallback callback;

    CallbackRunner(SubmitTask submitTask, BoolCallback callback, boolean result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (callback != null){
            callback.onResult(result);
        }
    }
}
