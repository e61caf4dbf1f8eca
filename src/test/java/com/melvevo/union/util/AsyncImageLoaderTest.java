/*
 * Tests AsyncImageLoader against StubServer. With a null URL it gives the list placeholder. A
 * download must land both in the memory cache and in a file named by the URL's MD5. A burst of 45
 * loads must all reach the server.
 */
package com.melvevo.union.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.zalralin.ZHFFightLandlord.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {
	private StubServer s;
	private Application app;

	@Before
	public void setUp() throws Exception {
		PrefUtil.sPref = null;
		s = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5b1e07c4d92a3f86"); // as every phone has
	}

	@After
	public void tearDown() {
		s.stop();
	}

	@Test
	public void defaultIsListPlaceholder() {
		Drawable d = new AsyncImageLoader(app).loadDrawable(null, null);
		assertEquals(R.drawable.melvevo_list_default, shadowOf(d).getCreatedFromResId());
	}

	@Test
	public void downloadsIntoFileAndMemoryCache() throws Exception {
		HttpFun fun = new HttpFun(app);
		// Registers first so the stub accepts the upload of the test image.
		PrefUtil.setUserID(app, fun.getUserID());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		String url = fun.uploadFile(2, png.toByteArray(), "icon.png");
		String tag = MD5.encodeMD5Hex(url);
		// Deleting any cached file makes the loader download instead of reading from disk.
		new File(AsyncImageLoader.CACHE_PATH, tag).delete();

		AsyncImageLoader loader = new AsyncImageLoader(app);
		final Drawable[] got = new Drawable[1];
		Drawable first = loader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable d, String imageUrl) {
				got[0] = d;
			}
		});
		// loadDrawable answers at once with the placeholder and delivers the real image through
		// the callback.
		assertSame(loader.getDefalut(), first);
		for (long end = System.currentTimeMillis() + 10000; got[0] == null && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(got[0]);
		// The image is kept in memory under the URL's MD5 tag, as the same object, and also
		// written as a file of that name.
		assertSame(got[0], loader.loadFromCache(tag));
		assertTrue(new File(AsyncImageLoader.CACHE_PATH, tag).isFile());
		// With the upload host down, a new loader has an empty memory cache, so a non-null result
		// must come from the file.
		s.downHosts.add("upload.example");
		assertNotNull("from the file", new AsyncImageLoader(app).loadImageFromUrl(app, tag, url));
	}

	@Test
	public void moreImagesThanThreadsWaitTheirTurn() throws Exception {
		AsyncImageLoader loader = new AsyncImageLoader(app);
		synchronized (s.union) { // the server holds every download until all are asked for
			for (int i = 0; i < 45; i++) {
				// Each load returns the placeholder straight away while its download is held.
				assertSame(loader.getDefalut(), loader.loadDrawable("http://upload.example/none" + i + ".png", (d, u) -> {}));
			}
		}
		// Passing means all 45 loads were sent to the server in the end, with none dropped.
		for (long end = System.currentTimeMillis() + 10000; s.union.requests() < 45 && System.currentTimeMillis() < end;) Thread.sleep(20);
		assertEquals(45, s.union.requests());
	}
}
