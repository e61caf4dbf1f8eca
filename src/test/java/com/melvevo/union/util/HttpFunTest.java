/*
 * Tests each HttpFun call against StubServer, starting with no stored user id. Some calls take no
 * user id and use the one stored in PrefUtil, so tests that need a user call register first. The
 * last test points the HTTP proxy at a closed port. It checks that each call then returns -1, null
 * or false instead of throwing.
 */
package com.melvevo.union.util;

import static org.junit.Assert.*;

import android.app.Application;
import android.provider.Settings;

import com.book.app.TaskInfo;
import com.book.app.UserInfo;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** Every HttpFun call against the union stand-in, as a new user. */
@RunWith(RobolectricTestRunner.class)
public class HttpFunTest {
	private StubServer s;
	private Application app;
	private HttpFun fun;

	@Before
	public void setUp() throws Exception {
		PrefUtil.sPref = null;
		s = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5b1e07c4d92a3f86"); // as every phone has
		fun = new HttpFun(app);
	}

	@After
	public void tearDown() {
		s.stop();
	}

	private int register() {
		// Registers this device and stores the id that calls without a user argument rely on.
		int uid = fun.getUserID();
		PrefUtil.setUserID(app, uid);
		return uid;
	}

	@Test
	public void registersDeviceThenReadsUserInfo() {
		int uid = fun.getUserID();
		assertTrue(uid > 0);
		// Asking again from the same device gives back the same id.
		assertEquals("same device, same user", uid, fun.getUserID());
		// An explicit device id registers a separate user, whose second argument the stub stores
		// as mobile.
		int other = fun.getUserID("860000000000001", "Phone", 100);
		assertNotEquals(uid, other);
		assertEquals("Phone", s.union.users.get(other).mobile);
		// An empty device id makes the call return -1.
		assertEquals("server answers error: -1", -1, fun.getUserID("", "Phone", 100));

		UserInfo u = fun.getUserInfo("" + uid);
		assertEquals("" + uid, u.UserID);
		assertEquals("0", u.Point);
		assertEquals(s.union.data.getProperty("apk"), u.apkFile);
		assertNull(fun.getUserInfo("999"));
	}

	@Test
	public void doneTasksListedWithIncomeAndPoints() {
		int uid = register();
		UserInfo none = fun.getMyTaskList("" + uid, 1, 10);
		assertEquals("0", none.Income);
		// A user with no tasks has Income "0" and a null list, not an empty one.
		assertNull(none.mList);

		assertTrue(fun.postUData(1, "o-1", "imei", "app.one", 30));
		assertTrue(fun.postUData(2, "o-2", "imei", "app.two", 12));
		// Posting the same order id again is rejected, so it counts only once.
		assertFalse("an order counts once", fun.postUData(1, "o-1", "imei", "app.one", 30));
		UserInfo list = fun.getMyTaskList("" + uid, 1, 10);
		// 30 + 12 = 42 points earned, none spent.
		assertEquals("42", list.Income);
		assertEquals("0", list.Expend);
		assertEquals(2, list.mList.size());
		TaskInfo t = list.mList.get(0);
		assertEquals(Arrays.asList("1", s.union.data.getProperty("task.1.name"), "30"), Arrays.asList(t.ID, t.Name, t.Point));
		// Page 2 with a page size of 1 holds only the second task.
		assertEquals("2", fun.getMyTaskList("" + uid, 2, 1).mList.get(0).ID);
		assertEquals("42", fun.getUserInfo("" + uid).Point);
	}

