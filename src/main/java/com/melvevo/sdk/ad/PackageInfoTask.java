/*
 * Runnable that fetches the PackageInfo for packageName, stores the name checker.resolveName
 * derives when it is non-null, and then posts a message with what = 2 and the package name to
 * checker.handler.
 */
package com.melvevo.sdk.ad;

import android.content.pm.PackageInfo;
import android.os.Message;

class PackageInfoTask implements Runnable{
	final AlipayChecker checker;
	private final String packageName;
	
	PackageInfoTask(AlipayChecker checker, String packageName) {
		this.checker = checker;
		this.packageName = packageName;
	}
	@Override
	public void run() {
		PackageInfo info = AlipayChecker.getPackageInfo(checker.context, packageName);
		String name = checker.resolveName(info);
		if(null != name) {
			checker.saveName(checker.context, name, packageName);
		}
		Message message = new Message();
		message.what = 2;
		message.obj = packageName;
		checker.handler.sendMessage(message);	
	}
	
}
