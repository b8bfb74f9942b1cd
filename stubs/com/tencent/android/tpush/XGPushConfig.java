// Stand-in for Tencent's XG push service, which can't be had here: it logs what it is given.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushConfig {
	public static void enableDebug(Context context, boolean debug) {
		Log.i(XGPushManager.TAG, "enableDebug " + debug);
	}
}
