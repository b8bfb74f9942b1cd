// Stand-in for the GamePot SDK's sign-in channels, which can't be had here.
package io.gamepot.channel;

import io.gamepot.common.GamePotAppStatus;
import io.gamepot.common.GamePotPurchaseListener;

public interface GamePotAppStatusChannelListener<T> extends GamePotPurchaseListener<T> {
	void onNeedUpdate(GamePotAppStatus status);

	void onMainternance(GamePotAppStatus status);
}
