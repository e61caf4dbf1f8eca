/*
 * Checks three helpers on Robolectric's Android: PrefUtil settings kept in the "user" shared
 * preferences, Mobile's device identity and screen size, and LoadR's lookup of resource ids by
 * name. Before each test, setUp clears the static PrefUtil.sPref and takes the fresh Robolectric
 * application, so no test reads what another one wrote.
 */
package com.melvevo.union.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zalralin.ZHFFightLandlord.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** PrefUtil settings, Mobile's device facts, LoadR's ids by name. */
@RunWith(RobolectricTestRunner.class)
public class UnionLocalTest {
	private Application app;

	@Before
	public void setUp() {
		// PrefUtil.sPref is static, so clearing it keeps a value set by one test out of the next.
		PrefUtil.sPref = null;
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void userIdStoredEncodedAndReadBack() {
		// setUserID returns the string it stores: the id's decimal text encoded by Obama64, never
		// the plain number.
		String stored = PrefUtil.setUserID(app, 42);
		assertEquals(Obama64.encodeAsciiString("42"), stored);
		assertNotEquals("42", stored);
		assertEquals(stored, app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("fun_userid", null));
		// Id 0 is expected to give "" and to leave the stored 42 in place, as the read below
		// shows.
		assertEquals("", PrefUtil.setUserID(app, 0));
		// With the static field dropped, getUserID has to read the value back from the
		// preferences.
		PrefUtil.sPref = null;
		assertEquals(42, PrefUtil.getUserID(app));
		// The two-argument form returns the stored encoded text unchanged.
		assertEquals(stored, PrefUtil.getUserID(app, ""));
	}

	@Test
	public void noUserIdReadsMinusOne() {
		// -1 is expected both when nothing is stored and when the stored value decodes to text
		// that is not a number, such as "abc".
		assertEquals(-1, PrefUtil.getUserID(app));
		PrefUtil.getEditor(app).putString("fun_userid", Obama64.encodeAsciiString("abc")).commit();
		assertEquals(-1, PrefUtil.getUserID(app));
	}

	@Test
	public void otherSettingsKeepValues() {
		PrefUtil.setUserName(app, "Tom");
		PrefUtil.setNotifyID(app, 3);
		PrefUtil.setAfWUserPoint(app, -5);
		assertEquals("Tom", PrefUtil.getUserName(app));
		assertEquals(3, PrefUtil.getNotifyID(app, 0));
		assertEquals(-5, PrefUtil.getAfWUserPoint(app, 0));
		assertTrue(PrefUtil.isFirstBoot(app));
		PrefUtil.setFirstBoot(app);
		assertFalse(PrefUtil.isFirstBoot(app));
		// The first isUpdate call is expected to give false and the second true, so the call
		// itself records that a check happened.
		assertFalse("first check of the day", PrefUtil.isUpdate(app));
		assertTrue(PrefUtil.isUpdate(app));
		// Passing 0 is expected to store the current MyUtil.getTime(); the tolerance of 5 allows
		// for time passing between the two calls.
		PrefUtil.setUpdateTime(app, 0);
		assertTrue(Math.abs(PrefUtil.getUpdateTime(app) - MyUtil.getTime()) < 5);
		PrefUtil.Logout(app);
		assertNull(PrefUtil.getUserName(app));
	}

	@Test
	public void serialIsFirstSetOfImeiSimImsiNumberMacAndroidId() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1d5e7b8a60");
		// Robolectric reports the placeholder address 02:00:00:00:00:00 with the colons removed;
		// the next line shows that getSerial skips it and falls back to ANDROID_ID.
		assertEquals("every app's placeholder MAC", "020000000000", new Mobile(app).getLocalMacAddress());
		assertEquals("3f2a9c1d5e7b8a60", new Mobile(app).getSerial());
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// Each later step sets a source that ranks higher, so the serial order is IMEI, SIM
		// serial, IMSI, line number, MAC, ANDROID_ID.
		assertEquals("001122334455", new Mobile(app).getSerial());
		shadowOf(tm).setLine1Number("13800000000");
		assertEquals("13800000000", new Mobile(app).getSerial());
		shadowOf(tm).setSubscriberId("460001234567890");
		assertEquals("460001234567890", new Mobile(app).getSerial());
		shadowOf(tm).setSimSerialNumber("8986001");
		assertEquals("8986001", new Mobile(app).getSerial());
		shadowOf(tm).setDeviceId("860000000000001");
		assertEquals("860000000000001", new Mobile(app).getSerial());
		// Without the phone-state permission none of the telephony values is used, and the serial
		// falls back to the MAC.
		shadowOf(tm).setReadPhoneStatePermission(false);
		assertEquals("no phone-state permission", "001122334455", new Mobile(app).getSerial());
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		// For a 1080 by 1920 screen, Display() gives "1080X1920".
		assertEquals(dm.widthPixels + "X" + dm.heightPixels, new Mobile(app).Display());
	}

	@Test
	public void loadRFindsAppIdsByName() {
		assertEquals(R.layout.melvevo_activity_pay_home, LoadR.getLayoutID(app, "melvevo_activity_pay_home"));
		assertEquals(R.id.melvevo_id_list, LoadR.getResID(app, "melvevo_id_list"));
		assertEquals(R.drawable.melvevo_list_default, LoadR.getDrawableID(app, "melvevo_list_default"));
		assertEquals(R.color.melvevo_button_text, LoadR.getColorID(app, "melvevo_button_text"));
		// An unknown name gives 0 rather than an exception.
		assertEquals(0, LoadR.getResID(app, "no_such_id"));
	}
}
