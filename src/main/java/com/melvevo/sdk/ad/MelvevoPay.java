/*
 * Lazily creates one shared payment entry point. On the first getInstance it keeps the caller's
 * context, initializes the SDK, registers a receiver for the result broadcast, starts the payment
 * service and, when no user id is stored, fetches one. Later calls return the same instance and
 * ignore their context. pay() stores the item and callback in fields and opens the payment screen,
 * so a second pay() replaces the first. doResult copies a result into the stored item; for code
 * 200 or 4444 it runs finalize, which starts the service again and unregisters the receiver, and
 * then calls the callback.
 */
package com.melvevo.sdk.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;

/**
 * 计费入口（单例）
 */
public class MelvevoPay {
	static public MelvevoPay getInstance(Context context){
        if(mInstance==null){
        	mInstance=new MelvevoPay();
        	mInstance.mContext=context;
        	mInstance.init();
        	//启动支付服务
        	mInstance.mContext.startService(new Intent(mInstance.mContext, MelveVoService.class));
        	//尚无用户id时获取用户id
    		SharedPreferences setupinfo = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    		// Only a missing key starts the fetch; PayMentActivity reads the same preferences file
    		// and key.
    		if(setupinfo!=null&&setupinfo.getString("fun_userid", null)==null){
    			UserIdTask task = new UserIdTask(setupinfo); 
    			task.execute();
    		}
        }
		return mInstance;
	}
	static public MelvevoPay mInstance;
	Context mContext;
	private boolean mRegister=false;
	//计费结果改变广播名
    final static String	Pay_Result_Notify="com.melvevo.sdk.pay.notify";
    
    /**
     * 析构
     */
    @Override
    public void finalize(){
    	try {
    		mContext.startService(new Intent(mContext, MelveVoService.class));
    		if(mRegister&&payReceiver!=null){
    			mContext.unregisterReceiver(payReceiver);
    		}
    		
			mRegister=false;
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * mRegister stops the receiver being registered twice; finalize clears it, so the next pay()
     * registers again.
     */
    void init(){
    	MelvevoInit.initialize(mContext);
    	if(!mRegister){
    		//注册广播接收器
    		mContext.registerReceiver(payReceiver, new IntentFilter(Pay_Result_Notify));
    	}
    	mRegister=true;
    }
    
    /**
     * 付费购买物品
     * @param payInfo 参与计费的物品相关内容
     * @param callback 计费成功或失败回调接口
     */
    public void pay(PayMentInfo payInfo,MelvevoPayCallBack callback){
    	mPayMentInfo=payInfo;
    	mCallBack=callback;
    	if(!mRegister){
    		init();
    	}
    	Intent intent=new Intent(mContext, PayMentActivity.class);
    	intent.putExtra("pay_ment_info", mPayMentInfo);
    	mContext.startActivity(intent);
    
    }
    
    void doResult(PayResult result){
    	if(result!=null){
    		mPayMentInfo.setPayMemo(result.memo);
        	mPayMentInfo.setPayResult(result.code);
        	mPayMentInfo.setOrderID(result.orderId);
        	mPayMentInfo.setCurrency(result.currency);
        	//根据计费通知码进行事件结果回调
        	switch (result.code) {
    		case 200:
    			
    			//计费成功，关闭计费通道
    			finalize();
    			mPayMentInfo.setMoney(result.money);
				mCallBack.onSuccess(mPayMentInfo);
    			break;	 
    		case 4444:
    			
    			//计费失败，关闭计费通道
    			finalize();
    			mCallBack.onError(mPayMentInfo);
    			break;
    		// Any other code updates the item but calls neither callback.
    		default:
    			
    			break;
    		}
    	}
    }

	private BroadcastReceiver payReceiver=new PayResultReceiver(this);
	Handler mHandler=new PayResultHandler(this);
    private MelvevoPayCallBack mCallBack;
    private PayMentInfo mPayMentInfo;
    
}
