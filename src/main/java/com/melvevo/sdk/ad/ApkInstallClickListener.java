package com.melvevo.sdk.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ApkInstallClickListener implements DialogInterface.OnClickListener{
	final AlipayChecker checker;
	private final String apkPath;
	private final Context context;
	
	ApkInstallClickListener(AlipayChecker checker, String apkPath, Context context) {
		this.checker = checker;
		this.apkPath = apkPath;
		this.context = context;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		CommonUtils.chmod("644", apkPath);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Starting an activity from a Context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
		context.startActivity(intent);	
	}

}
