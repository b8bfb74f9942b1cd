// Stand-in for the GamePot SDK (sign-in, billing and notices), which can't be had here.
package io.gamepot.common;

public class GamePotError {
	private final String message;

	public GamePotError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
