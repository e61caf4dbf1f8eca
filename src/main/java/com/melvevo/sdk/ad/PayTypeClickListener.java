/*
 * Single click handler shared by the submit button and the payment-type buttons of the payment
 * screen.
 */
package com.melvevo.sdk.ad;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 支付方式按钮（及充值记录）切换表单；提交按钮（201306002）发起支付
 */
class PayTypeClickListener implements View.OnClickListener {
	final PayMentActivity activity;

	PayTypeClickListener(PayMentActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v){
		if(v.getId()==201306002){
			activity.submitPayment();
			return;
		}
		// Disables only the clicked button so it shows as selected, and re-enables the others. A
		// new PayFormView is then set up for the clicked button's ID in the container, with this
		// listener passed along.
		for(Object o:activity.payTypeViews){
			((View)o).setEnabled(o!=v);
		}
		PayFormView pfv=new PayFormView();
		pfv.setup(v.getId(), (LinearLayout)activity.findViewById(20130508), activity.payInfo, activity.metrics, activity.buttonWidth, activity.toast, this);
	}
}
