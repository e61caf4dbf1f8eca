/*
 * Carries one payment's data. The merchant sets the amount, minimum and texts through public
 * members, and the SDK fills in the user, channel, card, exchange rate, result and order id
 * through package-private ones. It reaches the payment screen as a serialized intent extra.
 * Several setters keep the old value when given a non-positive number or an empty string,
 * constructors reject negative amounts, and the order id is created on first read.
 */
package com.melvevo.sdk.ad;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

/**
 * 支付物品信息设置类
 *
 */
public class PayMentInfo implements Serializable{
	
	
	/**
	 * Fixed so a serialized copy stays readable when fields are added.
	 */
	private static final long serialVersionUID = 3037914390973445128L;
	
	private String mUserID;
	private String mUnit;
	private double mPoint;
	private double mRealMoney;
	private double mPayMoney;
	private double mLimitMoney;
	private int mCurrency;
	private int mPayResult;
	private String mPayMemo;
	private String mOrderID;
	private int mPayType;
	private String mCardNo;
	private String mCardPass;
	private Vector mTypeList;
	private Vector mPayList;
	private int mErrorCode;
	private String mErrorText;
	private String mExtendInfo;
	private String mPayName;
	private String mPayDesc;
	
	public PayMentInfo(){
	}
	
	/**
	 * 构造方法
	 * @param money 支付物品原本货币金额。不可为负数
	 * @param flag 是否使用原本货币金额作为最低支付额，true或false
	 */
	public PayMentInfo(double money,boolean flag){
		// Zero is accepted and only negatives throw; with flag false the minimum stays 0.
		if(money<0){
			throw new IllegalArgumentException("Parameter error! money must be greater than zero.");
		}
		this.mPayMoney=money;
		if(flag){
			this.mLimitMoney=money;
		}
	}
	
	/**
	 * 构造方法
	 * @param money 支付物品原本货币金额。不可为负数
	 * @param flag 是否使用原本货币金额作为最低支付额，true或false
	 * @param info 附加信息
	 */
	public PayMentInfo(double money,boolean flag,String info){
		if(money<0){
			throw new IllegalArgumentException("Parameter error! money must be greater than zero.");
		}
		this.mPayMoney=money;
		if(flag){
			this.mLimitMoney=money;
		}
		this.mExtendInfo=info==null?"":info;
	}
	
	static SimpleDateFormat df=new SimpleDateFormat("yyyyMMddHHmmss");
	
	/**
	 * 构造方法
	 * @param money 支付物品原本货币金额。不可为负数
	 * @param flag 是否使用原本货币金额作为最低支付额，true或false
	 * @param extInfo 自定义附加说明。为空值以空字串代替。
	 * @param payName 支付主题。如：购买钻石。为空值以空字串代替。
	 * @param payDesc 支付说明。为空值以空字串代替。
	 */
	public PayMentInfo(double money,boolean flag,String extInfo,String payName,String payDesc){
		if(money<0){
			throw new IllegalArgumentException("Parameter error! money must be greater than zero.");
		}
		this.mPayMoney=money;
		if(flag){
			this.mLimitMoney=money;
		}
		this.mExtendInfo=extInfo==null?"":extInfo;
		mPayName=payName==null?"":payName;
		mPayDesc=payDesc==null?"":payDesc;
	}

	String createOrderID(){
		// Appends a random int to a 14-digit timestamp, strips a minus sign and keeps 15
		// characters, so the id is the timestamp plus the first digit of the random number; -42
		// contributes 4.
		return (df.format(new Date())+new Random().nextInt()).replace("-", "").substring(0, 15);
	}
	String getCardNo(){
		return mCardNo==null?"":mCardNo;
	}
	String getCardPass(){
		return mCardPass==null?"":mCardPass;
	}
	
	/**
	 * 获取按兑换比例折算的虚拟币额
	 */
	public int getCurrency(){
		return mCurrency;
	}
	
	/**
	 * 获取支付通道的错误码
	 */
	public int getErrorCode(){
		return mErrorCode;
	}
	
	/**
	 * 获取支付通道的错误描述
	 */
	public String getErrorText(){
		return mErrorText;
	}
	
	/**
	 * 获取支付物品的额外信息
	 */
	public String getExtendInfo(){
		return mExtendInfo==null?"":mExtendInfo;
	}
	
	/**
	 * 获取最低支付额
	 */
	public double getLimitMinPayMoney(){
		return mLimitMoney;
	}
	
