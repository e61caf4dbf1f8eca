package com.zalralin.ZHFFightLandlord;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The start example: launches the game and runs the calls given in -Dcalls, separated by ';'.
 * A call is a sysInfor helper with its arguments (run from the engine's thread), or what the player does:
 * tap TEXT, card NUMBER PASSWORD, back.
 * mvn -q test -Dtest=StartExample -Dcalls="Pay 6; tap 支付宝; tap 去支付宝; tap 确定; back"
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends Game {
	private sysInfor ui;
	private String shadows = "";

	@Test
	public void run() throws Exception {
		System.out.println("started " + screen.getClass().getSimpleName());
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] w = call.trim().split("\\s+");
			if (w[0].isEmpty()) continue;
			System.out.println("> " + call.trim());
			Object[] r = play(w);
			if (r != null) System.out.println("= " + r[0]);
			Intent started = host();
			if (started != null) System.out.println("started " + started);
			System.out.println("screen " + screen.getClass().getSimpleName() + ": " + texts());
			String now = shadows();
			if (!now.equals(shadows)) System.out.println("recorded " + now);
			shadows = now;
		}
	}

	/** what the call gave back, or null for a void call */
	private Object[] play(String[] w) throws Exception {
		switch (w[0]) {
		case "tap": tap(String.join(" ", Arrays.copyOfRange(w, 1, w.length))); return null;
		case "card":
			((EditText) screen.findViewById(201306003)).setText(w[1]);
			((EditText) screen.findViewById(201306004)).setText(w[2]);
			return null;
		case "back": back(); return null;
		}
		for (Method m : sysInfor.class.getDeclaredMethods()) {
			if (m.getName().equals(w[0]) && m.getParameterCount() == w.length - 1) {
				m.setAccessible(true);
				Object[] args = new Object[w.length - 1];
				for (int i = 0; i < args.length; i++) {
					Class<?> t = m.getParameterTypes()[i];
					args[i] = t == int.class ? Integer.valueOf(w[i + 1]) : t == float.class ? Float.valueOf(w[i + 1]) : w[i + 1];
				}
				Object r;
				if (Modifier.isStatic(m.getModifiers())) {
					r = engine(() -> m.invoke(null, args));
				} else {
					if (ui == null) ui = new sysInfor();
					r = m.invoke(ui, args);
					settle();
				}
				return m.getReturnType() == void.class ? null : new Object[] {r};
			}
		}
		throw new IllegalArgumentException("no such call: " + w[0]);
	}

	private String shadows() {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		return "splash background " + (game.getWindow().getDecorView().getBackground() != null) + ", vibrated " + shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() + " ms"
				+ ", ring volume " + ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING)
				+ (sms == null ? "" : ", last sms to " + sms.getDestinationAddress() + ": " + sms.getText());
	}
}
