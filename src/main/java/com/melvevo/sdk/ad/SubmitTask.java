/*
 * Sends the payments list through HttpClient.post on a background thread, passing both
 * ApiClient.URL and ApiClient.BACKUP_URL. A reply equal to success, ignoring case, sets the submit
 * flag in the given preferences. In every case the outcome is posted to the handler as a
 * CallbackRunner for the listener.
 */
package com.melvevo.sdk.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.List;

class SubmitTask extends AsyncTask<Void, Void, Void> {

	private final Context context;
	private final List payments;
	private final  SharedPreferences prefs;
	private final Handler handler;
	private final BoolCallback listener;

	SubmitTask(Context context, List payments, SharedPreferences prefs,Handler handler, BoolCallback listener) {
		this.context = context;
		this.payments = payments;
		this.prefs=prefs;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		boolean isSuccess = false;
				
		HttpClient httpCli= new HttpClient(context);
		String s = null;
		
		try {
			s=httpCli.post(ApiClient.URL, ApiClient.BACKUP_URL, payments);
		} catch (Exception e){
			e.printStackTrace();
		}
		if (s!=null&&s.equalsIgnoreCase("success")) {
			isSuccess = true;
			SharedPreferences.Editor e=prefs.edit();
			e.putBoolean("com.melvevo.submit", true);
			// commit writes the flag synchronously on this background thread.
			e.commit();
		}
		
		// Posting through the handler runs the callback on the handler's thread, not on this
		// worker thread.
		handler.post(new CallbackRunner(this, listener, isSuccess));
		return null;
	}
}
