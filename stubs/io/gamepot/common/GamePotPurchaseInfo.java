// Stand-in for the GamePot SDK (sign-in, billing and notices), which can't be had here.
package io.gamepot.common;

public class GamePotPurchaseInfo {
	public final String productId;
	public final String uniqueId;

	public GamePotPurchaseInfo(String productId, String uniqueId) {
		this.productId = productId;
		this.uniqueId = uniqueId;
	}
}
