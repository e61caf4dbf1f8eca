/*
 * Radio-group listener that updates the exchange text when a pay option is checked. Option
 * 201305006 clears the text. For any other option, its tag is parsed as the amount, as a double
 * for type 1 and an int otherwise, and converted with info's point rate.
 */
package com.melvevo.sdk.ad;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

class PayTypeListener implements RadioGroup.OnCheckedChangeListener{

	final PayFormView payView;
	
	PayTypeListener(PayFormView view){
		payView=view;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton checked = (RadioButton) group.findViewById(checkedId);
		// Only a button that is actually checked updates the text.
		if (checked.isChecked()) {
			TextView exchange = (TextView) payView.container.findViewById(201306001);
			if (checkedId != 201305006) {
				double m=0;
				int n=0;
				// The pay type comes from the group's tag.
				int type=AdUiUtils.toInt(group.getTag().toString());
				if(type==1){
					if(group.findViewById(checkedId)!=null){
						m=AdUiUtils.toDouble(group.findViewById(checkedId).getTag());
					}
					exchange.setText(m + "元人民币可兑换" + (int) (m * this.payView.info.getPoint()) + this.payView.info.getUnit());
				}
				else{
					if(group.findViewById(checkedId)!=null){
						n=AdUiUtils.toInt(group.findViewById(checkedId).getTag());
					}
					exchange.setText(n + "元人民币可兑换" + (int) (n * this.payView.info.getPoint()) + this.payView.info.getUnit());
				}
				// When the group contains the typed amount field, it is emptied and focus moves to
				// the group.
				if (group.findViewById(201305008) != null) {
					((EditText) group.findViewById(201305008)).setText("");
					group.requestFocus();
				}
			} else {
				exchange.setText("");
			}
		}
	}
}
