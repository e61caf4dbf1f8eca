/*
 * Declares the native hook that Java code calls to ask the native side to refresh user data.
 */
package com.zalralin.ZHFFightLandlord;

public class JniBridge {

	public native void setRefreshUserDataFlag();

}
