// Stand-in for Tencent's XG push service, which can't be had here: it logs what it is given.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
	static final String TAG = "xgpush";

	public static void clearLocalNotifications(Context context) {
		Log.i(TAG, "clearLocalNotifications");
	}

	public static void setTag(Context context, String tag) {
		Log.i(TAG, "setTag " + tag);
	}

	public static void registerPush(Context context, XGIOperateCallback callback) {
		callback.onSuccess(UUID.randomUUID().toString(), 0);
	}

	public static void bindAccount(Context context, String account) {
		Log.i(TAG, "bindAccount " + account);
	}

	public static void addLocalNotification(Context context, XGLocalMessage message) {
		Log.i(TAG, "addLocalNotification " + message);
	}
}
