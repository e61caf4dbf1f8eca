/*
 * Robolectric tests of AppFunPlay as a new user. They run against a local StubServer that is
 * started before each test and stopped after it. setUp clears PrefUtil's cached preferences and
 * the AppFunPlay singleton, so neither a stored id nor an old instance carries over between tests.
 */
package com.book.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.melvevo.union.util.PrefUtil;
import com.zalralin.ZHFFightLandlord.R;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** AppFunPlay's error paths, as a new user (no stored id); its screens and calls are run from the start in GameTest. */
@RunWith(RobolectricTestRunner.class)
public class AppFunPlayTest {
	private StubServer s;
	private Application app;

	@Before
	public void setUp() throws Exception {
		PrefUtil.sPref = null;
		AppFunPlay.mInstance = null;
		s = StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		s.stop();
	}

	@Test
	public void earnScreenWaitsWithoutLink() throws Exception {
		// Binding port 0 gets a free port; closing it leaves that port with no listener. Pointing
		// http.proxyPort there makes this test's server calls fail.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		AppFunPlay.getInstance(app).startEarn();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(EarnActivity.class.getName(), i.getComponent().getClassName());
		EarnActivity a = Robolectric.buildActivity(EarnActivity.class, i).setup().get();
		// The sleep gives background work time to end. idle then runs whatever it posted to the
		// main looper before the checks.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// With no link from the server, the web view has loaded nothing and the loading view stays
		// visible.
		assertNull(shadowOf((WebView) a.findViewById(R.id.melvevo_id_home_webview)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, a.findViewById(R.id.melvevo_id_home_load_view).getVisibility());
		assertEquals(-1, PrefUtil.getUserID(app));
	}

	@Test
	public void sexTheServerRefusesGivesFalse() {
		// The stub server rejects sex "x", so the call reports false.
		assertFalse(AppFunPlay.getInstance(app).setUserSex("x"));
	}
}
