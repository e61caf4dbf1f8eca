/*
 * Static helpers for the SDK's Android side: building and showing progress, error, icon and
 * payment dialogs, reading the device id, reading a text stream into one string, running chmod,
 * and parsing delimited key=value text into a JSONObject. The dialog helpers show at once and hand
 * button clicks to this package's listener classes, which forward them to a ResultCallback or, for
 * payment, broadcast a PayResult.
 */
package com.melvevo.sdk.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

class CommonUtils {

    public static ProgressDialog showProgressDialog(Context context,
            CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable)
    {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        // The cast requires context to be an Activity; any other Context type throws
        // ClassCastException here, before the dialog is shown.
        dialog.setOnCancelListener(new ActivityCancelListener((Activity) context));
        dialog.show();
        return dialog;
    }

    public static String getDeviceId(Context context){
        TelephonyManager tm = ((TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE));
        // Returns "" when no telephony service is available, otherwise whatever getDeviceId
        // reports.
        if(tm!=null){
           return tm.getDeviceId();
        }
        return "";
    }

    public static String readStream(InputStream content) {
        BufferedReader reader = new BufferedReader (new InputStreamReader (content));
        StringBuilder contentString = new StringBuilder();
        String line;
        try {
            // readLine drops line terminators, so lines are joined with no separator: "a\nb"
            // becomes "ab".
            while ((line = reader.readLine ()) != null) {
                contentString.append (line);
            }
        } catch (IOException e) {
            // On a read error null is returned, not the part read so far; the stream is always closed.
            e.printStackTrace ();
            return null;
        }finally {
            try {
                content.close ();
            } catch (IOException e) {
                e.printStackTrace ();
            }
        }
        return contentString.toString ();
    }

    public static void showErrorDialog(Activity activity, String title, String msg, int dialogId,ResultCallback callback) {
        AlertDialog.Builder b = new AlertDialog.Builder (activity);
        b.setIcon (AdUiUtils.getAssetDrawable (activity, "error.png"));
        b.setTitle (title);
        b.setMessage (msg);
        b.setPositiveButton ("确定", new ErrorDialogListener(callback));
        b.show ();
    }

    public static void showDialogWithIcon(Activity act, String title, String msg, Drawable drawable, ResultCallback callback) {
        AlertDialog.Builder b = new AlertDialog.Builder (act);
        b.setIcon (drawable);
        b.setTitle (title);
        b.setMessage (msg);
        b.setPositiveButton ("确定", new ConfirmDialogListener(callback));
        b.show ();
    }

    public static void showDialogWithIcon(Activity act, String title, String msg, int iconId, ResultCallback callback) {
        // Resolves the resource id to a Drawable and delegates to the Drawable overload.
        showDialogWithIcon (act, title, msg, act.getResources ().getDrawable (iconId), callback);
    }

    public static void showPayDialog (Activity activity, String title, String payMsg, Drawable icon, ResultCallback cb, boolean success, PayMentInfo payInfo){
        AlertDialog.Builder b = new AlertDialog.Builder (activity);
        b.setIcon (icon);
        b.setTitle (title);
        b.setMessage (payMsg);
        // The positive button goes to PayResultListener, which broadcasts the outcome and finishes
        // the activity.
        b.setPositiveButton ("确定", new PayResultListener(success, payInfo, activity));
        b.show ();
    }

    public static void noop(String path, String mode){

    }

    public static void chmod(String permission, String path) {
        try {
            // An argument list keeps a path with spaces one argument; chmod is done before this returns.
            Process p = Runtime.getRuntime().exec(new String[] {"chmod", permission, path});
            p.waitFor();
            p.destroy();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject parseParams(String params, String delim){
        JSONObject hs = new JSONObject();
        try {
            // split takes a regular expression, so a delimiter such as "|" or "." has to be
            // escaped by the caller.
            String[] p = params.split(delim);

            for(int i = 0; i < p.length; i ++){
                String[] sub = p[i].split("=");
                // The key is the text before a piece's first '=' and the value is everything after
                // it, so "a=1&b=x=y" split on "&" gives a to 1 and b to x=y. A non-empty piece
                // with no '=' throws, and the catch ends the loop with earlier keys kept. Null
                // params gives an empty object.
                hs.put(sub[0], (p[i].length() > 0) ? p[i].substring(sub[0].length() + 1) : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hs;
    }


}
