// Stand-in for the GamePot SDK (sign-in, billing and notices), which can't be had here.
// Purchases answer unpaid; only a test's own call to setPaid makes them paid.
package io.gamepot.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

/**
 * Singleton. setPurchaseListener must come before purchase, which reports only through that
 * listener. The terms dialog cannot be cancelled and answers on Agree or Refuse. showNotice never
 * uses its scheme listener, and the lifecycle methods do nothing.
 */
public class GamePot {
	private static final GamePot instance = new GamePot();
	private GamePotPurchaseListener<GamePotPurchaseInfo> purchaseListener;
	private boolean paid;

	public static GamePot getInstance() {
		return instance;
	}

	public void setup(Context context) {
	}

	public void setPurchaseListener(GamePotPurchaseListener<GamePotPurchaseInfo> listener) {
		purchaseListener = listener;
	}

	/** For tests only: whether the next purchases are paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void purchase(String productId, String uniqueId) {
		if (paid)
			purchaseListener.onSuccess(new GamePotPurchaseInfo(productId, uniqueId));
		else
			purchaseListener.onFailure(new GamePotError(productId + " was not paid"));
	}

	public void showAgreeDialog(Activity activity, GamePotAgreeBuilder builder,
			final GamePotListener<GamePotAgreeInfo> listener) {
		new AlertDialog.Builder(activity).setTitle("Terms of service").setCancelable(false)
				.setPositiveButton("Agree", (dialog, which) -> listener.onSuccess(new GamePotAgreeInfo()))
				.setNegativeButton("Refuse", (dialog, which) -> listener.onFailure(new GamePotError("refused")))
				.show();
	}

	public void showNotice(Activity activity, GamePotNoticeDialog.onSchemeListener schemeListener) {
		new AlertDialog.Builder(activity).setTitle("Notice").setMessage("There are no notices.")
				.setPositiveButton("OK", null).show();
	}

	public void showAppStatusPopup(Activity activity, GamePotAppStatus status,
			final GamePotAppCloseListener closeListener) {
		new AlertDialog.Builder(activity).setTitle(status.name()).setCancelable(false)
				.setPositiveButton("Close", (dialog, which) -> closeListener.onClose()).show();
	}

	public void onResume(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
