package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.utils.GameTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: Robolectric hosts AppActivity as Android would, and each line of the file named by
 * -Dcalls plays a call of the game's Lua scripts on HYPlatform: "Name|arg|arg...", or "sleep|ms".
 */
public class GameHost extends GameTest {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		start(true);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] parts = line.trim().split("\\|", -1);
			if (parts[0].equals("sleep"))
				Thread.sleep(Long.parseLong(parts[1]));
			else
				call(parts);
			shadowOf(Looper.getMainLooper()).idle();
		}
		controller.pause().stop().destroy();
	}
}
