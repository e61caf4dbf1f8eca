/*
 * Runnable that writes a user id to SharedPreferences; UserIdTask posts it to a handler once a
 * positive id comes back.
 */
package com.melvevo.sdk.ad;

import android.content.SharedPreferences;

import com.melvevo.union.util.Obama64;

/**
 * Saves the user id, encoded by Obama64, under the "fun_userid" preference key.
 */
class UserIdSaver implements Runnable {

	UserIdSaver(UserIdTask task, SharedPreferences sharedPreferences, int userId) {
		this.task = task;
		this.preferences = sharedPreferences;
		this.userid = userId;
	}

	@Override
	public void run() {
		SharedPreferences.Editor editor = this.preferences.edit();
		// The int is turned into its decimal text, e.g. 42 into "42", before it is encoded.
		editor.putString("fun_userid", Obama64.encodeAsciiString(""+this.userid));
		// commit writes synchronously on whatever thread runs this Runnable.
		editor.commit();
	}

	final UserIdTask task;
	private final SharedPreferences preferences;
	private final int userid;
}
