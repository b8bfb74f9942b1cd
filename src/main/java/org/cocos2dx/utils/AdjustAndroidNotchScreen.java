package org.cocos2dx.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

public class AdjustAndroidNotchScreen {
	/**
	 * "1" when the game's screen has a notch (a display cutout with a top inset), else "0". From
	 * Android 10 the window's display tells; on Android 9 only the window's root insets do.
	 */
	public static String hasIphoneAdjustNotchScreenHeight() {
		Window window = ((Activity) HYPlatform.getAppContext()).getWindow();
		DisplayCutout cutout = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			cutout = window.getWindowManager().getDefaultDisplay().getCutout();
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowInsets insets = window.getDecorView().getRootWindowInsets();
			cutout = insets == null ? null : insets.getDisplayCutout();
		}
		return cutout != null && cutout.getSafeInsetTop() > 0 ? "1" : "0";
	}
}
