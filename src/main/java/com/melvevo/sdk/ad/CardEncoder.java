package com.melvevo.sdk.ad;

import com.melvevo.union.util.Obama64;

/**
 * 用户ID的存储编码，与PrefUtil所用的Obama64相同
 */
class CardEncoder {
	static String encode(String s){
		return Obama64.encodeAsciiString(s);
	}
}
