// Stand-in for the Unicom billing SDK: never initialised here, and every payment answers flag 2 (unpaid).
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	private static final Utils INSTANCE = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int resultFlag, int flag2, String message);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public boolean isInit() {
		return false;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		listener.PayResult(payCode, 2, 0, "unpaid");
	}
}
