// Stand-in for the game's native library (the engine's C++ and the game's Lua), which receives
// HYPlatform's native calls. A Robolectric shadow: each call is logged under the tag "native".
package org.cocos2dx.utils;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric, each method replaces HYPlatform's static method of the same name. Arguments
 * are joined with ", ", so OnBuyGoodsEnd(0, "A1") logs "OnBuyGoodsEnd(0, A1)".
 */
@Implements(HYPlatform.class)
public class ShadowHYPlatform {
	public static final String TAG = "native";

	private static void call(String name, Object... args) {
		StringBuilder line = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
			line.append(i == 0 ? "" : ", ").append(args[i]);
		Log.i(TAG, line.append(')').toString());
	}

	@Implementation
	protected static void OnGamePlatformInitRet(int ret) { call("OnGamePlatformInitRet", ret); }

	@Implementation
	protected static void SetGamePlatformInfo(String gameToken, String gameUserId) { call("SetGamePlatformInfo", gameToken, gameUserId); }

	@Implementation
	protected static void SetGamePlatformLoginRet(String result) { call("SetGamePlatformLoginRet", result); }

	@Implementation
	protected static void SetMultiUserID(String subUserId) { call("SetMultiUserID", subUserId); }

	@Implementation
	protected static void OnBuyGoodsEnd(int ret, String orderId) { call("OnBuyGoodsEnd", ret, orderId); }

	@Implementation
	protected static void OnLogoutEnd(int ret) { call("OnLogoutEnd", ret); }

	@Implementation
	protected static void OnExitGameEnd(int ret) { call("OnExitGameEnd", ret); }

	@Implementation
	protected static void OnInitGoogleAIDDone(String aid) { call("OnInitGoogleAIDDone", aid); }

	@Implementation
	protected static void nativeSetRecordRet(String ret) { call("nativeSetRecordRet", ret); }

	@Implementation
	protected static void onAgreeDialogSuccess() { call("onAgreeDialogSuccess"); }
}
