// Stand-in for the GamePot SDK's sign-in channels, which can't be had here.
package io.gamepot.channel;

public class GamePotUserInfo {
	private final String memberid;
	private final String token;

	public GamePotUserInfo(String memberid, String token) {
		this.memberid = memberid;
		this.token = token;
	}

	public String getMemberid() {
		return memberid;
	}

	public String getToken() {
		return token;
	}
}
