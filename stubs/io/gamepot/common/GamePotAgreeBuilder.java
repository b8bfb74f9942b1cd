// Stand-in for the GamePot SDK (sign-in, billing and notices), which can't be had here.
package io.gamepot.common;

public class GamePotAgreeBuilder {
}
