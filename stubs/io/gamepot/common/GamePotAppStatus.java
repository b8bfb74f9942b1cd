// Stand-in for the GamePot SDK (sign-in, billing and notices), which can't be had here.
package io.gamepot.common;

/** Why a login could not go on. */
public enum GamePotAppStatus {
	NEED_UPDATE, MAINTENANCE
}
