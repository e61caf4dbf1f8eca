/*
 * Gives integer parsing that returns -1 instead of throwing, and the current Unix time in whole
 * seconds.
 */
package com.melvevo.union.util;

public class MyUtil {

	/**
	 * 文本转数字，不是数字时返回-1
	 */
	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			// Null input also ends here, because s.trim() throws before parsing starts.
			return -1;
		}
	}

	/**
	 * 当前时间（秒）
	 */
	public static int getTime() {
		return (int) (System.currentTimeMillis() / 1000);
	}
}
