/*
 * Tests pay-screen behaviour apart from paying itself: the records list, leaving without paying,
 * no network or no pay types, the user id stored on first use, the usage-time service, and the
 * one-time device submit. Each test gets PayScreenBase's fresh StubServer and empty callback
 * lists. find and record read the records panel.
 */
package com.melvevo.sdk.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.union.util.PrefUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The pay screen beside paying: records, leaving the screen, no network / no pay types, user id, usage time, init submit */
public class PayExtrasTest extends PayScreenBase {

	@Test
	public void twoOrdersShowAsTwoRecords() throws Exception {
		s.pay.acceptCards = true;
		payByCard(new PayMentInfo(10, false), NO, PWD);
		awaitDialog("支付成功").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		s.pay.acceptCards = false;
		Thread.sleep(1000); // an order id is its second and one digit more: two in one second may clash
		payByCard(new PayMentInfo(10, false), NO, PWD);
		awaitDialog("充值卡支付未成功");
		ActivityController<PayMentActivity> c = open(new PayMentInfo(10, false));
		// Button 20130501 shows the records panel.
		c.get().findViewById(20130501).performClick();
		ListView lv = find(c);
		assertEquals(2, lv.getAdapter().getCount());
		// This relies on the stub keeping orders in creation order: the first is paid and the
		// second still waiting.
		String[] ids = s.pay.orders.keySet().toArray(new String[0]);
		assertEquals("充值状态：支付成功 订单编号：" + ids[0] + " 充值金额：10元     充值方式：移动充值卡", record(lv, 0));
		assertEquals("充值状态：等待支付 订单编号：" + ids[1] + " 充值金额：10元     充值方式：移动充值卡", record(lv, 1));
	}

	@Test
	public void noRecordsSaysSo() throws Exception {
		ActivityController<PayMentActivity> c = open(new PayMentInfo(10, false));
		c.get().findViewById(20130501).performClick();
		// While records show, their button is disabled and pay type button 1 is enabled again.
		assertFalse(c.get().findViewById(20130501).isEnabled());
		assertTrue(c.get().findViewById(1).isEnabled());
		assertNull(find(c));
		// With no records, the panel's first child is a group whose first text reads the empty
		// message instead of a ListView.
		View empty = ((android.view.ViewGroup) c.get().findViewById(20130508)).getChildAt(0);
		assertEquals("暂无支付记录", ((TextView) ((android.view.ViewGroup) empty).getChildAt(0)).getText().toString());
	}

	@Test
	public void leavingThePayScreenGivesOnError() throws Exception {
		ActivityController<PayMentActivity> c = open(new PayMentInfo(10, false));
		c.get().onBackPressed();
		c.pause().stop().destroy();
		await(() -> errors.size() == 1);
		assertTrue(successes.isEmpty());
	}

	@Test
	public void noNetworkToastsAndCloses() throws Exception {
		// With no active network, the screen toasts at start-up and closes without contacting the
		// server.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ActivityController<PayMentActivity> c = start(new PayMentInfo(10, false));
		assertEquals("未检测到可用的网络连接", ShadowToast.getTextOfLatestToast());
		// The close is checked only after the main looper's clock moves on one second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		await(() -> errors.size() == 1);
	}

	@Test
	public void noPayTypesToastsAndCloses() throws Exception {
		s.pay.types.clear();
		ActivityController<PayMentActivity> c = start(new PayMentInfo(10, false));
		await(() -> "请设置支付通道".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(c.get().isFinishing());
		// Counting toasts first lets the wait below see a new toast, even though its text matches
		// the earlier one.
		int toasts = ShadowToast.shownToastCount();
		// A pay screen started with no pay info extra also toasts for missing pay types and
		// closes.
		ActivityController<PayMentActivity> bare = Robolectric.buildActivity(PayMentActivity.class).setup(); // no pay info
		await(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("请设置支付通道", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(bare.get().isFinishing());
	}

	@Test
	public void firstGetInstanceStoresTheServersUserId() throws Exception {
		MelvevoPay.getInstance(app);
		await(() -> PrefUtil.getUserID(app) > 0);
		assertEquals(s.pay.users.iterator().next().intValue(), PrefUtil.getUserID(app));
		// Exactly one user is created on the stub, and its id is the one stored.
		assertEquals(1, s.pay.users.size());
	}

	@Test
	public void serviceReportsSecondsSinceLastStart() throws Exception {
		MelvevoPay.getInstance(app);
		// getInstance starts MelveVoService; the test takes that intent to build the service.
		Intent i = shadowOf(app).getNextStartedService();
		ServiceController<MelveVoService> sc = Robolectric.buildService(MelveVoService.class, i).create().startCommand(0, 1);
		// The first start command has no earlier start to measure from, so nothing is reported.
		assertTrue(s.pay.times.isEmpty());
		// Moving lastTime back 90500 ms makes the next start report 90 seconds, the 0.5 being
		// dropped.
		sc.get().lastTime -= 90500;
		sc.startCommand(0, 2);
		await(() -> s.pay.times.size() == 1);
		assertEquals(90L, s.pay.times.get(0).longValue());
	}

	@Test
	public void initSubmitsDeviceFactsOnceUntilSuccess() throws Exception {
		MelvevoPay.getInstance(app);
		// The "com.melvevo.submit" flag in the "melvevo" preferences is set once the submit
		// succeeds.
		await(() -> app.getSharedPreferences("melvevo", 0).getBoolean("com.melvevo.submit", false));
		assertEquals(1, s.pay.submits.size());
		assertEquals(Build.MODEL, s.pay.submits.get(0).get("model"));
		// A fresh singleton then sees the flag, so the stub still holds a single submit.
		MelvevoPay.mInstance = null;
		MelvevoPay.getInstance(app);
		Thread.sleep(300);
		idle();
		assertEquals(1, s.pay.submits.size());
	}

	static ListView find(ActivityController<PayMentActivity> c) {
		// Returns the records panel's first child when it is a list; otherwise null, which means
		// the empty message is shown.
		View v = ((android.view.ViewGroup) c.get().findViewById(20130508)).getChildAt(0);
		return v instanceof ListView ? (ListView) v : null;
	}

	static String record(ListView lv, int i) {
		View v = lv.getAdapter().getView(i, null, lv);
		StringBuilder sb = new StringBuilder();
		// Joins the texts of views 201305001 to 201305003 in one row, separated by single spaces.
		for (int id = 201305001; id <= 201305003; id++) sb.append(id > 201305001 ? " " : "").append(((TextView) v.findViewById(id)).getText());
		return sb.toString();
	}
}
