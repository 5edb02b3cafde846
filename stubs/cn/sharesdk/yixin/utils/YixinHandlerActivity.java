// Stand-in for the Yixin share SDK's callback screen: hands the message that opened it on, then closes.
package cn.sharesdk.yixin.utils;

import android.os.Bundle;

public abstract class YixinHandlerActivity extends android.app.Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onReceiveMessageFromYX(new YXMessage());
		finish();
	}

	public abstract void onReceiveMessageFromYX(YXMessage message);
}
