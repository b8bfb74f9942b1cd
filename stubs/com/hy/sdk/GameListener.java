// Stand-in for the GameCenter SDK's listener: the callbacks HYPlatform's listener receives.
package com.hy.sdk;

public interface GameListener {
	void onPayFinished(int code, String orderId);

	void onLogoutFinished(int code);

	void onLoginFinished(String loginResult);

	void onInitialized(int initResult);

	void onExitEnd(int code);

	void initGoogleAIDDone(String aidValue);
}
