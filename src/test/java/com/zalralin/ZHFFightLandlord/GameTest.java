/*
 * Exercises the sysInfor entry points through the Game harness: device facts, the contacts lookup,
 * vibration, SMS, ring volume, opening a browser, the progress dialog, the pay, earn and exchange
 * screens, and profile updates. Engine-side calls go through engine, and any activity they request
 * is brought up with host before the test taps or asserts. Results are checked against
 * Robolectric's shadows and against what StubServer recorded.
 */
package com.zalralin.ZHFFightLandlord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.sdk.ad.PayMentActivity;
import com.melvevo.union.util.HttpFun;
import com.melvevo.union.util.LoadR;
import com.melvevo.union.util.PrefUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the game does, each from the start: Android launches ZHFDDZ and the engine calls sysInfor. */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends Game {

	@Test
	public void splashBackgroundStaysUntilTheEngineClearsIt() throws Exception {
		assertNotNull(game.getWindow().getDecorView().getBackground());
		engine(() -> { sysInfor.clearBackground(); return null; });
		assertNull(game.getWindow().getDecorView().getBackground());
	}

	@Test
	public void deviceFacts() throws Exception {
		// These match the values launch gave the TelephonyManager shadow.
		assertEquals("860000000000017", engine(sysInfor::getDeviceId));
		assertEquals("13800000001", engine(sysInfor::getPhoneNum));
		assertEquals(Build.MODEL, engine(sysInfor::getPhoneModel));
		assertEquals(Build.VERSION.RELEASE, engine(sysInfor::getVison));
		// Only non-null is checked, because the MAC depends on Robolectric's Wi-Fi state.
		assertNotNull(engine(sysInfor::getMacID));
	}

	@Test
	public void phoneUserNameIsTheContactCarryingTheOwnNumber() throws Exception {
		// A contact with another number gives no name; only a contact whose number equals the
		// phone's own line number counts.
		contacts.add("Li", "13900000000");
		assertNull(engine(sysInfor::getPhoneUserName));
		contacts.add("Wang", "13800000001");
		assertEquals("Wang", engine(sysInfor::getPhoneUserName));
		// With no line number there is nothing to match, so even Wang is not returned.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(null);
		assertNull(engine(sysInfor::getPhoneUserName));
	}

	@Test
	public void vibrateTakesSeconds() throws Exception {
		engine(() -> { sysInfor.Vibrate(2); return null; });
		// Vibrate(2) is expected to vibrate for 2 × 1000 = 2000 ms.
		assertEquals(2000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void longSmsGoesOutInParts() throws Exception {
		String half = "一二三四五六七八九十".repeat(7).substring(3); // 67 characters: one part of a long SMS
		// The 134-character message splits into two parts of 67, and the shadow keeps only the
		// last part sent, which is the half where 壹 replaces 一.
		engine(() -> { sysInfor.SentSms(half + half.replace('一', '壹'), "10086"); return null; });
		assertEquals(half.replace('一', '壹'), shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// A short text goes out as a single message and is kept whole.
		engine(() -> { sysInfor.SentSms("short", "10086"); return null; });
		assertEquals("short", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	@Test
	public void musicOnAndOff() throws Exception {
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		engine(() -> { sysInfor.OnMusic(); return null; });
		// OnMusic raises the ring stream to its maximum; OffMusic drops it to 0.
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_RING), am.getStreamVolume(AudioManager.STREAM_RING));
		engine(() -> { sysInfor.OffMusic(); return null; });
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void openUrlStartsTheBrowser() throws Exception {
		engine(() -> { sysInfor.OpenURL(); return null; });
		Intent it = host();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("http://g.10086.cn/", it.getDataString());
		// The first attempt names the stock browser package explicitly.
		assertEquals("com.android.browser", it.getComponent().getPackageName());
		// With activity checks on, starting an activity that nothing provides fails, so OpenURL
		// must fall back to an intent that the added browser can handle.
		shadowOf(app).checkActivities(true); // the stock browser is not installed, another one is
		ComponentName other = new ComponentName("org.example.browser", "org.example.browser.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, web);
		engine(() -> { sysInfor.OpenURL(); return null; });
		it = host();
		assertEquals("http://g.10086.cn/", it.getDataString());
		// The fallback intent names no component and leaves the choice to the system.
		assertNull(it.getComponent());
	}

	@Test
	public void progressShowsUntilHidden() throws Exception {
		// The object is made and used on the test's main thread, so the dialog is shown without
		// going through engine.
		sysInfor s = new sysInfor();
		s.ShowProgress("loading");
		assertTrue(s.progressDialog.isShowing());
		s.HidProgress();
		assertFalse(s.progressDialog.isShowing());
	}

	@Test
	public void payByAlipayShowsTheOrderMoneyAndCoins() throws Exception {
		engine(() -> { sysInfor.Pay(6); return null; });
		host();
		plugin.pay = true;
		// The pay option is tapped, then the button that hands the order to the plugin, then the
		// success dialog is confirmed; the result screen must show the order number, the amount
		// 6.0 and the coins.
		tap("支付宝");
		tap("去支付宝");
		assertTrue(texts(), texts().contains("支付成功"));
		tap("确定");
		String shown = texts();
		assertTrue(shown, shown.contains("支付成功") && shown.contains("订单号:") && shown.contains("支付金额:6.0") && shown.contains("获得金币:"));
	}

	@Test
	public void payFromTheUiThreadOpensThePayScreen() throws Exception {
		// Called on the test's main thread instead of through engine, Pay must still open the pay
		// screen.
		sysInfor.Pay(6);
		host();
		assertEquals(PayMentActivity.class, screen.getClass());
	}

	@Test
	public void unpaidPaymentSaysSoInAToast() throws Exception {
		engine(() -> { sysInfor.Pay(6); return null; });
		host();
		// plugin.pay stays false, so the plugin answers that the payment was cancelled, and
		// leaving the pay screen shows 支付失败 in a toast.
		tap("支付宝");
		tap("去支付宝");
		tap("确定");
		back();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void earnShowsTheUsersLink() throws Exception {
		engine(() -> { sysInfor.startEarn(); return null; });
		host();
		int uid = PrefUtil.getUserID(app);
		// The earn screen is expected to register the user with the server, load that user's link
		// in its web view and hide the loading view.
		assertTrue(server.union.users.containsKey(uid));
		WebView web = (WebView) screen.findViewById(LoadR.getResID(app, "melvevo_id_home_webview"));
		assertEquals(server.union.link(uid), shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, screen.findViewById(LoadR.getResID(app, "melvevo_id_home_load_view")).getVisibility());
	}

	@Test
	public void exchangeListsTheUsersItems() throws Exception {
		engine(() -> { sysInfor.startExchange(); return null; });
		host();
		ListView list = (ListView) screen.findViewById(LoadR.getResID(app, "melvevo_id_list"));
		// Rows are compared with the server's own list for the user, so that list needs at least
		// two items; each item holds its text and time joined by HttpFun.SPLIT.
		List<String> items = server.union.exchanges(PrefUtil.getUserID(app));
		assertEquals(items.size(), list.getAdapter().getCount());
		String[] item = items.get(1).split(HttpFun.SPLIT);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(item[0], ((TextView) row.findViewById(LoadR.getResID(app, "melvevo_id_exchange_text"))).getText().toString());
		assertEquals(item[1], ((TextView) row.findViewById(LoadR.getResID(app, "melvevo_id_exchange_time"))).getText().toString());
	}

	@Test
	public void userNameAndSexReachTheServer() throws Exception {
		// A name change reaches the server and is also stored locally.
		assertTrue(engine(() -> sysInfor.changeUserName("Tom")));
		int uid = PrefUtil.getUserID(app);
		assertEquals("Tom", server.union.name(uid));
		assertEquals("Tom", PrefUtil.getUserName(app));
		assertTrue(engine(() -> sysInfor.changeUserSex("男")));
		assertEquals("男", server.union.sex(uid));
		int before = server.union.requests();
		// An unknown sex value such as "x" is rejected with false before any request is made, so
		// the server's request count stays the same.
		assertFalse(engine(() -> sysInfor.changeUserSex("x")));
		assertEquals(before, server.union.requests());
		// All of these calls share one registration, so the server holds a single user.
		assertEquals("registered once", 1, server.union.users.size());
	}
}
