// Stand-in for the Cocos2d-x engine's activity: the engine itself is not part of this project.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	/** The engine runs the task on its GL thread; here the UI thread stands in for it. */
	public void runOnGLThread(Runnable task) {
		runOnUiThread(task);
	}
}
