/*
 * Gathers device identifiers and descriptions from TelephonyManager, WifiManager, display metrics,
 * Build fields and the ANDROID_ID setting. getSerial takes the first non-empty value from IMEI,
 * ICCID, IMSI, phone number and Wi-Fi MAC, then falls back to ANDROID_ID. The telephony getters
 * return null when access is denied. Static helpers read Build directly, and every constructor
 * call replaces the instance that getInstance hands out.
 */
package com.melvevo.union.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class Mobile {
    TelephonyManager telephonyManager;
    DisplayMetrics displayMetrics;
    private static Mobile mInstance = null;
    private Context mContext;

    public Mobile(Context context) {
        mContext = context;
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        displayMetrics = this.mContext.getResources().getDisplayMetrics();
        // Each new Mobile replaces the cached instance, including the ones HttpFun creates, so
        // getInstance returns whichever was built last.
        mInstance = this;
    }

    public static Mobile getInstance(Context context) {
        if (mInstance == null)
            mInstance = new Mobile(context);
        return mInstance;
    }

    /**
     * Returns null on SecurityException, which getSerial treats like an empty value before moving
     * to the next source.
     */
    public String IMEI() {
        try {
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }

    }

    /**
     * Keeps the empty default on any exception; a null returned by getLine1Number passes through,
     * and getSerial checks for it.
     */
    public String TEL() {
        String s = "";
        try {
            s = telephonyManager.getLine1Number();
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Each source is queried twice, once to test it and once to assign it, so a value that changes
     * between the calls is what gets returned.
     */
    public String getSerial() {
        String Serial = "";
        if (IMEI() != null && IMEI().length() > 0)
            Serial = IMEI();
        else if (ICCID() != null && ICCID().length() > 0)
            Serial = ICCID();
        else if (IMSI() != null && IMSI().length() > 0)
            Serial = IMSI();
        else if (TEL() != null && TEL().length() > 0)
            Serial = TEL();
        // Android 6 and later give every app the same placeholder MAC; the device's ANDROID_ID then.
        else if (!"020000000000".equals(getLocalMacAddress()))
            Serial = getLocalMacAddress();
        else
            Serial = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Serial;
    }

    public String ICCID() {
        try {
            return telephonyManager.getSimSerialNumber();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String IMSI() {
        try {
            return telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }

    }

    /**
     * Width comes before height, so a 1080 by 1920 screen gives "1080X1920".
     */
    public String Display() {
        return displayMetrics.widthPixels + "X" + displayMetrics.heightPixels;

    }

    public static String Platform() {
        return "android" + android.os.Build.VERSION.RELEASE;
    }

    public static int getSDKINT() {
        return Build.VERSION.SDK_INT;
    }

    public static String Factory() {
        return android.os.Build.MANUFACTURER != null ? android.os.Build.MANUFACTURER
                : "";
    }

    public static String MobileModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Joins manufacturer and model with a space, so maker "M" and model "X1" give "M X1"; with no
     * manufacturer the result is the model alone.
     */
    public static String FactoryModel() {
        StringBuilder sb = new StringBuilder();
        if (android.os.Build.MANUFACTURER != null) {
            sb.append(android.os.Build.MANUFACTURER);
            sb.append(" ");
        }
        sb.append(android.os.Build.MODEL);
        return sb.toString();
    }

    public static String getSMSNumber() {
        return "0";
    }

    /**
     * Colons are removed so the address has the twelve-character form that getSerial compares
     * against.
     */
    public String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress().replace(":", "");
    }
}
