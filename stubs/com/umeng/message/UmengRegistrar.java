// Stand-in for the Umeng push SDK: no push server registers the device here, so the id is "".
package com.umeng.message;

public class UmengRegistrar {
	public static String getRegistrationId(android.content.Context context) {
		return "";
	}
}
