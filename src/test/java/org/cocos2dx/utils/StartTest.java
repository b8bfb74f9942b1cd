package org.cocos2dx.utils;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Process;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class StartTest extends GameTest {
	private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	@Test
	public void startWithPermissionsInitsThePlatform() {
		start(true);
		assertEquals(List.of("OnGamePlatformInitRet(0)"), natives());
		assertEquals("1", HYPlatform.checkPermissionGrant());
	}

	@Test
	public void startWithoutPermissionsExplainsThem() {
		start(false);
		assertEquals("권한허용", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("0", HYPlatform.checkPermissionGrant());
		assertEquals(List.of(), natives());
	}

	@Test
	public void allowingAsksEachPermissionThenInits() {
		start(false);
		click(BUTTON_POSITIVE);
		assertEquals(List.of(PHONE), List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
		answer(PHONE, PERMISSION_GRANTED);
		assertEquals(List.of(STORAGE), List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
		answer(STORAGE, PERMISSION_GRANTED);
		assertEquals(List.of("OnGamePlatformInitRet(0)"), natives());
	}

	@Test
	public void quittingTheExplanationExits() {
		start(false);
		click(BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void aDenialForGoodLeadsToSettingsAndBack() {
		start(false);
		click(BUTTON_POSITIVE);
		answer(PHONE, PERMISSION_DENIED);
		click(BUTTON_POSITIVE);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		assertEquals("package:org.cocos2dx.lua", settings.getDataString());
		shadowOf(activity.getApplication()).grantPermissions(PHONE, STORAGE);
		controller.pause().resume();
		assertEquals(List.of("OnGamePlatformInitRet(0)"), natives());
	}

	/** Answers the permission request as Android does, through the activity's result dispatch. */
	private void answer(String permission, int result) {
		if (result == PERMISSION_GRANTED)
			shadowOf(activity.getApplication()).grantPermissions(permission);
		Intent answer = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] { permission })
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { result });
		shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
				HYPlatform.REQUEST_READ_PHONE_STATE, Activity.RESULT_OK, answer);
	}

	@Test
	public void exitEndsTheGameUnlessTheChannelIsXiaomi() throws Exception {
		start(true);
		setStatic("mSDKChannel", "xiaomi");
		HYPlatform.ExitGame("", "", "", "");
		assertFalse(activity.isFinishing());
		setStatic("mSDKChannel", "NoInit");
		HYPlatform.ExitGame("", "", "", "");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void agreeingReachesNativeRefusingDoesNot() {
		start(true);
		HYPlatform.showAgreeAlert();
		click(BUTTON_NEGATIVE);
		HYPlatform.showAgreeAlert();
		click(BUTTON_POSITIVE);
		assertEquals(List.of("OnGamePlatformInitRet(0)", "onAgreeDialogSuccess()"), natives());
	}

	@Test
	public void lifecycleIsForwardedThroughToTheEnd() {
		start(true);
		Intent share = new Intent(Intent.ACTION_SEND);
		activity.startActivityForResult(share, 1);
		shadowOf(activity).receiveResult(share, 0, null);
		controller.newIntent(new Intent()).configurationChange(new Configuration());
		controller.pause().stop().restart().start().resume();
		activity.onBackPressed();
		controller.pause().stop().destroy();
		assertEquals(List.of("OnGamePlatformInitRet(0)"), natives());
	}
}
