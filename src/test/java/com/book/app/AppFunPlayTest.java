package com.book.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.union.util.HttpFun;
import com.melvevo.union.util.PrefUtil;
import com.zalralin.ZHFFightLandlord.R;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** AppFunPlay's screens, name and sex, as a new user (no stored id). */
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

	private <T extends Activity> T open(Class<T> cls) {
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void earnScreenShowsUserLink() throws Exception {
		AppFunPlay.getInstance(app).startEarn();
		EarnActivity a = open(EarnActivity.class);
		final WebView web = a.findViewById(R.id.melvevo_id_home_webview);
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		int uid = PrefUtil.getUserID(app);
		assertTrue(s.union.users.containsKey(uid));
		assertEquals(s.union.link(uid), shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, a.findViewById(R.id.melvevo_id_home_load_view).getVisibility());
	}

	@Test
	public void earnScreenWaitsWithoutLink() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		AppFunPlay.getInstance(app).startEarn();
		EarnActivity a = open(EarnActivity.class);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf((WebView) a.findViewById(R.id.melvevo_id_home_webview)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, a.findViewById(R.id.melvevo_id_home_load_view).getVisibility());
		assertEquals(-1, PrefUtil.getUserID(app));
	}

	@Test
	public void exchangeScreenListsItems() throws Exception {
		AppFunPlay.getInstance(app).startExchange();
		ExchangeActivity a = open(ExchangeActivity.class);
		final ListView list = a.findViewById(R.id.melvevo_id_list);
		await(() -> list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		String[] item = s.union.exchanges(PrefUtil.getUserID(app)).get(1).split(HttpFun.SPLIT);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(item[0], ((TextView) row.findViewById(R.id.melvevo_id_exchange_text)).getText().toString());
		assertEquals(item[1], ((TextView) row.findViewById(R.id.melvevo_id_exchange_time)).getText().toString());
	}

	@Test
	public void nameAndSexReachServer() {
		AppFunPlay play = AppFunPlay.getInstance(app);
		assertTrue(play.setUserName("Tom"));
		int uid = PrefUtil.getUserID(app);
		assertEquals("Tom", s.union.name(uid));
		assertEquals("Tom", PrefUtil.getUserName(app));
		assertTrue(play.setUserSex("男"));
		assertEquals("男", s.union.sex(uid));
		assertFalse("server refuses", play.setUserSex("x"));
		assertEquals("registered once", 1, s.union.users.size());
	}
}
