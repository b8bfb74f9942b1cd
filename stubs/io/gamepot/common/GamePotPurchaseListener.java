// Stand-in for the GamePot SDK (sign-in, billing and notices), which can't be had here.
package io.gamepot.common;

public interface GamePotPurchaseListener<T> extends GamePotListener<T> {
	void onCancel();
}
