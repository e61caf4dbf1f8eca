/*
 * Builds the payment screens by hand inside a container supplied by the caller: either a list of
 * past payment records or a recharge form for one pay type. setup must run first, because it
 * stores the container, context, payment info and metrics that both builders read. Each builder
 * clears the container before adding its views. The form gives fixed ids to its exchange text,
 * selector container, submit button and card fields. The shared listeners find those views by id
 * through container and read info for the point rate and unit.
 */
package com.melvevo.sdk.ad;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

class PayFormView {

	/**
	 * Root that the views are built into. The listeners look up form views through it, so setup
	 * must assign it before any listener fires.
	 */
	LinearLayout container;
	private OnClickListener clickListener;
	Context context;

	/**
	 * Supplies the point rate, unit, preset amount and record list.
	 */
	PayMentInfo info;
	private Toast toast;
	private DisplayMetrics metrics;
	private int maxWidth;
	/**
	 * Spacing in pixels. showRecords replaces the starting 12 with 8dp converted to pixels, and
	 * PayRecordAdapter uses it as the gap below each record row.
	 */
	int padding = 12;
	/**
	 * These listeners are created once per PayFormView and reused by every form it builds. Each
	 * holds this view so it can reach container and info.
	 */
	private RadioGroup.OnCheckedChangeListener checkListener = new PayTypeListener(this);
	private TextWatcher amountWatcher=new AmountTextWatcher(this);
	private OnItemSelectedListener spinnerListener = new DenominationSelectListener(this);

	/**
	 * Shows the records list, or a centred notice when there are no records.
	 */
	void showRecords() {
		this.container.removeAllViews();
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				8f, metrics);
		ListView lv;
		// The ListView and its adapter are built on the first call only and reused afterwards.
		// Later calls show the same adapter, which reads info's current list.
		if (list == null) {
			lv = new ListView(context);
			lv.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			lv.setDivider(null);
			lv.setVerticalFadingEdgeEnabled(false);
			lv.setAdapter(new PayRecordAdapter(this));
			list = lv;
		}

