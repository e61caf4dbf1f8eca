// Stand-in for the Alipay secure pay plugin app (com.alipay.android.app): its pay service's Binder
// (IAlixPay.pay). It answers from the order it is handed; unpaid (user cancelled) unless `pay` is set.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlipayPlugin extends Binder {
	public static final String PACKAGE = "com.alipay.android.app";
	public static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";
	/** true: the user pays; false: the user cancels (6001) */
	public volatile boolean pay;
	/** the orders it was handed */
	public final List<String> orders = Collections.synchronizedList(new ArrayList<String>());

	/** Installs the plugin package in Robolectric's package manager and registers this binder for its pay service intent. */
	public static AlipayPlugin install(Application app) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = PACKAGE;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = PACKAGE;
		shadowOf(app.getPackageManager()).installPackage(pi);
		AlipayPlugin plugin = new AlipayPlugin();
		Intent intent = new Intent(DESCRIPTOR).setPackage(PACKAGE);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(PACKAGE, PACKAGE + ".MspService"), plugin);
		return plugin;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code != IBinder.FIRST_CALL_TRANSACTION) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(DESCRIPTOR);
		String result = payOrder(data.readString());
		reply.writeNoException();
		reply.writeString(result);
		return true;
	}

	String payOrder(String order) {
		orders.add(order);
		int i = order == null ? -1 : order.indexOf("&sign=\"");
		int end = i < 0 ? -1 : order.indexOf('"', i + 7);
		if (i <= 0 || end < 0 || order.indexOf("out_trade_no=") < 0 || order.indexOf("sign_type=\"RSA\"") < 0) {
			return "resultStatus={4001};memo={订单参数错误。};result={}";
		}
		if (!pay) {
			return "resultStatus={6001};memo={操作已经取消。};result={}";
		}
		String content = order.substring(0, i);
		String sign;
		try {
			sign = URLDecoder.decode(order.substring(i + 7, end), "utf-8");
		} catch (Exception e) {
			return "resultStatus={4001};memo={订单参数错误。};result={}";
		}
		return "resultStatus={9000};memo={支付成功。};result={" + content + "&success=\"true\"&sign_type=\"RSA\"&sign=\"" + sign + "\"}";
	}
}
