/*
 * Watches the typed amount field on the recharge form. On each change it caps the field at six
 * characters and shows how many points that amount converts to, using the point rate and unit from
 * the form's PayMentInfo.
 */
package com.melvevo.sdk.ad;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

class AmountTextWatcher implements TextWatcher {

	final PayFormView payView;

	AmountTextWatcher(PayFormView v){
		this.payView=v;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		EditText amount = (EditText) payView.container.findViewById(201305008);
		// Setting the text here fires this watcher again, but the second pass is already within
		// six characters and stops. For example, typing a seventh digit after 123456 leaves
		// 123456.
		if (amount.getText().length() > 6) {
			amount.setText(amount.getText().subSequence(0, 6));
		}
		double tmp = AdUiUtils.toDouble(amount.getText().toString());
		TextView exchange = (TextView) payView.container.findViewById(201306001);
		if (tmp > 0) {
			// With tmp 5 and a point rate of 10 this shows 5.0元人民币可兑换50 followed by the unit. The
			// product is truncated to int.
			exchange.setText(tmp + "元人民币可兑换" + (int) (tmp * payView.info.getPoint()) + payView.info.getUnit());
		} else {
			exchange.setText("");
		}
		// setText resets the cursor, so it is moved back to the end to allow further typing.
		amount.setSelection(amount.getText().length());
	}
}
