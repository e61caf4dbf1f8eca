/*
 * Base64-encodes a string's bytes without line breaks and decodes them back. Input that is not
 * valid Base64 decodes to an empty string instead of throwing.
 */
package com.melvevo.union.util;

import android.util.Base64;

/**
 * 用户ID的存储编码（ASCII文本的Base64），PrefUtil和支付SDK都用它
 */
public class Obama64 {

	public static String encodeAsciiString(String s) {
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}

	public static String decodeAsciiString(String s) {
		try {
			return new String(Base64.decode(s, Base64.NO_WRAP));
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
