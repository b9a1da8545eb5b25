/*
 * Stand-in for the ShareSDK library (cn.sharesdk), which is not served to this build.
 * Only the members that the app calls are here; they share nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

/**
 * 分享SDK的替身
 */
public class ShareSDK {

	/**
	 * 初始化：替身中无需做任何事
	 */
	public static void initSDK(Context context) {
	}
}
