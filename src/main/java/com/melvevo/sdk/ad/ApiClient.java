/*
 * Blocking client for the payment server, called from background tasks. Each request is built as
 * name/value pairs starting with an action and posted through HttpClient, which can fall back to a
 * backup address. The URL-decoded reply is then split into fields and records. User IDs are stored
 * encoded, and plainId turns them back into digits before sending. One instance per process shares
 * a single HttpClient built on the application context.
 */
package com.melvevo.sdk.ad;

import android.content.Context;

import com.melvevo.union.util.Obama64;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 支付服务器接口。答复为URL编码的文本，字段以&lt;split&gt;、记录以&lt;item&gt;分隔
 */
class ApiClient {
	static final String URL="http://api.example/api/a.aspx";
	static final String BACKUP_URL="http://api-backup.example/api/a.aspx";
	static final String SPLIT="<split>";
	static final String ITEM="<item>";
	private static ApiClient instance;
	private final HttpClient http;

	private ApiClient(Context context){
		http=new HttpClient(context.getApplicationContext());
	}

	static synchronized ApiClient getInstance(Context context){
		if(instance==null){
			instance=new ApiClient(context);
		}
		return instance;
	}

	/**
	 * 发送一个请求，params为名、值交替；无答复时返回null
	 */
	private String call(String... params){
		// Pairs are taken two at a time and an odd trailing name is dropped. For example,
		// ("action","status","uid") sends only action=status.
		List list=new ArrayList();
		for(int i=0;i+1<params.length;i+=2){
			list.add(new String[]{params[i], params[i+1]});
		}
		try {
			String s=http.post(URL, BACKUP_URL, list);
			// Decoding also turns "+" into a space. Any failure gives null, which callers treat as
			// no reply.
			return s==null?null:URLDecoder.decode(s, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 存储的用户ID是编码过的，发送前还原为数字
	 */
	static String plainId(String userId){
		if(userId==null||userId.length()==0) return "0";
		// Digit-only IDs pass unchanged, for example "123"; anything else goes through
		// Obama64.decodeAsciiString.
		return userId.matches("\\d+")?userId:Obama64.decodeAsciiString(userId);
	}

	private static String money(double m){
		// Whole amounts are sent without a fraction: 10.0 gives "10" and 10.5 gives "10.5".
		return m==(long)m?String.valueOf((long)m):String.valueOf(m);
	}

	private static ResponseResult response(String s){
		if(s==null) return null;
		// The -1 limit keeps trailing empty fields, so "1<split>" gives code "1" and an empty
		// message instead of a missing one.
		String[] a=s.split(SPLIT, -1);
		ResponseResult r=new ResponseResult();
		r.setCode(a[0]);
		r.message=a.length>1?a[1]:"";
		return r;
	}

	/**
	 * 用户状态：userId为0时由服务器分配新的用户ID；返回用户ID，失败时为-1
	 */
	int queryStatus(Context context,int userId){
		String s=call("action", "status", "uid", ""+userId);
		// A non-numeric reply parses to 0, and like any value below 1 it maps to -1.
		int id=s==null?-1:AdUiUtils.toInt(s);
		return id>0?id:-1;
	}

	/**
	 * 支付通道（PayType），无答复时为null
	 */
	Vector getPayTypes(Context context){
		String s=call("action", "types");
		// null means no reply, while an empty vector means a reply with no usable entries. Entries
		// with fewer than two fields are skipped.
		if(s==null) return null;
		Vector v=new Vector();
		for(String item:s.split(ITEM)){
			String[] a=item.split(SPLIT);
			if(a.length>=2){
				PayType pi=new PayType();
				pi.setCode(a[0]);
				pi.name=a[1];
				v.add(pi);
			}
		}
		return v;
	}

	/**
	 * 兑换比例：{每元兑换数, 单位}，无答复时为null
	 */
	String[] getExchange(Context context){
		String s=call("action", "rate");
		String[] a=s==null?null:s.split(SPLIT);
		// Any field count other than two is treated like no reply.
		return a!=null&&a.length==2?a:null;
	}

	/**
	 * 用户的支付记录（PayItem）
	 */
	Vector getPayRecords(Context context,String userId){
		String s=call("action", "records", "uid", plainId(userId));
		Vector v=new Vector();
		// Never returns null: no reply gives an empty list.
		if(s==null) return v;
		for(String item:s.split(ITEM)){
			// The -1 limit keeps empty trailing fields, so a record with an empty time still has
			// six fields and is kept.
			String[] a=item.split(SPLIT, -1);
			if(a.length>=6){
				PayItem pi=new PayItem();
				pi.status=AdUiUtils.toInt(a[0]);
				pi.statusText=a[1];
				pi.orderNo=a[2];
				pi.amount=a[3];
				pi.payType=a[4];
				pi.time=a[5];
				v.add(pi);
			}
		}
		return v;
	}

	/**
	 * 提交充值卡订单，code 1为已受理
	 */
	ResponseResult recharge(Context context,String userId,PayMentInfo info){
		return response(call("action", "card", "uid", plainId(userId), "order", info.getOrderID(),
				"type", ""+info.getPayType(), "money", money(info.getPayMoney()),
				"cardno", info.getCardNo(), "cardpwd", info.getCardPass(), "ext", info.getExtendInfo()));
	}

	/**
	 * 查询订单支付结果，code 1为支付成功
	 */
	ResponseResult queryOrder(Context context,String userId,String orderId){
		return response(call("action", "query", "uid", plainId(userId), "order", orderId));
	}

	/**
	 * 上报使用时长（秒）
	 */
	void reportTime(Context context,long seconds){
		// Reads the encoded ID stored under fun_userid in the "user" preferences; when it is
		// absent, plainId sends 0. The reply is ignored.
		String uid=context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("fun_userid", null);
		call("action", "time", "uid", plainId(uid), "seconds", ""+seconds);
	}

	/**
	 * 支付宝订单内容和签名私钥："内容<split>私钥"，失败时为null
	 */
	String requestPayLink(Context context,String userId,PayMentInfo info){
		String s=call("action", "paylink", "uid", plainId(userId), "order", info.getOrderID(),
				"money", money(info.getPayMoney()), "subject", info.getPayName(), "body", info.getPayDesc());
		// The whole reply is returned only when it splits into exactly two parts, and the caller
		// splits it again.
		return s!=null&&s.split(SPLIT).length==2?s:null;
	}

	/**
	 * 校验支付宝返回的订单：2有效，1被篡改，0订单不存在，-1无答复
	 */
	int checkOrder(Context context,String userId,String signedContent,String sign){
		String s=call("action", "check", "uid", plainId(userId), "content", signedContent, "sign", sign);
		// A reply that is not a number parses to 0, which reads the same as order not found.
		return s==null?-1:AdUiUtils.toInt(s);
	}

	/**
	 * 通知服务器支付宝订单已支付
	 */
	boolean paySuccess(Context context,String userId,PayMentInfo info){
		String s=call("action", "paid", "uid", plainId(userId), "order", info.getOrderID(), "money", money(info.getPayMoney()));
		// Only a reply of 1 counts as recorded.
		return s!=null&&AdUiUtils.toInt(s)==1;
	}
}
