/*
 * Base for the game tests. Before each test it resets the pay, preference and app singletons,
 * starts StubServer, installs the pay plugin and a contacts provider, gives the phone a device id,
 * a number and an SMS service, and launches ZHFDDZ. Tests then drive the app with engine (a call
 * on a separate thread while the main looper is pumped), host (starting the activity the app asked
 * for), tap and back. Each of these ends in settle, which waits until the text of the screen,
 * dialog and toast stops changing. screen tracks the activity in front and returns to game when a
 * started one finishes.
 */
package com.zalralin.ZHFFightLandlord;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.book.app.AppFunPlay;
import com.melvevo.sdk.ad.MelvevoPay;
import com.melvevo.union.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import stubs.AlipayPlugin;
import stubs.Contacts;
import stubs.StubServer;

/**
 * The host's part of the game: Android launches ZHFDDZ, the engine calls sysInfor from its own thread.
 * The servers and the Alipay plugin are the stand-ins of stubs/.
 */
public abstract class Game {
	protected StubServer server;
	protected AlipayPlugin plugin;
	protected Contacts contacts;
	protected Application app;
	protected ZHFDDZ game;
	/**
	 * The activity in front: game, or the one host last started until it finishes; tap, texts and
	 * the dialog handling all read it.
	 */
	protected Activity screen;
	/**
	 * Controller of the activity that host started, used by settle to take it through pause, stop
	 * and destroy once it finishes.
	 */
	protected ActivityController<? extends Activity> screenCtl;

