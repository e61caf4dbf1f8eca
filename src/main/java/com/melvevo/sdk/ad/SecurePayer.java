/*
 * Pays through the plugin's service. pay binds to the service by action name within the plugin
 * package. Once connected, a worker thread makes the binder call, unbinds, and posts the reply
 * string (null on failure) to the handler with the given what. pay returns as soon as binding is
 * requested, so the result comes later as a message, and no message is sent if the service never
 * connects.
 */
package com.melvevo.sdk.ad;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;

/**
 * 通过支付宝安全支付插件的支付服务付款，结果以消息what发给handler
 */
class SecurePayer {
	static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

	/**
	 * @return 无法连接插件的支付服务时为false
	 */
	boolean pay(final String order, final Handler handler, final int what, Activity activity) {
		// The application context is used for binding so the connection does not depend on the
		// activity staying alive.
		final Context ctx = activity.getApplicationContext();
		Intent intent = new Intent(DESCRIPTOR);
		intent.setPackage(AlipayChecker.PLUGIN_PACKAGE);
		ServiceConnection conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, final IBinder service) {
				final ServiceConnection self = this;
				//onServiceConnected在主线程，插件的支付调用放到另一个线程
				new Thread() {
					@Override
					public void run() {
						String result = call(service, order);
						try {
							// Unbinding before posting the result frees the service once its
							// single call is done; failures here are only logged.
							ctx.unbindService(self);
						} catch (Exception e) {
							e.printStackTrace();
						}
						handler.obtainMessage(what, result).sendToTarget();
					}
				}.start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		try {
			if (ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
				return true;
			}
			// A false return still needs unbindService to release the connection.
			ctx.unbindService(conn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	//调用插件的pay，失败时为null
	static String call(IBinder service, String order) {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The interface token must match the service's descriptor, or the remote side rejects
			// the call.
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(order);
			service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
			// Rethrows an exception raised by the service, which the catch turns into null.
			reply.readException();
			return reply.readString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Parcels come from a pool and go back to it on every path.
			data.recycle();
			reply.recycle();
		}
	}
}
