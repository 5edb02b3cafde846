// Stand-in for the Unity engine: a message to a GameObject is written to the Android log under tag "UnitySendMessage".
package com.unity3d.player;

public class UnityPlayer {
	public static void UnitySendMessage(String obj, String method, String msg) {
		// Unity itself would call the method on the GameObject named obj rather than log it.
		android.util.Log.i("UnitySendMessage", obj + "." + method + "(" + msg + ")");
	}
}
