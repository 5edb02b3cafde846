// The start (see README): plays the hosts' part, Android through Robolectric and Unity's scripts calling by name.
package com.Velberia.LastBullet.mzw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LastBulletExample {
	@Test
	public void run() throws Exception {
		// Android log lines, including each message to Unity, print to standard output as the run
		// goes.
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		// When the imsi property is unset, the subscriber id stays null.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(System.getProperty("imsi"));
		Intent intent = new Intent();
		// Extras come as name=value pairs joined by commas. The limit of 2 keeps any later = in
		// the value, and an entry with no = is skipped.
		for (String extra : System.getProperty("extras", "").split(",")) {
			String[] pair = extra.split("=", 2);
			if (pair.length == 2) {
				intent.putExtra(pair[0], pair[1]);
			}
		}
		Class<? extends Activity> type = Class.forName(System.getProperty("activity", LastBullet.class.getName())).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] parts = call.trim().split(" ", 2);
			for (Method method : type.getMethods()) {
				// Calls are split by semicolons into a name and at most one argument, and every
				// public method with that name and count runs. For example, "BuyItem 3" passes
				// Integer 3 when the parameter is int, and the String "3" otherwise.
				if (!call.isBlank() && method.getName().equals(parts[0]) && method.getParameterCount() == parts.length - 1) {
					Object[] args = parts.length == 1 ? new Object[0]
							: new Object[] {method.getParameterTypes()[0] == int.class ? Integer.valueOf(parts[1]) : parts[1]};
					System.out.println(call.trim() + " returned " + method.invoke(activity, args));
				}
			}
		}
		System.out.println("finishing: " + activity.isFinishing());
	}
}