		// When the adapter has zero rows, a centred empty-state text replaces the list.
		// removeAllViews above has already detached any list added earlier.
		if (list.getAdapter() != null && list.getAdapter().getCount() == 0) {
			RelativeLayout rl = new RelativeLayout(context);
			rl.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			rl.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			TextView tv = new TextView(context);
			tv.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tv.setText("暂无支付记录");
			tv.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
					16f, metrics));
			rl.addView(tv);
			container.addView(rl);
		} else{
			container.addView(list);
		}
	}

	/**
	 * Builds the recharge form for the given pay type inside a scroll view. Type 1 gets the preset
	 * amount and an Alipay button. Types 2 to 4 get a face-value selector plus card number and
	 * password fields. Other types get the card fields but no selector.
	 */
	void showRechargeForm(int type) {
		
		container.removeAllViews();
		
		ScrollView sv = new ScrollView(context);
		sv.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView payTypeSelected = new TextView(context);
		payTypeSelected.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		payTypeSelected.setTextColor(0xff000000);
		payTypeSelected.setText("您选择的充值方式为：");
		// Types 1 to 16 each append a method name to the heading. Any other value leaves the
		// heading ending at the colon.
		if(type==1){
			payTypeSelected.setText(payTypeSelected.getText()+"支付宝");
		}
		else if(type==4){
			payTypeSelected.setText(payTypeSelected.getText()+"电信充值卡");
		}
		else if(type==2){
			payTypeSelected.setText(payTypeSelected.getText()+"移动充值卡");
		}
		else if(type==3){
			payTypeSelected.setText(payTypeSelected.getText()+"联通充值卡");
		}
		else if(type==5){
			payTypeSelected.setText(payTypeSelected.getText()+"骏网一卡通");
		}
		else if(type==6){
			payTypeSelected.setText(payTypeSelected.getText()+"征途游戏卡");
		}
		else if(type==7){
			payTypeSelected.setText(payTypeSelected.getText()+"盛大游戏卡");
		}
		else if(type==8){
			payTypeSelected.setText(payTypeSelected.getText()+"QQ币支付");
		}
		else if(type==9){
			payTypeSelected.setText(payTypeSelected.getText()+"久游卡支付");
		}
		else if(type==10){
			payTypeSelected.setText(payTypeSelected.getText()+"网易卡支付");
		}
		else if(type==11){
			payTypeSelected.setText(payTypeSelected.getText()+"完美卡支付");
		}
		else if(type==12){
			payTypeSelected.setText(payTypeSelected.getText()+"搜狐卡支付");
		}
		else if(type==13){
			payTypeSelected.setText(payTypeSelected.getText()+"易宝e卡通");
		}
		else if(type==14){
			payTypeSelected.setText(payTypeSelected.getText()+"天下一卡通");
		}
		else if(type==15){
			payTypeSelected.setText(payTypeSelected.getText()+"纵游一卡通");
		}
		else if(type==16){
			payTypeSelected.setText(payTypeSelected.getText()+"天宏一卡通");
			}
		ll.addView(payTypeSelected);
		// Ten dp converted to pixels. It is the height of the spacer rows and, doubled, the width
		// of the gap before the exchange text.
		int v = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10f, metrics);
		// This local TextView shadows the padding field, so the field keeps its value while this
		// method runs.
		TextView padding = new TextView(context);
		padding.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, v));
		ll.addView(padding);

		LinearLayout option = new LinearLayout(context);
		option.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		option.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv = new TextView(context);
		tv.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tv.setTextColor(0xff000000);
		if (type == 1) {
			tv.setText("请选择支付充值金额");
		} else {
			tv.setText("请选择您的充值卡面值");
		}

		option.addView(tv);

		TextView op = new TextView(context);
		op.setLayoutParams(new LayoutParams(v * 2, LayoutParams.WRAP_CONTENT));
		option.addView(op);
		TextView e = new TextView(context);
		e.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		e.setTextColor(0xffff0000);
		// The exchange text view; all three listeners find it by this id to show the converted
		// points.
		e.setId(201306001);
		option.addView(e);
		ll.addView(option);

		final LinearLayout spinnerContainer = new LinearLayout(context);
		spinnerContainer.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		spinnerContainer.setOrientation(LinearLayout.VERTICAL);
		spinnerContainer.setId(201305005);
		// The pay type is stored as the tag so DenominationSelectListener can tell which form it
		// serves.
		spinnerContainer.setTag(type);
		
		if (type == 1) {
			// Type 1 offers a single amount taken from info. Types 2 to 4 offer fixed face values.
			// Other types add no selector and leave this container empty.
			AdUiUtils.addAmountSelector(spinnerContainer, false, new String[]{info.getPayMoney()+""},this.spinnerListener,this.amountWatcher);
		} 
		else if(type == 2){
			AdUiUtils.addAmountSelector(spinnerContainer, false,new String[]{"10","20","30", "50", "100", "200", "300", "500", "1000"},this.spinnerListener, this.amountWatcher);
		} 
		else if(type == 3){
			AdUiUtils.addAmountSelector(spinnerContainer, false,new String[] { "20" , "30", "50","100", "300", "500"},this.spinnerListener, this.amountWatcher);
	       }
		else if(type == 4){
			AdUiUtils.addAmountSelector(spinnerContainer, false,new String[] {"50","100"},this.spinnerListener, this.amountWatcher);
	    }
		ll.addView(spinnerContainer);

		TextView amountTip = new TextView(context);
		amountTip.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		amountTip.setTextColor(0xff000000);
		if (type == 1) {
			amountTip.setText("以上内容确认无误后去支付宝付款");
		} else {
			amountTip.setText("请选择正确的充值卡面值，否则可能充值失败或卡失效");
		}
		ll.addView(amountTip);
		TextView padding2 = new TextView(context);
		padding2.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, v));
		ll.addView(padding2);

		// COMPLEX_UNIT_PX returns the value unchanged, so the button's minimum height is 70 pixels
		// at every density.
		int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
				70f, metrics);
		TextView btnSubmitOrder = new TextView(context);
		btnSubmitOrder.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		btnSubmitOrder.setMinHeight(dp);// 70
		btnSubmitOrder.setTextColor(0xffffffff);
		// The button carries this id and gets the click listener that was passed to setup.
		btnSubmitOrder.setId(201306002);
		btnSubmitOrder.setGravity(Gravity.CENTER);
		btnSubmitOrder.setOnClickListener(clickListener);
		btnSubmitOrder.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP,
				12f, metrics));
		StateDrawableHelper
				.setStateDrawables(
						btnSubmitOrder,
						"submit_normal.9.png",
						"submit_pressed.9.png",
						"submit_disabled.9.png");
		// Card-based types get numeric single-line fields for the card number and password. Their
		// fixed ids let them be found through container.
		if (type != 1) {
			LinearLayout card = new LinearLayout(context);
			card.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			card.setOrientation(LinearLayout.HORIZONTAL);
			TextView cardTxt = new TextView(context);
			cardTxt.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			cardTxt.setTextColor(0xff000000);
			cardTxt.setText("卡号：");
			card.addView(cardTxt);

			EditText eSerial = new EditText(context);
			eSerial.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			eSerial.setInputType(InputType.TYPE_CLASS_NUMBER);
			eSerial.setSingleLine();
			eSerial.setId(201306003);
			card.addView(eSerial);
			ll.addView(card);

			LinearLayout card2 = new LinearLayout(context);
			card2.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			card2.setOrientation(LinearLayout.HORIZONTAL);
			TextView cardTxt2 = new TextView(context);
			cardTxt2.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			cardTxt2.setTextColor(0xff000000);
			cardTxt2.setText("密码：");
			card2.addView(cardTxt2);
			EditText ePwd = new EditText(context);
			ePwd.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			ePwd.setInputType(InputType.TYPE_CLASS_NUMBER);
			ePwd.setSingleLine();
			ePwd.setId(201306004);
			card2.addView(ePwd);
			ll.addView(card2);

			btnSubmitOrder.setText("　充  值　");
		} else {
			btnSubmitOrder.setText("　去支付宝　");
		}
		RelativeLayout buttonContainer = new RelativeLayout(context);
		buttonContainer.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		buttonContainer.setGravity(Gravity.RIGHT);
		buttonContainer.addView(btnSubmitOrder);
		// For type 1 an invisible EditText is added. INVISIBLE still takes layout space, so it
		// sits as a blank row above the button.
		if(type==1){
			EditText tmp=new EditText(context);
			tmp.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tmp.setVisibility(View.INVISIBLE);
			ll.addView(tmp);
		}
		ll.addView(buttonContainer);

		sv.addView(ll);
		container.addView(sv);
	}

	public void setup(int function, LinearLayout container_,	PayMentInfo payInfo, DisplayMetrics metrics_, int maxWidth_, Toast toast_, OnClickListener clickListener_) {
		this.container = container_;
		this.context = container.getContext();
		this.info = payInfo;
		this.metrics = metrics_;
		this.maxWidth = maxWidth_;
		this.toast = toast_;
		this.clickListener=clickListener_;
		
		// 20130501 selects the records list. Every other value is passed on as the pay type for
		// the recharge form.
		switch(function){
		case 20130501:
			this.showRecords();
			break;
		default:
			this.showRechargeForm(function);
			break;
		}
	}

	/**
	 * Cached records list, null until the first showRecords call.
	 */
	private ListView list;
}
