/*
 * When run, asks the payment activity's window decor view to lay out and redraw again.
 */
package com.melvevo.sdk.ad;

import android.view.View;

/**
 * 支付面板建好后重新布局并刷新界面
 */
class ViewRefreshRunnable implements Runnable {
	final PayMentActivity activity;

	ViewRefreshRunnable(PayMentActivity activity){
		this.activity=activity;
	}

	@Override
	public void run(){
		View root=activity.getWindow().getDecorView();
		root.requestLayout();
		root.invalidate();
	}
}
