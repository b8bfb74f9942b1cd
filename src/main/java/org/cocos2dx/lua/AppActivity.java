package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.utils.HYPlatform;

/** The game's activity: it hands its lifecycle to HYPlatform. */
public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HYPlatform.init(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		HYPlatform.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		HYPlatform.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		HYPlatform.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		HYPlatform.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		HYPlatform.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HYPlatform.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HYPlatform.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		HYPlatform.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		HYPlatform.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		HYPlatform.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		HYPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
