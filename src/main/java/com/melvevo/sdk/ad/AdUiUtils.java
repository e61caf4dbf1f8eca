/*
 * Static helpers for the payment screens: a network check, loading images from assets, lenient
 * number parsing, prepaid card length checks and building the amount selector. The loading and
 * parsing helpers return a default (null or 0) instead of throwing.
 */
package com.melvevo.sdk.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextWatcher;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.InputStream;
import java.util.Vector;

/**
 * 支付界面的工具方法
 */
class AdUiUtils {

	static boolean isNetworkConnected(Context context){
		ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network.
		NetworkInfo ni=cm==null?null:cm.getActiveNetworkInfo();
		return ni!=null&&ni.isConnected();
	}

	/**
	 * 读取assets中的图片，读取失败时返回null
	 */
	static Drawable getAssetDrawable(Context context,String name){
		try {
			InputStream in=context.getAssets().open(name);
			try {
				// The stream is closed in finally even when decoding throws. A missing asset lands
				// in the catch and gives null.
				return Drawable.createFromStream(in, name);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 文本转整数，不是数字时返回0
	 */
	static int toInt(Object o){
		// The cast truncates toward zero: "12.9" gives 12 and "-3.7" gives -3; non-numbers give 0.
		return (int)toDouble(o);
	}

	/**
	 * 文本转小数，不是数字时返回0
	 */
	static double toDouble(Object o){
		try {
			// String.valueOf turns null into "null", which fails to parse and yields 0. The trim
			// lets " 5 " parse as 5.0.
			return Double.parseDouble(String.valueOf(o).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 校验充值卡卡号和密码长度：0正确，1卡号不正确，2密码与卡号不匹配
	 */
	static int validateLengths(int type,String cardNo,String password){
		int no,pwd;
		switch (type) {
		case 2://移动
			no=17;pwd=18;break;
		case 3://联通
			no=15;pwd=19;break;
		case 4://电信
			no=19;pwd=18;break;
		default:
			// Other types are not checked and always pass with 0.
			return 0;
		}
		// The card number is checked before the password, so a wrong card with a wrong password
		// reports 1. For example, type 3 with a 15-character card and an 18-character password
		// gives 2.
		if(cardNo==null||cardNo.length()!=no){
			return 1;
		}
		return password==null||password.length()!=pwd?2:0;
	}

	/**
	 * 金额下拉框（201306016），选项和tag为带"元"的金额；flag为true时另加金额输入框（201305008）
	 */
	static void addAmountSelector(LinearLayout container,boolean flag,String[] amounts,OnItemSelectedListener listener,TextWatcher watcher){
		Context context=container.getContext();
		Vector<CharSequence> items=new Vector<CharSequence>();
		for(String a:amounts){
			items.add(a+"元");
		}
		Spinner sp=new Spinner(context);
		sp.setId(201306016);
		sp.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ArrayAdapter<CharSequence> adapter=new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(adapter);
		// The label list is kept as the spinner's tag, so the listener can map a selected position
		// back to its label. For example, "50" is shown and stored as "50元".
		sp.setTag(items);
		sp.setOnItemSelectedListener(listener);
		container.addView(sp);
		// Without the flag no text field is added and the watcher is never attached.
		if(flag){
			EditText amount=new EditText(context);
			amount.setId(201305008);
			amount.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			amount.addTextChangedListener(watcher);
			container.addView(amount);
		}
	}
}
