// Stand-in for ShareSDK's Unity bridge: no share service here, so preparing does nothing.
package cn.sharesdk.unity3d;

public class ShareSDKUtils {
	public static void prepare(android.content.Context context) {
	}
}
