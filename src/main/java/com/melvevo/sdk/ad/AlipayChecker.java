/*
 * Checks whether the payment plugin package is installed and, if not, starts installing it from a
 * bundled archive. check asks the package manager first. On a miss it copies the archive from
 * assets into the app's files directory and hands the path to a PackageInfoTask on a new thread.
 * The handler is bound to the main looper and shows the install dialog when it receives message 2
 * carrying the archive path. That message may therefore be sent from any thread.
 */
package com.melvevo.sdk.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 检查支付宝安全支付插件，未安装时从assets中取出插件安装包并提示安装
 */
class AlipayChecker {
	static final String PLUGIN_PACKAGE = "com.alipay.android.app";
	static final String PLUGIN_APK = "alipay_plugin.apk";
	final Context context;
	final Handler handler;

	AlipayChecker(Context context) {
		this.context = context;
		this.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2) {
					showInstallDialog((String) msg.obj);
				}
			}
		};
	}

	/**
	 * @return 插件已安装为true；未安装时提示安装并返回false
	 */
	boolean check() {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, and that
			// exception is the only signal used here.
			context.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		String apkPath = copyPluginApk();
		// check still returns false after starting the install flow; the caller has to check again
		// once the plugin is installed.
		if (apkPath != null) {
			new Thread(new PackageInfoTask(this, apkPath)).start();
		}
		return false;
	}

	//把assets中的插件安装包复制到文件
	private String copyPluginApk() {
		InputStream in = null;
		OutputStream out = null;
		try {
			// The archive is written into the files directory on every call, replacing any earlier
			// copy, so the package manager can read it from a file path.
			File file = new File(context.getFilesDir(), PLUGIN_APK);
			in = context.getAssets().open(PLUGIN_APK);
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}

	void showInstallDialog(String apkPath) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setTitle("安装提示");
		b.setMessage("需要安装支付宝安全支付服务才能完成支付，是否安装？");
		b.setPositiveButton("安装", new ApkInstallClickListener(this, apkPath, context));
		b.setNegativeButton("取消", null);
		b.show();
	}

	/**
	 * 读取安装包文件的包信息
	 */
	static PackageInfo getPackageInfo(Context context, String apkPath) {
		// Parses the archive file without installing it. The result may be null for an unreadable
		// file, and resolveName passes that on as null.
		return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
	}

	String resolveName(PackageInfo info) {
		return info == null ? null : info.packageName;
	}

	//记下安装包文件对应的包名
	void saveName(Context context, String name, String packageName) {
		// The package name is the key and the file name is the value; commit writes synchronously.
		context.getSharedPreferences("alipay", Context.MODE_PRIVATE).edit().putString(packageName, name).commit();
	}
}
