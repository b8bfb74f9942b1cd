// Stand-in for the GamePot SDK (sign-in, billing and notices), which can't be had here.
package io.gamepot.common;

public interface GamePotListener<T> {
	void onSuccess(T result);

	void onFailure(GamePotError error);
}
