/*
 * Parses the text returned by the payment plugin and decides whether it describes a successful,
 * signed payment. The raw text holds ";"-separated fields. Its result field, with the first and
 * last character stripped, holds "&"-separated fields such as success, sign_type and sign.
 * verifySign fills signedContent, signType, sign and status. OrderStatusTask later overwrites
 * status through setStatus.
 */
package com.melvevo.sdk.ad;

import org.json.JSONObject;

class AlipayResult {
	private String signType;
	private String signedContent;
	private String sign;
	/**
	 * The value is 2 while the result is still acceptable, 6001 when the plugin reports
	 * resultStatus 6001, and 0 after a parse failure. It is later replaced by the server's check
	 * code.
	 */
	private int status;
	private String memo;
	
	String rawResult;

	public AlipayResult(String rawResult) {
		this.rawResult = rawResult;
	}
	
	public String getMemo() {
		return memo != null ? memo : "";
	}
	
	public void setStatus(int val){
		this.status=val;
	}
	public void setMemo(String val){
		this.memo=val;
	}
	
	boolean isSuccess() {
		// s stays null if parsing throws, which makes the result false.
		String s=null;
		try {
			JSONObject jo = CommonUtils.parseParams(this.rawResult, ";");
			String result= jo.getString("result");
			// substring drops the first and last character of the result value. A value shorter
			// than two characters throws, and the catch handles it.
			JSONObject fields = CommonUtils.parseParams(result.substring(1,result.length()-1), "&");
			
			if (fields.has("success")){
				s = fields.getString("success");
			} else {
				s = "";
			}
			
			if (s != null){
				s = s.replace("\"", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only "true" in any letter case counts. A missing success field becomes "" and fails.
		return s != null && s.equalsIgnoreCase("true");
	}
	 
	public boolean verifySign() {
		this.status = 2;
		try {
			JSONObject jo=CommonUtils.parseParams(this.rawResult, ";");
			String result= jo.getString("result");
			int i;
			String s=result.substring(1,result.length()-1);
			
			String resultStatus=null;
			if(jo.has("resultStatus")) resultStatus=jo.getString("resultStatus");
			// A resultStatus containing 6001 stops here, before any signature field is read.
			if(resultStatus!=null&&resultStatus.indexOf("6001")!=-1){
				this.status=6001;
				return false;
			}
			
			i=s.indexOf("&sign_type=");
			if(i!=-1){
				// Everything before "&sign_type=" is the signed part. For example,
				// a=1&success="true"&sign_type="RSA"&sign="x" gives a=1&success="true". Without
				// that marker, signedContent stays null and the final check fails.
				this.signedContent=s.substring(0, i);
			}
			
			JSONObject fields =CommonUtils.parseParams(s, "&");
			
			if(fields.has("sign_type")) this.signType=fields.getString("sign_type");
			if(this.signType!=null) this.signType=this.signType.replace("\"", "");
			
			if(fields.has("sign")) this.sign=fields.getString("sign");
			if(this.sign!=null) this.sign=sign.replace("\"", "");
			
		} catch (Exception e) {
			status=0;//失败
			e.printStackTrace();
		}
		
		//关键判断 
		if(!isSuccess()||this.signedContent==null||this.signedContent.length()<=0||this.signType==null||!this.signType.equals("RSA")||sign==null||sign.length()<=0||this.status!=2){
			return false;
		}else{
			return true;//不校验签名本身
		}
   
	}
	
	public String getSignedContent() {
		return signedContent;
	}
	
	public String getSign() {
		return sign;
	}

	public int getStatus() {
		return status;
	}
}
