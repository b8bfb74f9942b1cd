// Stand-in for the GamePot SDK's sign-in channels, which can't be had here: it signs in with the
// device's Google account from AccountManager.
package io.gamepot.channel;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.gamepot.channel.google.signin.GamePotGoogleSignin;
import io.gamepot.common.GamePotAppStatus;
import io.gamepot.common.GamePotCommonListener;
import io.gamepot.common.GamePotError;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * Singleton that fakes sign-in. login first uses up the one-shot status from setNextLoginStatus,
 * reporting an update or maintenance instead. Otherwise it succeeds only if a channel of that type
 * was added and the device has a "com.google" account, whose first name becomes the member id. The
 * recorded type lets exactly one later logout, or deleteMember, succeed.
 */
public class GamePotChannel {
	private static final GamePotChannel instance = new GamePotChannel();
	private final Map<GamePotChannelType, GamePotGoogleSignin> channels = new EnumMap<>(GamePotChannelType.class);
	private GamePotChannelType lastLoginType = GamePotChannelType.NONE;
	private GamePotAppStatus nextLoginStatus;

	public static GamePotChannel getInstance() {
		return instance;
	}

	public void addChannel(Context context, GamePotChannelType type, GamePotGoogleSignin signin) {
		channels.put(type, signin);
	}

	public GamePotChannelType getLastLoginType() {
		return lastLoginType;
	}

	/** For tests only: the next login reports this status instead of signing in. */
	public void setNextLoginStatus(GamePotAppStatus status) {
		nextLoginStatus = status;
	}

	public void login(Activity activity, GamePotChannelType type,
			GamePotAppStatusChannelListener<GamePotUserInfo> listener) {
		GamePotAppStatus status = nextLoginStatus;
		nextLoginStatus = null;
		if (status == GamePotAppStatus.NEED_UPDATE) {
			listener.onNeedUpdate(status);
		} else if (status == GamePotAppStatus.MAINTENANCE) {
			listener.onMainternance(status);
		} else {
			signIn(activity, type, listener);
		}
	}

	private void signIn(Activity activity, GamePotChannelType type,
			GamePotAppStatusChannelListener<GamePotUserInfo> listener) {
		Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
		if (!channels.containsKey(type) || accounts.length == 0) {
			listener.onFailure(new GamePotError("no " + type + " account to sign in with"));
			return;
		}
		lastLoginType = type;
		listener.onSuccess(new GamePotUserInfo(accounts[0].name, UUID.randomUUID().toString()));
	}

	public void logout(Activity activity, GamePotCommonListener listener) {
		if (lastLoginType == GamePotChannelType.NONE) {
			listener.onFailure(new GamePotError("nobody is signed in"));
			return;
		}
		lastLoginType = GamePotChannelType.NONE;
		listener.onSuccess();
	}

	public void deleteMember(Activity activity, GamePotCommonListener listener) {
		logout(activity, listener);
	}

	public void onDestroy() {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