	/**
	 * 获取本次支付的订单号，未设置时生成15位订单号
	 */
	public String getOrderID(){
		// An id cleared with setOrderID(null), or set empty, is rebuilt here, so each attempt
		// after a failure gets a new number.
		if(mOrderID==null||mOrderID.length()==0){
			mOrderID=createOrderID();
		}
		return mOrderID;
	}
	
	/**
	 * 获取支付物品描述，商家自定义提供
	 */
	public String getPayDesc(){
		if(mPayDesc!=null&&mPayDesc.length()>0)
			return mPayDesc;
		// Without a custom description, this falls back to the purchase prefix plus the unit from
		// setExchange.
		return "购买" + mUnit;
	}
	
	Vector getPayList(){
		return mPayList;
	}
	
	/**
	 * 获取支付通道返回的支付结果描述
	 */
	public String getPayMemo(){
		return mPayMemo;
	}
	
	/**
	 * 获取支付额
	 */
	public double getPayMoney(){
		return mPayMoney;
	}
	
	/**
	 * 获取支付物品名称，商家自定义提供
	 */
	public String getPayName(){
		if(mPayName!=null&&mPayName.length()>0)
			return mPayName;
		return "购买" + mUnit;
	}
	
	/**
	 * 获取支付结果码
	 */
	public int getPayResult(){
		return mPayResult;
	}
	int getPayType(){
		return this.mPayType;
	}
	double getPoint(){
		return mPoint;
	}
	/**
	 * 获取实际支付额
	 */
	double getRealMoney(){
		return mRealMoney;
	}
	Vector getTypeList(){
		return this.mTypeList;
	}
	String getUnit(){
		return mUnit;
	}
	
	String getUserID(){
		return mUserID;
	}
	
	void initCurrency(){
		// The cast truncates: a rate of 10 with 6.0 paid gives 60, while 0.5 with 3.0 gives 1.
		mCurrency=(int)(mPoint*mRealMoney);
	}
	void setCardNo(String cardNo){
		// Null or empty input keeps the previous card number.
		mCardNo=cardNo==null||cardNo.length()<=0?mCardNo:cardNo;
	}
	void setCardPass(String cardPass){
		mCardPass=cardPass==null||cardPass.length()<=0?mCardPass:cardPass;
	}
	void setCurrency(int currency){
		this.mCurrency=currency;
	}
	void setErrorCode(int code){
		this.mErrorCode=code;
	}
	
	void setErrorText(String text){
		this.mErrorText=text;
	}
	
	void setExchange(double point,String unit){
		// A non-positive rate or an empty unit leaves the old value in place.
		mPoint=point>0?point:mPoint;
		mUnit=unit==null||unit.length()<=0?mUnit:unit;
	}
	
	/**
	 * 设置支付物品的额外信息
	 * @param extendInfo
	 */
	public void setExtendInfo(String extendInfo){
		this.mExtendInfo=extendInfo==null?"":extendInfo;
	}
	
	/**
	 * 设置最低支付额
	 * @param limitMinPayMoney
	 */
	public void setLimitMinPayMoney(int limitMinPayMoney){
		// Takes an int, so only the constructor flag can set a fractional minimum.
		this.mLimitMoney=limitMinPayMoney;
	}
	void setMoney(double money){
		// Zero is allowed; the activity checks that the price is positive before calling this.
		if(money<0){
			throw new IllegalArgumentException("Parameter error! money must be greater than zero.");
		}
		this.mPayMoney=money;
	}
	void setOrderID(String orderID){
		this.mOrderID=orderID;
	}
	
	/**
	 * 设置支付物品描述
	 * @param buyDesc
	 */
	public void setPayDesc(String buyDesc){
		this.mPayDesc=buyDesc==null?"":buyDesc;
	}
	
	void setPayList(Vector list){
		this.mPayList=list;
	}
	void setPayMemo(String memo){
		this.mPayMemo=memo;
	}
	
	/**
	 * 设置支付物品名称
	 * @param buyName
	 */
	public void setPayName(String buyName){
		this.mPayName=buyName==null?"":buyName;
	}
	void setPayResult(int result){
		this.mPayResult=result;
	}
	
	void setPayType(int type){
		// Non-positive types are ignored, so the previous channel stays.
		this.mPayType=type>0?type:this.mPayType;
	}
	void setRealMoney(double money){
		// Zero or negative amounts are ignored, so a zero requested amount leaves the real amount
		// unchanged.
		this.mRealMoney=money>0?money:this.mRealMoney;
	}
	
	void setTypeList(Vector list){
		this.mTypeList=list;
	}
	
	void setUserID(String id){
		this.mUserID=id;
	}
	
}
