/*
 * Receives Yixin share callbacks for ShareSDK and ignores each incoming message.
 */
package com.Velberia.LastBullet.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity {
	@Override
	public void onReceiveMessageFromYX(YXMessage message) {
	}
}
