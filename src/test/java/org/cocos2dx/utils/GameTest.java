package org.cocos2dx.utils;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Starts AppActivity as Android would; HYPlatform's static state is set back before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void resetPlatform() throws Exception {
		setStatic("mSDKInited", false);
		setStatic("mInSetting", false);
		setStatic("permissionIndex", -1);
	}

	/** A private field, opened for reading and writing. */
	protected static Field field(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	protected static void setStatic(String name, Object value) throws Exception {
		field(HYPlatform.class, name).set(null, value);
	}

	protected static Object getStatic(String name) throws Exception {
		return field(HYPlatform.class, name).get(null);
	}

	protected AppActivity start(boolean permissionsGranted) {
		if (permissionsGranted)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
					Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		return activity = controller.get();
	}

	/** Clicks a button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the dialog shown last. */
	protected static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The calls that reached the game's native library, in order. */
	protected static List<String> natives() {
		return logs(ShadowHYPlatform.TAG);
	}

	/**
	 * Plays one call of the game's Lua scripts, "Name", "arg"...: HYPlatform's static method of that
	 * name and arity, as the engine's bridge reaches it. A returned value prints as "Name -> value".
	 */
	protected static void call(String... parts) throws Exception {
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

	/** Waits up to 5 s for a background thread to make the condition true. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++)
			Thread.sleep(20);
	}

	protected static List<String> logs(String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}
}
