/*
 * Robolectric tests of paying by Alipay through PayMentActivity. They use the fixture inherited
 * from PayScreenBase, including its runner annotation, and an installable AlipayPlugin. The tests
 * cover five cases: a paid order that reaches onSuccess, and a cancelled one that reaches onError
 * only when the screen is destroyed. They also cover the offer to install the bundled plugin APK,
 * AlipayResult's parsing and sign checks, and the message handleOrderStatus shows for each refused
 * status.
 */
package com.melvevo.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.AlipayPlugin;

public class AlipayPayTest extends PayScreenBase {

	@Test
	public void paysThroughThePluginAndReportsSuccess() throws Exception {
		AlipayPlugin plugin = AlipayPlugin.install(app);
		// With pay set, the plugin reports the order as paid. Left unset, as in the next test, it
		// answers with the cancel memo.
		plugin.pay = true;
		ActivityController<PayMentActivity> c = payByAlipay();
		AlertDialog d = awaitDialog("支付成功");
		// Takes the order id from the out_trade_no field of the order string the plugin received.
		// The success dialog must then name that same id.
		Matcher m = Pattern.compile("out_trade_no=\"([^\"]+)\"").matcher(plugin.orders.get(0));
		assertTrue(m.find());
		assertTrue(message(d).endsWith("订单号:" + m.group(1)));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// onSuccess is reported only after OK is pressed, and the screen is finishing afterwards.
		await(() -> successes.size() == 1);
		// 6.0 comes from PayMentInfo(6, false) passed to pay.
		assertEquals(6.0, successes.get(0).getPayMoney(), 0);
		assertEquals(m.group(1), successes.get(0).getOrderID());
		assertTrue(errors.isEmpty());
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void unpaidShowsThePluginsMemoAndLeavingReportsError() throws Exception {
		AlipayPlugin.install(app);
		ActivityController<PayMentActivity> c = payByAlipay();
		AlertDialog d = awaitDialog("操作已经取消。");
		assertEquals("提示", shadowOf(d).getTitle().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Closing the cancel dialog alone reports nothing; onError comes only when the activity is
		// destroyed.
		idle();
		assertTrue(errors.isEmpty());
		c.pause().stop().destroy();
		await(() -> errors.size() == 1);
		// Running the looper again after the first error checks that destruction reports exactly
		// once.
		idle();
		assertEquals(1, errors.size());
		assertTrue(successes.isEmpty());
	}

	@Test
	public void missingPluginOffersToInstallTheShippedApk() throws Exception {
		payByAlipay();
		AlertDialog d = awaitDialog("安装支付宝安全支付服务");
		// Without an installed plugin, the APK is copied into the app's files directory before the
		// offer is shown.
		File apk = new File(app.getFilesDir(), "alipay_plugin.apk");
		assertTrue(apk.length() > 0);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk.getAbsolutePath(), install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The "alipay" preferences map the APK's path to the package it installs.
		assertEquals("com.alipay.android.app", app.getSharedPreferences("alipay", 0).getString(apk.getAbsolutePath(), null));
	}

	@Test
	public void verifySignBranches() {
		String content = "partner=\"p\"&out_trade_no=\"1\"&total_fee=\"6.0\"";
		// verifySign passes only with success="true", sign_type="RSA" and a non-empty sign. The
		// signed content is everything before &sign_type, and the sign keeps its + and =
		// characters.
		AlipayResult ok = new AlipayResult("resultStatus={9000};memo={m};result={" + content + "&success=\"true\"&sign_type=\"RSA\"&sign=\"a+b=\"}");
		assertTrue(ok.verifySign());
		assertEquals(content + "&success=\"true\"", ok.getSignedContent());
		assertEquals("a+b=", ok.getSign());
		// A cancelled result (6001) with an empty result body fails verification but still parses
		// its status.
		AlipayResult cancelled = new AlipayResult("resultStatus={6001};memo={操作已经取消。};result={}");
		assertFalse(cancelled.verifySign());
		assertEquals(6001, cancelled.getStatus());
		assertFalse(new AlipayResult("resultStatus={9000};memo={m};result={" + content + "&success=\"false\"&sign_type=\"RSA\"&sign=\"ab\"}").verifySign());
		assertFalse(new AlipayResult("resultStatus={9000};memo={m};result={" + content + "&success=\"true\"&sign_type=\"DSA\"&sign=\"ab\"}").verifySign());
		assertFalse(new AlipayResult("resultStatus={9000};memo={m};result={" + content + "&success=\"true\"&sign=\"ab\"}").verifySign());
		assertFalse(new AlipayResult("resultStatus={9000};memo={m};result={" + content + "&success=\"true\"&sign_type=\"RSA\"&sign=\"\"}").verifySign());
		// Without memo and result sections, even the status is not parsed and stays 0 rather than
		// 4000.
		AlipayResult broken = new AlipayResult("resultStatus={4000}");
		assertFalse(broken.verifySign());
		assertEquals(0, broken.getStatus());
	}

	@Test
	public void handleOrderStatusRefusesAllButValidOrders() throws Exception {
		PayMentActivity a = Robolectric.buildActivity(PayMentActivity.class,
				new Intent(app, PayMentActivity.class).putExtra("pay_ment_info", new PayMentInfo(6, false))).setup().get();
		int[] status = {1, 0, -1};
		String[] text = {"您的订单信息已被非法篡改。", "您的订单信息不正确。", "支付不成功，请返回重试。"};
		// Each status is tried in turn on one activity. The check each time is that the newest
		// dialog shows that status's text and that no real money is recorded.
		for (int i = 0; i < status.length; i++) {
			a.showDialog(1);
			AlipayResult pr = new AlipayResult("");
			pr.setStatus(status[i]);
			a.handleOrderStatus(pr);
			assertEquals(text[i], message(ShadowAlertDialog.getLatestAlertDialog()));
			assertEquals(0.0, a.payInfo.getRealMoney(), 0);
		}
	}

	/** MelvevoPay.pay(6) from a game activity, choose 支付宝 and press 去支付宝 */
	ActivityController<PayMentActivity> payByAlipay() throws Exception {
		// Opens the screen for 6 yuan and clicks type button 1. Idling runs the work that click
		// posted before button 201306002 is looked up.
		ActivityController<PayMentActivity> c = open(new PayMentInfo(6, false));
		c.get().findViewById(1).performClick();
		idle();
		c.get().findViewById(201306002).performClick();
		return c;
	}
}