	@Before
	public void launch() throws Exception {
		// Otherwise these statics could carry an instance from an earlier test into this launch.
		MelvevoPay.mInstance = null;
		PrefUtil.sPref = null;
		AppFunPlay.mInstance = null;
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		// The plugin, contacts and telephony values are all set up before the activity is built,
		// so they are in place from its first lifecycle call.
		plugin = AlipayPlugin.install(app);
		contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000017");
		shadowOf(tm).setLine1Number("13800000001");
		// Registers a binder named "isms" built on the interface's default implementation, so
		// SmsManager finds an SMS service to call.
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() { // the phone's SMS service
			@Override
			public IBinder asBinder() {
				return new Binder();
			}
		});
		// setup() runs the activity through create, start and resume; settle then lets the work
		// posted during start-up finish.
		game = Robolectric.buildActivity(ZHFDDZ.class).setup().get();
		screen = game;
		settle();
	}

	@After
	public void shutDown() {
		server.stop();
	}

	/** runs a call on the engine's own thread, as the engine does, while Android's main thread goes on */
	protected <T> T engine(Callable<T> call) throws Exception {
		// Slot 0 holds the result and slot 1 anything thrown; the array lets the lambda write back
		// from the other thread.
		final Object[] out = new Object[2];
		Thread t = new Thread(() -> {
			try {
				out[0] = call.call();
			} catch (Throwable e) {
				out[1] = e;
			}
		}, "engine");
		t.start();
		// The main looper keeps being idled while the engine thread runs, so a call that posts to
		// the UI thread and waits on it can still complete; the 5 ms sleep keeps the loop from
		// spinning.
		while (t.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// Exceptions are rethrown as they are; errors and other throwables are wrapped, because
		// the method only declares Exception.
		if (out[1] instanceof Exception) throw (Exception) out[1];
		if (out[1] != null) throw new RuntimeException((Throwable) out[1]);
		settle();
		@SuppressWarnings("unchecked") T r = (T) out[0];
		return r;
	}

	/** lets the main thread and the background tasks run until the screen stops changing */
	protected void settle() throws InterruptedException {
		// Returns once the text snapshot has stayed the same for more than 400 ms; after 8 s it
		// returns anyway, without failing.
		String last = null;
		long quietSince = System.currentTimeMillis();
		for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			dismissRemovedDialogs();
			// A finished started activity is taken through the rest of its lifecycle, as Android
			// would do, and game becomes the screen again.
			if (screen != game && screen.isFinishing()) {
				screenCtl.pause().stop().destroy();
				screen = game;
			}
			String now = texts();
			// Any change in the text restarts the quiet period, so a background task that keeps
			// updating the screen keeps settle waiting.
			if (!now.equals(last)) {
				last = now;
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 400) {
				return;
			}
			Thread.sleep(20);
		}
	}

	/** removeDialog dismisses the pay screen's progress dialog on Android; Robolectric only forgets it */
	private void dismissRemovedDialogs() {
		Set<Dialog> managed = new HashSet<Dialog>();
		// Dialogs the activity still holds under ids 0 to 2 were not removed; an empty id adds
		// null, which matches no dialog.
		for (int id = 0; id < 3; id++) managed.add(shadowOf(screen).getDialogById(id));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only progress dialogs owned by a started screen and no longer managed are closed;
			// the game's own dialogs are left alone.
			if (d instanceof ProgressDialog && d.getOwnerActivity() == screen && screen != game && !managed.contains(d)) d.dismiss();
		}
	}

	/** Android starts the activity that the app asked for; null when it asked for none */
	protected Intent host() throws InterruptedException {
		// Each started intent is taken from Robolectric's list once, so the next call sees the
		// following one or null.
		Intent next = shadowOf(app).getNextStartedActivity();
		// Only intents that name a class of this app's package are launched; others, such as a
		// browser intent or one with no component, are returned for the test to inspect.
		if (next != null && next.getComponent() != null
				&& next.getComponent().getPackageName().equals(app.getPackageName())) {
			try {
				screenCtl = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
				screen = screenCtl.get();
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			settle();
		}
		return next;
	}

	/** the player presses back: the screen finishes and Android destroys it */
	protected void back() throws InterruptedException {
		screen.onBackPressed();
		settle();
	}

	/** clicks the view, or the button of the showing dialog, whose text is given */
	protected void tap(String text) throws InterruptedException {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof AlertDialog && d.isShowing()) {
			// The positive button is tried before the negative one, and a button's text must match
			// exactly, with no whitespace folding.
			for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
				if (((AlertDialog) d).getButton(which) != null
						&& text.equals(((AlertDialog) d).getButton(which).getText().toString())) {
					((AlertDialog) d).getButton(which).performClick();
					settle();
					return;
				}
			}
		}
		for (View v : views(screen.getWindow().getDecorView(), new ArrayList<View>())) {
			// Whitespace, including the ideographic space U+3000, is stripped from the view's text
			// and plain spaces from the wanted text, so a label "确 定" matches tap("确定"). Unlike in
			// texts, hidden views are not skipped here.
			if (v instanceof TextView && ((TextView) v).getText().toString().replaceAll("[\\s\u3000]", "").equals(text.replace(" ", ""))) {
				v.performClick();
				settle();
				return;
			}
		}
		// The message lists everything on the screen, to show what was there instead.
		throw new AssertionError("no " + text + " on " + texts());
	}

	/** the texts on the screen, then those of the showing dialog and the latest toast */
	protected String texts() {
		StringBuilder sb = new StringBuilder();
		for (View v : views(screen.getWindow().getDecorView(), new ArrayList<View>())) {
			// Only shown, non-empty TextViews count, so hidden layouts don't change the snapshot;
			// a WebView appears as the last URL it loaded.
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
				sb.append(((TextView) v).getText()).append(" | ");
			} else if (v instanceof WebView && v.isShown()) {
				sb.append("[web page] ").append(shadowOf((WebView) v).getLastLoadedUrl()).append(" | ");
			}
		}
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the latest dialog is reported, and only while it is showing.
		if (d != null && d.isShowing()) {
			sb.append("\n[dialog] ");
			for (View v : views(d.getWindow().getDecorView(), new ArrayList<View>())) {
				if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
					sb.append(((TextView) v).getText()).append(" | ");
				}
			}
		}
		// The latest toast stays in every later snapshot until another toast replaces it.
		if (ShadowToast.getTextOfLatestToast() != null) sb.append("\n[toast] ").append(ShadowToast.getTextOfLatestToast());
		return sb.toString();
	}

	/**
	 * Collects the view and all its descendants depth first, each parent before its children, into
	 * out and returns out.
	 */
	static List<View> views(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}
}
