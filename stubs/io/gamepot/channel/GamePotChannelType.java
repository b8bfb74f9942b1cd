// Stand-in for the GamePot SDK's sign-in channels, which can't be had here.
package io.gamepot.channel;

public enum GamePotChannelType {
	NONE, GOOGLE
}
