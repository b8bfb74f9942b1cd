// Stand-in for the GamePot SDK's sign-in channels, which can't be had here.
package io.gamepot.channel.google.signin;

/** The Google sign-in channel; GamePotChannel signs in with the device's Google account. */
public class GamePotGoogleSignin {
}
