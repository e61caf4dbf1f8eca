/*
 * Loads images by URL without blocking the caller, using two caches keyed by the URL's MD5 hex: a
 * map of soft references in memory and files under CACHE_PATH on external storage. loadDrawable
 * returns a live cached drawable at once. Otherwise it queues a download on the thread pool and
 * returns the default drawable. The worker fills the map and posts the result to the main looper,
 * where ImageCallback.imageLoaded runs. The default drawable sits in the map under
 * "melvevo_default" and is rebuilt from resources whenever its soft reference has been cleared.
 */
package com.melvevo.union.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * @Description: 异步图片下载加载类
 */
public class AsyncImageLoader {
	private static final String TAG = "AsyncImageLoader";

	public static final String SDCARD = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String MELVEVO_PATH = SDCARD + "/android";
	public static final String CACHE_PATH = MELVEVO_PATH + "/cache";

	// 创建一个线程安全的Map作为图片的缓存，以图片 Url 的 MD5 作为key, 图片资源 sharedDrawable 作为value
	private Map<String, SoftReference<Drawable>> imageCache;
	private Context ctx;
	private ThreadPoolExecutor executor;
	private BlockingQueue<Runnable> queue;

	public AsyncImageLoader(Context context) {
		ctx = context;
		imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
		imageCache.put("melvevo_default", new SoftReference<Drawable>(context
				.getResources().getDrawable(
						LoadR.getDrawableID(context, "melvevo_list_default"))));
		queue = new LinkedBlockingQueue<Runnable>();
		// The queue is an unbounded LinkedBlockingQueue, so the pool never grows past its 5 core
		// threads and extra tasks wait in the queue. The maximum of 30 and the 10 second
		// keep-alive therefore do not come into play.
		executor = new ThreadPoolExecutor(5, 30, 10, TimeUnit.SECONDS, queue);
	}

	/**
	 * 从内存缓存中加载图片
	 * 
	 * @param itemTag
	 *            : 图片名称
	 * @return Drawable对象
	 */
	public Drawable loadFromCache(String itemTag) {
		Drawable drawable;
		// 如果缓存过就从缓存中取出数据
		if (imageCache.containsKey(itemTag)) {
			SoftReference<Drawable> softReference = imageCache.get(itemTag);
			drawable = softReference.get();
			if (drawable != null)
				return drawable;
		}

		// Reached both for an unknown tag and for a tag whose drawable was reclaimed by the
		// garbage collector.
		drawable = getDefalut();

		return drawable;
	}

	public Drawable getDefalut() {
		Drawable d = imageCache.get("melvevo_default").get();
		if (d == null) {
			d = ctx.getResources().getDrawable(
					LoadR.getDrawableID(ctx, "melvevo_list_default"));
			imageCache.put("melvevo_default", new SoftReference<Drawable>(d));
		}
		return d;
	}

	/**
	 * 根据图片Url获取图片，先从缓存中查看是否有图片，如果没有，就先开启线程下载到文件，再从文件中加载到内存
	 * 
	 * @param imageUrl
	 *            : 图片的网络Url
	 * @param imageCallback
	 *            ：异步回调图片后操作
	 * @return : Drawable对象
	 */
	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback imageCallback) {
		final String itemTag;
		if (imageUrl != null && imageUrl.length() > 0) {
			itemTag = MD5.encodeMD5Hex(imageUrl);
		} else {
			itemTag = MD5.encodeMD5Hex("melvevo_notify_icon");
		}
		Drawable drawable;
		if (imageUrl == null || imageUrl.length() <= 0) {
			drawable = getDefalut();
			return drawable;
		}

		// 如果缓存过就从缓存中取出数据
		if (imageCache.containsKey(itemTag)) {
			SoftReference<Drawable> softReference = imageCache.get(itemTag);
			drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		} else {
			// A new key is seeded with the default drawable. A second call for the same URL before
			// the download finishes then finds a non-null entry and returns it, so no second
			// download starts.
			Drawable d = imageCache.get("melvevo_default").get();
			if (d == null) {
				d = ctx.getResources().getDrawable(
						LoadR.getDrawableID(ctx, "melvevo_list_default"));
			}
			imageCache.put(itemTag, new SoftReference<Drawable>(d));
		}
		// The handler is bound to the main looper, so imageLoaded runs on the UI thread whatever
		// thread called loadDrawable.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};

		// Also reached when the key exists but its reference was cleared. That includes a failed
		// earlier download, which stored a reference to null, so it is retried.
		executor.execute(new Runnable() {
			public void run() {
				/** 下载图片并保存在文件中 */
				Drawable drawable = loadImageFromUrl(ctx, itemTag, imageUrl);
				/** 保存在缓存中 */
				imageCache.put(itemTag, new SoftReference<Drawable>(drawable));

				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		});
		return getDefalut();
	}

	/**
	 * 下载并加载图片，生成一个Drawable对象
	 * 
	 * @param ctx
	 * @param itemTag
	 *            : 图片名称
	 * @param imageUrl
	 *            图片的网络地址
	 * @return Drawable对象
	 */
	public Drawable loadImageFromUrl(Context ctx, String itemTag,
			String imageUrl) {
		Drawable drawable = null;
		if (imageUrl == null) {
			return null;
		}
		/** 文件夹不存在建文件夹 */
		File fileDir = FileUtil.mkdir(CACHE_PATH);
		/** 要保存的文件名 */
		File file = new File(fileDir, itemTag);
		// A file already on disk is decoded without touching the network. A file that fails to
		// decode is deleted below, so the next attempt downloads it again.
		if (!file.exists() && !file.isDirectory()) {
			try (FileOutputStream fos = new FileOutputStream(file);// 打开输出流

				InputStream is = NetUtil.getNetWorkConnect(imageUrl)
						.getInputStream()) {
				// Bytes are copied one read at a time until read returns -1 at end of stream.
				int count = is.read();
				while (count != -1) {
					fos.write(count);// 开始写文件
					count = is.read();
				}
				fos.close(); // 关闭输出流
				is.close(); // 关闭输入流
				/** 从文件中加载 */
				drawable = Drawable.createFromPath(file.toString());
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, e.toString() + "图片下载及保存时出现异常！");
			}
		} else {
			drawable = Drawable.createFromPath(file.toString());
		}
		if (drawable == null) {
			Log.d(TAG, "load img from internet failed");
			file.delete();
		}

		return drawable;
	}

	/**
	 * Clearing the map also removes the default entry, and shutting down the executor rejects any
	 * new task, so this must be the last use of the loader.
	 */
	public void clearCache() {
		imageCache.clear();
		executor.shutdown();
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable drawable, String imageUrl);
	}
}
