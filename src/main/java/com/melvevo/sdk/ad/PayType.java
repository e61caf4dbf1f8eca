/*
 * One payment channel; setCode parses leniently, so a non-numeric code becomes 0.
 */
package com.melvevo.sdk.ad;

class PayType {
	
	public String name;
	public String time;
	public int code;
	
	public void setCode(String s){
		this.code=AdUiUtils.toInt(s);
	}
}
