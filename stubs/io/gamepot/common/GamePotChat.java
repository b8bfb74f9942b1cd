// Stand-in for the GamePot SDK (sign-in, billing and notices), which can't be had here.
package io.gamepot.common;

/** The chat service: nothing to start or stop here. */
public class GamePotChat {
	private static final GamePotChat instance = new GamePotChat();

	public static GamePotChat getInstance() {
		return instance;
	}

	public void start() {
	}

	public void stop() {
	}
}
