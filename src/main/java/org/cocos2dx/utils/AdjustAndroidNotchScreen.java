package org.cocos2dx.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class AdjustAndroidNotchScreen {
	/** "1" when the game's window has a notch (a display cutout with a top inset), else "0". */
	public static String hasIphoneAdjustNotchScreenHeight() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowInsets insets = ((Activity) HYPlatform.getAppContext()).getWindow().getDecorView()
					.getRootWindowInsets();
			DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
			if (cutout != null && cutout.getSafeInsetTop() > 0)
				return "1";
		}
		return "0";
	}
}