	@Test
	public void savedAppsListedUntilDeleted() {
		int uid = register();
		assertTrue(fun.saveApp("A", "com.a", "1.0", 1));
		assertTrue(fun.saveApp("B", "com.b", "2.0", 2));
		assertEquals(Arrays.asList("com.a", "com.b"), fun.getInstallPkg("" + uid));
		assertTrue(fun.saveUseTime("com.a"));
		assertTrue(fun.delApp("com.a"));
		// Deleting twice fails the second time, and use time can no longer be saved for a removed
		// app.
		assertFalse(fun.delApp("com.a"));
		assertFalse("not installed", fun.saveUseTime("com.a"));
		assertEquals(Arrays.asList("com.b"), fun.getInstallPkg("" + uid));
		// Only the one successful saveUseTime call was recorded.
		assertEquals(Arrays.asList("com.a"), s.union.users.get(uid).useTimes);
	}

	@Test
	public void otherCallsAnswerFromServer() {
		int uid = register();
		Properties d = s.union.data;
		assertEquals(s.union.link(uid), fun.getUserLink("" + uid));
		assertEquals(d.getProperty("task.2.memo"), fun.getTaskMemo(2));
		assertNull(fun.getTaskMemo(99));
		assertEquals(s.union.exchanges(uid), fun.getExchangeList("" + uid));
		// getNotify returns the notice id, HttpFun.SPLIT and its text. After notify id 1 is
		// stored, the next call gives notice 2.
		assertEquals("1" + HttpFun.SPLIT + d.getProperty("notice.1"), fun.getNotify());
		PrefUtil.setNotifyID(app, 1);
		assertEquals("2" + HttpFun.SPLIT + d.getProperty("notice.2"), fun.getNotify());
		assertEquals(d.getProperty("update.url"), fun.checkUpdate());
		assertTrue(fun.sendUseTime(3600));
		assertEquals(Arrays.asList("3600"), s.union.users.get(uid).sendTimes);
		assertTrue(fun.submitFeedBack("好玩 & fun"));
		// Blank feedback is refused.
		assertFalse(fun.submitFeedBack(" "));
		// The feedback text arrives intact, including "&", since form values are URL-encoded.
		assertEquals("好玩 & fun", s.union.feedback.get(0)[1]);
		assertTrue(fun.reportError("crash at 1", 2));
		// An error report is stored as user id, error type and text.
		assertEquals(Arrays.asList("" + uid, "2", "crash at 1"), Arrays.asList(s.union.errors.get(0)));
	}

	@Test
	public void uploadedBytesComeBack() {
		register();
		byte[] data = "some bytes".getBytes();
		String path = fun.uploadFile(1, data, "a.txt");
		assertTrue(path, path.startsWith("http://upload.example/"));
		// The uploaded bytes come back unchanged through downImage, doGet and doRequest. An
		// unknown path gives false or null.
		assertArrayEquals(data, fun.downImage(app, path));
		assertEquals("some bytes", fun.doGet(path));
		assertTrue(fun.doRequest(path));
		assertFalse(fun.doRequest(path + "x"));
		assertNull(fun.downImage(app, path + "x"));
		PrefUtil.setUserID(app, 99);
		// Once the stored id is changed to unknown user 99, the upload returns null.
		assertNull("unknown user: 250", fun.uploadFile(1, data, "a.txt"));
	}

	@Test
	public void noServerGivesFailureValues() throws Exception {
		// Binding port 0 gets a free port; once closed, nothing listens there, so every request
		// sent through the proxy fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		PrefUtil.setUserID(app, 7);
		assertEquals(-1, fun.getUserID());
		assertNull(fun.getUserInfo("7"));
		assertFalse(fun.postUData(1, "o", "imei", "app", 1));
		assertNull(fun.getMyTaskList("7", 1, 10));
		assertFalse(fun.saveApp("A", "com.a", "1", 1));
		assertNull(fun.getNotify());
		assertNull(fun.getExchangeList("7"));
		assertFalse(fun.setUserName("Tom"));
		assertNull(fun.uploadFile(1, new byte[] { 1 }, "a"));
		assertNull(fun.doGet("http://upload.example/x"));
		assertFalse(fun.doRequest("http://upload.example/x"));
	}
}
