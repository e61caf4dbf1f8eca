/*
 * Tests paying by prepaid phone card through the pay screen and StubServer, plus the helpers the
 * card form rests on. Those helpers are AdUiUtils length checks, its lenient number parsing, and
 * HttpClient's switch to a backup host. Card flows go through PayScreenBase.payByCard;
 * s.pay.acceptCards decides whether the stub marks the order paid.
 */
package com.melvevo.sdk.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Pay by prepaid phone card from MelvevoPay.pay, and the rules it rests on */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest extends PayScreenBase {
	@Test
	public void acceptedCardEndsInOnSuccessWithCoins() throws Exception {
		s.pay.acceptCards = true;
		ActivityController<PayMentActivity> c = payByCard(new PayMentInfo(10, false), NO, PWD);
		AlertDialog d = awaitDialog("支付成功");
		// The order id is read from the screen's payInfo, so the dialog, the callback and the
		// stub's order record can all be matched against it.
		String order = c.get().payInfo.getOrderID();
		assertEquals("支付成功\n订单号:" + order, message(d));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> successes.size() == 1);
		assertEquals(10.0, successes.get(0).getPayMoney(), 0);
		assertEquals(order, successes.get(0).getOrderID());
		// The currency is the stub's point rate times 10 yuan, cut to an int; a rate of 1.5 would
		// give 15.
		assertEquals((int) (s.pay.point * 10), successes.get(0).getCurrency());
		// The stub records a paid order with status 200; the unpaid test below expects 0.
		assertEquals(200, s.pay.orders.get(order).status);
		assertTrue(errors.isEmpty() && c.get().isFinishing());
	}

	@Test
	public void unpaidCardEndsInErrorDialogAndOnError() throws Exception {
		ActivityController<PayMentActivity> c = payByCard(new PayMentInfo(10, false), NO, PWD);
		AlertDialog d = awaitDialog("充值卡支付未成功");
		assertEquals("错误", String.valueOf(shadowOf(d).getTitle()));
		// After a failed card payment the card number field is cleared.
		assertEquals("", ((EditText) c.get().findViewById(201306003)).getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// As with Alipay, onError arrives only once the activity is destroyed.
		c.pause().stop().destroy();
		await(() -> errors.size() == 1);
		assertTrue(successes.isEmpty());
		assertEquals(0, s.pay.orders.values().iterator().next().status);
	}

	@Test
	public void badInputsGiveTheirToastAndSendNothing() throws Exception {
		// Each row holds card number, password and expected toast: an empty number, a 5-digit
		// number, and a 4-digit password that does not match a 17-digit number.
		String[][] cases = {{"", PWD, "请输入充值卡卡号"}, {"12345", PWD, "您输入的卡号不正确"}, {NO, "1234", "您输入的密码和卡号不匹配"}};
		for (String[] k : cases) {
			payByCard(new PayMentInfo(10, false), k[0], k[1]);
			idle();
			assertEquals(k[2], ShadowToast.getTextOfLatestToast());
		}
		// The same valid card is refused for PayMentInfo(50, true) with the minimum-amount toast.
		payByCard(new PayMentInfo(50, true), NO, PWD);
		idle();
		assertEquals("充值卡面值未满足最低支付额", ShadowToast.getTextOfLatestToast());
		// The pause gives any request that was wrongly sent time to reach the stub before checking
		// that no order exists.
		Thread.sleep(200);
		assertTrue(s.pay.orders.isEmpty());
	}

	@Test
	public void validateLengthsPerOperator() {
		// The result is 0 when both lengths fit the operator given first, 1 for a bad number and 2
		// for a bad password. For example, with operator 3 a 17-digit number gives 1, while with
		// operator 4 a 19-digit password gives 2.
		assertEquals(0, AdUiUtils.validateLengths(2, NO, PWD));
		assertEquals(0, AdUiUtils.validateLengths(3, "123456789012345", "1234567890123456789"));
		assertEquals(0, AdUiUtils.validateLengths(4, "1234567890123456789", PWD));
		assertEquals(1, AdUiUtils.validateLengths(3, NO, "1234567890123456789"));
		assertEquals(2, AdUiUtils.validateLengths(4, "1234567890123456789", "1234567890123456789"));
		assertEquals(1, AdUiUtils.validateLengths(2, "", PWD));
	}

	@Test
	public void nonNumbersAreZero() {
		assertEquals(0, AdUiUtils.toInt("abc"));
		assertEquals(0, AdUiUtils.toInt(null));
		assertEquals(0.0, AdUiUtils.toDouble("10元"), 0);
		assertEquals(30, AdUiUtils.toInt(" 30 "));
		assertEquals(12.5, AdUiUtils.toDouble(new StringBuilder("12.5")), 0);
	}

	@Test
	public void httpClientFallsBackToTheBackupHost() throws Exception {
		List<String[]> p = Arrays.asList(new String[] {"action", "status"}, new String[] {"uid", "0"});
		HttpClient h = new HttpClient(app);
		// With the main host down, the post is answered by the backup host, which returns a newly
		// created user id.
		s.downHosts.add("api.example");
		int id = Integer.parseInt(h.post(ApiClient.URL, ApiClient.BACKUP_URL, p));
		assertTrue(s.pay.users.contains(id));
		// With both hosts down, post returns null.
		s.downHosts.add("api-backup.example");
		assertNull(h.post(ApiClient.URL, ApiClient.BACKUP_URL, p));
	}
}
