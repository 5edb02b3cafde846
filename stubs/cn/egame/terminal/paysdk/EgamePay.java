// Stand-in for the Egame billing SDK: no billing service here, so every payment fails (unpaid).
package cn.egame.terminal.paysdk;

import android.app.Activity;
import java.util.Map;

public class EgamePay {
	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		listener.payFailed(params, -1);
	}
}
