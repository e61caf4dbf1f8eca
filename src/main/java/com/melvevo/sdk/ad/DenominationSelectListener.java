/*
 * Reacts to a choice in the amount spinner. It reads the pay type from the tag on the selector
 * container, then either reveals the typed amount field or shows the point conversion for the
 * chosen fixed amount.
 */
package com.melvevo.sdk.ad;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Vector;

class DenominationSelectListener implements OnItemSelectedListener {
	final PayFormView payView;
	
	DenominationSelectListener(PayFormView payView) {
		this.payView = payView;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		TextView exchange = (TextView) payView.container.findViewById(201306001);
		Spinner spinner = (Spinner) payView.container.findViewById(201306016);
		int type=AdUiUtils.toInt(payView.container.findViewById(201305005).getTag().toString());
		
		EditText amount = null;
		if (type==1) {
			amount = (EditText)payView.container.findViewById(201305008);
		}
		// The condition holds only when the type is 1 and the last spinner entry is selected. In
		// that case the amount field is shown and the conversion text is cleared.
		if (type==1&&(type!=1 || position == spinner.getAdapter().getCount() - 1)) {
			if(amount!=null) amount.setVisibility(View.VISIBLE);
			exchange.setText("");
		} else {
			// amount is null unless the type is 1, so the visibility change applies only to that
			// form.
			if(amount!=null) amount.setVisibility(View.INVISIBLE);
			@SuppressWarnings("unchecked")
			Vector<CharSequence> v = (Vector<CharSequence>) spinner.getTag();
			// The spinner tag holds the entry texts. The last character of the chosen text is
			// dropped before parsing, so an entry made of 50 plus one trailing character converts
			// as 50.0.
			double amountExchanged = AdUiUtils.toDouble(v.get(position).subSequence(0, v.get(position).length() - 1));
			exchange.setText(amountExchanged + "元人民币可兑换" 
					+ (int) (amountExchanged * payView.info.getPoint())
					+ payView.info.getUnit());
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
