/*
 * Shared Robolectric fixture for pay-screen tests. Each test gets a cleared MelvevoPay singleton,
 * a cleared PrefUtil cache and a new StubServer, which is stopped afterwards. start drives
 * MelvevoPay.pay from a plain activity and builds the PayMentActivity it launched. open also waits
 * for the screen's content, and the callback records results into successes and errors. await
 * alternates main-looper work with short sleeps, so work done on other threads can post back.
 */
package com.melvevo.sdk.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.melvevo.union.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

/** The pay screen opened from MelvevoPay.pay against the stand-in server, as the game does */
@RunWith(RobolectricTestRunner.class)
public abstract class PayScreenBase {
	/**
	 * NO has 17 digits and PWD 18, lengths CardPayTest shows are accepted for operator 2.
	 */
	static final String NO = "12345678901234567", PWD = "123456789012345678";
	StubServer s;
	Application app;
	/**
	 * Filled by callback() in the order the screen reports, one entry per callback.
	 */
	final List<PayMentInfo> successes = new ArrayList<PayMentInfo>(), errors = new ArrayList<PayMentInfo>();

	@Before
	public void setUp() throws Exception {
		MelvevoPay.mInstance = null;
		PrefUtil.sPref = null;
		s = StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		s.stop();
	}

	/** MelvevoPay.pay from a game activity, pick 移动充值卡, type the card, press 充值 */
	ActivityController<PayMentActivity> payByCard(PayMentInfo info, String no, String pwd) throws Exception {
		ActivityController<PayMentActivity> c = open(info);
		// Button 2 picks the card type; fields 201306003 and 201306004 take number and password,
		// and 201306002 submits.
		c.get().findViewById(2).performClick();
		((EditText) c.get().findViewById(201306003)).setText(no);
		((EditText) c.get().findViewById(201306004)).setText(pwd);
		c.get().findViewById(201306002).performClick();
		return c;
	}

	/** MelvevoPay.pay from a game activity; the pay screen it starts */
	ActivityController<PayMentActivity> start(PayMentInfo info) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		MelvevoPay.getInstance(game).pay(info, callback());
		// pay only starts an intent, so the screen is built from the next started activity; setup
		// runs create, start and resume.
		return Robolectric.buildActivity(PayMentActivity.class, shadowOf(app).getNextStartedActivity()).setup();
	}

	ActivityController<PayMentActivity> open(PayMentInfo info) throws Exception {
		final ActivityController<PayMentActivity> c = start(info);
		// Button 20130501 only exists once the screen has built its content.
		await(() -> c.get().findViewById(20130501) != null);
		return c;
	}

	MelvevoPayCallBack callback() {
		return new MelvevoPayCallBack() {
			public void onSuccess(PayMentInfo i) { successes.add(i); }
			public void onError(PayMentInfo i) { errors.add(i); }
		};
	}

	static AlertDialog awaitDialog(final String text) throws Exception {
		await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Matches only the newest dialog, only while it is showing, and by substring of its
			// message.
			return d != null && d.isShowing() && message(d).contains(text);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(Callable<Boolean> cond) throws Exception {
		// Up to 500 tries with a 20 ms sleep each, about 10 seconds plus looper time, before
		// failing.
		for (int i = 0; i < 500; i++) {
			idle();
			if (cond.call()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
