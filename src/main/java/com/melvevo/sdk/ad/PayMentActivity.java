/*
 * Runs the full-screen payment screen. After a network check it shows a loading dialog, gets a
 * user id (stored, or through UserLoginTask) and loads payment channels, then builds a column of
 * channel buttons beside a form panel. submitPayment validates the chosen channel, amount and card
 * fields, then starts either a signed payment task (type 1) or a card recharge task, each behind
 * progress dialog 1. onOrderCreated, onPayResponse, parseResult and handleOrderStatus each close
 * their dialog, update payInfo and show a result or error dialog. Views are found by fixed numeric
 * ids that PayFormView and the click listener also use.
 */
package com.melvevo.sdk.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

/**
 * 移动支付主界面
 *
 */
public class PayMentActivity extends Activity {
	private LinearLayout rootLayout;
	PayMentInfo payInfo;
	Toast toast;
	String userId;
	DisplayMetrics metrics;
	int buttonWidth;
	/**
	 * Holds the record button followed by each channel button, in display order.
	 */
	Vector payTypeViews=new Vector();
	Handler handler=new PayMentHandler(this);
	
	View.OnClickListener clickListener=new PayTypeClickListener(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState){
    	// The theme is set before super.onCreate, and the no-title feature is requested before
    	// setContentView, as the platform requires for both to take effect.
    	setTheme(android.R.style.Theme_NoTitleBar);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = this.getWindow().getAttributes(); 
        params.flags|=WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(params);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        
		rootLayout=new LinearLayout(this);
        rootLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		rootLayout.setBackgroundColor(Color.WHITE);
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		setContentView(rootLayout);
		
		// One toast is reused for every message; callers replace its text and duration before each
		// show.
		toast=Toast.makeText(this, "", Toast.LENGTH_LONG);
		//首先判断是否有网络连接
		if(!AdUiUtils.isNetworkConnected(this)){
			toast.setText("未检测到可用的网络连接");
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
			// Without a network, message 4444 is posted one second later and onCreate stops here,
			// so no user id or channels are loaded.
			handler.sendEmptyMessageDelayed(4444, 1000);
			return;
		}

		if(getIntent()!=null){
			payInfo=(PayMentInfo)getIntent().getSerializableExtra("pay_ment_info");
    	}

    	SharedPreferences setupinfo = getSharedPreferences("user", Context.MODE_PRIVATE);
    	userId=setupinfo.getString("fun_userid", null);

		// Dialog 0 stays up through the login or channel load and is removed in showPayTypePanel.
		showDialog(0);
		// A missing or empty id hands the preferences to UserLoginTask; otherwise the id goes into
		// payInfo and the channels load at once.
		if(userId==null||userId.length()==0){
			UserLoginTask task = new UserLoginTask(this, setupinfo);
			task.execute();
		}else{
			if(payInfo!=null){
				payInfo.setUserID(userId);
			}
			//读取所有的支付通道
			loadPayTypes();
		}

    }
   
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog d=null;
        switch (id) {
        case 0:
        	d=DialogFactory.createProgressDialog(this, id, "读取支付信息中...", true, null);
        	break;
        case 1:
        	d=DialogFactory.createProgressDialog(this, id, "正在支付中...", true, null);
        	break;
        case 2:
        	d=DialogFactory.createProgressDialog(this, id, "正在支付中，请耐心等待...", false, null);
                break;
        default:
        	d=super.onCreateDialog(id);
        }
        return d;
    }
    
    /**
     * Closes dialog 2. Code 1 counts as success: the requested amount becomes the real amount and
     * the order id is shown. A null response or any other code clears the order id, so getOrderID
     * builds a fresh one on the next attempt, and empties the card fields.
     */
    void onPayResponse(ResponseResult resp){
    	dismissDialog(2);
    	if(resp==null){
  			payInfo.setOrderID(null);
			CommonUtils.showDialogWithIcon(PayMentActivity.this, "错误", "操作异常，请稍候重试", AdUiUtils.getAssetDrawable(this, "error.png"), null);
			clearCardInputs();
  		}else if(resp.code==1){
  			payInfo.setRealMoney(payInfo.getPayMoney());
  			payInfo.setPayResult(resp.code);
  			payInfo.setPayMemo(resp.message);
  			CommonUtils.showPayDialog(this, "提示", "支付成功\n订单号:"+payInfo.getOrderID(),AdUiUtils.getAssetDrawable(this, "infoicon.png"), null,true, payInfo);
  		}else{
  			payInfo.setOrderID(null);
			CommonUtils.showDialogWithIcon(PayMentActivity.this, "错误", resp.getMessage(), AdUiUtils.getAssetDrawable(this, "error.png"), null);
			clearCardInputs();
  		}
    }
    
    /**
     * Takes the text between memo= and ;result= as the message, with braces turned to spaces;
     * "x;memo={done};result=y" gives " done ". A verified signature goes on to OrderStatusTask and
     * leaves dialog 1 for handleOrderStatus to close. Otherwise dialog 1 closes here, with the
     * info icon for status 6001 and the alert icon for any other status.
     */
    void parseResult(String result){
    	String tmp="操作已取消";
    	try {
    		String key="memo=";
    		tmp=result.substring(result.indexOf(key)+key.length(), result.indexOf(";result="));
			tmp=tmp.replace('{', ' ');
			tmp=tmp.replace('}', ' ');
			AlipayResult pr=new AlipayResult(result);
			pr.setMemo(tmp);
			if(pr.verifySign()){
				new OrderStatusTask(this, pr).execute(); 
			}else{
				if(pr.getStatus()==6001){
					payInfo.setOrderID(null);
					dismissDialog(1);
					CommonUtils.showDialogWithIcon(PayMentActivity.this, "提示", tmp, AdUiUtils.getAssetDrawable(this, "infoicon.png"), null);
				}else{
					payInfo.setOrderID(null);
					dismissDialog(1);
					CommonUtils.showDialogWithIcon(this, "提示", tmp, android.R.drawable.ic_dialog_alert , null);
				}
			}
		} catch (Exception e) {
			// If either marker is missing, substring throws and the default cancel message is
			// shown; a null result ends up here the same way.
			e.printStackTrace();
			payInfo.setOrderID(null);
			dismissDialog(1);
			CommonUtils.showDialogWithIcon(PayMentActivity.this, "提示", tmp, AdUiUtils.getAssetDrawable(this, "infoicon.png"), null);
		}
    }
    
    /**
     * Shows success with the order id, or a generic failure; the flag is also passed on to
     * showPayDialog.
     */
    void showResultDialog(boolean result){
    	if(result){
    		CommonUtils.showPayDialog(this, "提示", "支付成功\n订单号:"+payInfo.getOrderID(),AdUiUtils.getAssetDrawable(this, "infoicon.png"), null,result, payInfo);
    	}else{
    		CommonUtils.showPayDialog(this, "错误", "支付不成功，请稍候重试\n请联系客服02800000000", AdUiUtils.getAssetDrawable(this, "error.png"), null,result, payInfo);
    	}
    }
    
    /**
     * Closes dialog 1. On code 1 it opens dialog 2, which onPayResponse closes, and starts the
     * result query; failures clear the order id and card fields as onPayResponse does.
     */
    final void onOrderCreated(ResponseResult resp){
    	dismissDialog(1);
  		if(resp==null){
  			payInfo.setOrderID(null);
			CommonUtils.showDialogWithIcon(PayMentActivity.this, "错误", "操作异常，请稍候重试", AdUiUtils.getAssetDrawable(this, "error.png"), null);
			clearCardInputs();
  		}else if(resp.code==1){
  			showDialog(2);
      		new PayResultQueryTask(PayMentActivity.this).execute();
  		}else{
  			payInfo.setOrderID(null);
			CommonUtils.showDialogWithIcon(PayMentActivity.this, "错误", resp.getMessage(), AdUiUtils.getAssetDrawable(this, "error.png"), null);
			clearCardInputs();
  		}
    }

    /**
     * 读取支付通道
     */
    void loadPayTypes(){
		PayTypeLoadTask task = new PayTypeLoadTask(this);
		task.execute();
    }
    
    
    /**
     * 广播支付结果通知
     * @param code
     */
    void notifyPayResult(int code){
    	// Only the code is set on the result; setPackage limits delivery to this app, and
    	// MelvevoPay registers for this action.
    	PayResult pr=new PayResult();
    	pr.code=code;
    	Intent data=new Intent();
    	data.setAction(MelvevoPay.Pay_Result_Notify);
    	data.putExtra("notify_result", pr);
    	data.setPackage(getPackageName());
    	this.sendBroadcast(data);
    }

    @Override
	public void onDestroy(){
    	// Code 4444 is broadcast on every destroy, including after a successful payment.
    	notifyPayResult(4444);
    	super.onDestroy();
    }
    
    
    /**
     * Builds the left column: a record button with id 20130501, a header, then one button per
     * channel, each followed by a 6dp spacer, and each with the channel code as its view id. The
     * first channel is preselected by disabling its button, and -1000 marks that none has been
     * seen yet: with codes 1 then 3, def becomes 1 and only button 1 is disabled. def and the form
     * panel go to PayFormView.setup, and a view refresh runs 100 ms later.
     */
    void buildPayTypeButtons(LinearLayout lpayType,LinearLayout lpayForm){
    	

		TextView payRecord=new TextView(this);
		payRecord.setId(20130501);
		payRecord.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		payRecord.setMinHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, metrics));
		payRecord.setText("充值记录");
		payRecord.setGravity(Gravity.CENTER);
		payRecord.setTextColor(Color.BLACK);
		StateDrawableHelper.setStateDrawables(payRecord, "button_normal.9.png", "button_press.9.png", "button_disabled.9.png");
		payRecord.setClickable(true);
		payRecord.setOnClickListener(clickListener);
		payTypeViews.add(payRecord);
		
		lpayType.addView(payRecord);
    	

    	TextView tv=new TextView(this);
    	tv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    	tv.setMinHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, metrics));
    	tv.setText("选择充值方式");
    	tv.setGravity(Gravity.CENTER);
    	tv.setTextColor(Color.BLACK);
    	lpayType.addView(tv);
    	
    	// applyDimension converts dp to pixels for the current density: at density 2.0, 40dp gives
    	// 80px.
    	int height=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
    	int def=-1000;
    	for(Object o:payInfo.getTypeList()){
    		PayType pi=(PayType)o;
			TextView tv2=new TextView(this);			
			tv2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			tv2.setMinHeight(height);
	    	tv2.setId(pi.code);
	    	tv2.setText(pi.name);
	    	tv2.setGravity(Gravity.CENTER);
	    	tv2.setTextColor(Color.BLACK);
			StateDrawableHelper.setStateDrawables(tv2, "button_normal.9.png", "button_press.9.png", "button_disabled.9.png");
	    	tv2.setOnClickListener(clickListener);
	    	//第一个支付通道默认选中
	    	if(def==-1000){
	    		def=pi.code;
	    		tv2.setEnabled(false);
	    	}
	    	payTypeViews.add(tv2);
	    	lpayType.addView(tv2);
	    	
	    	int height2=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
	    	TextView spanText=new TextView(this);
	    	spanText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, height2));
	    	spanText.setMinHeight(height2);
	    	lpayType.addView(spanText);
    	}
    	
    	PayFormView pfv=new PayFormView();
    	pfv.setup(def, lpayForm, payInfo, metrics, buttonWidth, toast, clickListener);
    	handler.postDelayed(new ViewRefreshRunnable(this), 100);
    }
    
    /**
     * Closes dialog 1, then maps the verified status. Statuses 1 and 0 report a bad order, 2
     * records the amount and memo and starts PaySuccessTask, and any other status reports failure.
     * Every branch except 2 clears the order id.
     */
    void handleOrderStatus(AlipayResult pr){
		dismissDialog(1);
		int status=pr.getStatus();
		switch (status) {
		case 1:
			//订单被篡改
			payInfo.setOrderID(null);
			CommonUtils.showDialogWithIcon(this, "提示", "您的订单信息已被非法篡改。", android.R.drawable.ic_dialog_alert, null);
			break;
            case 0:
            	//订单信息不正确
    			payInfo.setOrderID(null);
            	CommonUtils.showDialogWithIcon(this, "提示", "您的订单信息不正确。", android.R.drawable.ic_dialog_alert, null);
            	break;
            case 2:
            	//订单有效
            	payInfo.setRealMoney(payInfo.getPayMoney());
    			payInfo.setPayResult(status);
    			payInfo.setPayMemo(pr.getMemo());
            	PaySuccessTask pst=new PaySuccessTask(this, pr);
            	pst.execute();
            	break;
            default:
    			payInfo.setOrderID(null);
            	CommonUtils.showDialogWithIcon(this, "提示", "支付不成功，请返回重试。", android.R.drawable.ic_dialog_alert, null);
            	break;
		}
    }
    
    
    void showPayTypePanel(){
      	try {
    		removeDialog(0);
   		} catch (Exception e) {
   			e.printStackTrace();
   		}

    	// With no payInfo or no channels, a toast shows and message 4444 follows one second later,
    	// as in the no-network case.
    	if(payInfo==null||payInfo.getTypeList()==null||payInfo.getTypeList().size()==0){
			toast.setText("请设置支付通道");
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
			handler.sendEmptyMessageDelayed(4444, 1000);
    	}else{
    		//构建充值按钮

    		metrics=this.getResources().getDisplayMetrics();
    		// The channel column is 150dp wide. A 1px divider follows, then the form panel with id
    		// 20130508, which takes the remaining width.
    		buttonWidth=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, metrics);
    		
    		LinearLayout payType=new LinearLayout(this);
    		payType.setLayoutParams(new LayoutParams(buttonWidth, LayoutParams.FILL_PARENT));
    		payType.setOrientation(LinearLayout.VERTICAL);
    		int padding=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
    		int pl=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
    		payType.setPadding(pl, padding, pl, padding);
    		rootLayout.addView(payType);

    		TextView tv=new TextView(this);
    		tv.setLayoutParams(new LayoutParams(1, LayoutParams.FILL_PARENT));
    		tv.setBackgroundColor(Color.parseColor("#ff2378CD"));
    		rootLayout.addView(tv);
    		
    		LinearLayout payForm=new LinearLayout(this);
    		payForm.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    		payForm.setOrientation(LinearLayout.VERTICAL);
    		payForm.setId(20130508);
    		payForm.setPadding(pl, pl, pl, pl);
    		rootLayout.addView(payForm);

    		buildPayTypeButtons(payType,payForm);
    	}
    }
    
    
    /**
     * Reads the channel from the tag of view 201305005 and the amount from spinner 201306016,
     * whose tag is a Vector of price labels matching its items. The last character of the chosen
     * label is dropped before parsing, so 30 followed by a unit character gives 30.0.
     */
    void submitPayment(){
    	//当前选中的支付方式保存在该视图的tag中
    	int type=AdUiUtils.toInt(findViewById(201305005).getTag().toString());
		Spinner sp=(Spinner)findViewById(201306016);
		int index=sp.getSelectedItemPosition();
		Vector prices=(Vector)sp.getTag();
		//去掉金额文字末尾的单位字符
		double price=AdUiUtils.toDouble(((CharSequence)prices.get(index)).subSequence(0, ((CharSequence)prices.get(index)).length()-1));

		this.payInfo.setPayType(type);
		
		//类型1为签名支付，其余为充值卡支付
		if(type==1){
			if(!new AlipayChecker(this).check()){
				return;
			}
		}
		
		// !(price>0) also rejects NaN. The minimum is 0 unless the item was built with the flag
		// set; with a minimum of 10, a price of 6 gets the below-minimum message.
		if(!(price>0)||(payInfo!=null&&price<payInfo.getLimitMinPayMoney())){
			if(!(price>0)){
				if(type==1){
					toast.setText("支付充值金额不正确");
				}else{
					toast.setText("充值卡面值不正确");
				}
			}else{
				if(type==1){
					toast.setText("支付充值金额未满足最低支付额");
				}else{
					toast.setText("充值卡面值未满足最低支付额");
				}
			}
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		
		if(type!=1){
			EditText cardNo=(EditText)findViewById(201306003);
			EditText cardPwd=(EditText)findViewById(201306004);
			String no=cardNo.getText().toString();
			String pwd=cardPwd.getText().toString();
			if(no.length()<1){
				toast.setText("请输入充值卡卡号");
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			if(pwd.length()<1){
				toast.setText("请输入充值卡密码");
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
				return;
			}

			// A result of 1 rejects the card number and 2 rejects the password; any other value
			// passes.
			int lencp=AdUiUtils.validateLengths(type,no,pwd);
			if(lencp==1){
				toast.setText("您输入的卡号不正确");
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
				return;
			}if(lencp==2){
				toast.setText("您输入的密码和卡号不匹配");
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			
			payInfo.setCardNo(no);
			payInfo.setCardPass(pwd);
		}
		
		// The selected price replaces the item's amount, so this is the amount sent on, not the
		// original one.
		payInfo.setMoney(price);
		
		// Both branches show dialog 1; type 1 goes to PaySignTask, other types go to RechargeTask
		// with the card details set above.
		if(type==1){
			showDialog(1);
	    	new PaySignTask(this).execute();
		}else{
			showDialog(1);
			RechargeTask rt=new RechargeTask(this);
			rt.execute();
		}
    }

    /**
     * Does nothing unless both card fields are in the current layout.
     */
    void clearCardInputs(){
    	if(findViewById(201306003)!=null&&findViewById(201306004)!=null){
			EditText cardNo=(EditText)findViewById(201306003);
			EditText cardPwd=(EditText)findViewById(201306004);
			cardNo.setText("");
			cardPwd.setText("");
    	}
    }

}
