package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.cocos2dx.utils.HYPlatform;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: Robolectric hosts AppActivity as Android would, and each line of the file named by
 * -Dcalls plays a call of the game's Lua scripts on HYPlatform: "Name|arg|arg...", or "sleep|ms".
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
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

	private static void call(String[] parts) throws Exception {
		for (Method method : HYPlatform.class.getDeclaredMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(parts[0]) || types.length != parts.length - 1)
				continue;
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++)
				args[i] = types[i] == boolean.class ? Boolean.valueOf(parts[i + 1])
						: types[i] == int.class ? Integer.valueOf(parts[i + 1]) : parts[i + 1];
			method.setAccessible(true);
			Object result = method.invoke(null, args);
			if (method.getReturnType() != void.class)
				System.out.println(parts[0] + " -> " + result);
			return;
		}
		throw new IllegalArgumentException("no HYPlatform." + parts[0] + " with " + (parts.length - 1) + " parameters");
	}
}
