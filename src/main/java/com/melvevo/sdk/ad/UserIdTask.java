/*
 * Background task that asks ApiClient for the user id and, when the id is positive, posts a
 * UserIdSaver to MelvevoPay's handler, so the preference write runs on that handler's thread. A
 * zero or negative id saves nothing.
 */
package com.melvevo.sdk.ad;

import android.content.SharedPreferences;
import android.os.AsyncTask;

class UserIdTask extends AsyncTask<Void, Integer, Void> {

	UserIdTask(SharedPreferences sharedPreferences) {
		this.preferences = sharedPreferences;
	}

	protected Void doInBackground(Void... params) {

		ApiClient apiClient = ApiClient
				.getInstance(MelvevoPay.mInstance.mContext);
		
		// Depends on MelvevoPay.mInstance being set before this task runs.
		int userid = apiClient.queryStatus(MelvevoPay.mInstance.mContext, 0);

		if (userid > 0)
			MelvevoPay.mInstance.mHandler.post(new UserIdSaver(this,
					this.preferences, userid));

		return null;
	}

	private final SharedPreferences preferences;
}
