package org.cocos2dx.utils;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.hy.sdk.GameListener;

import io.gamepot.channel.GamePotChannel;
import io.gamepot.channel.GamePotChannelType;
import io.gamepot.common.GamePot;
import io.gamepot.common.GamePotAppStatus;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class AccountTest extends GameTest {
	private static final String ROLE = "{\"userId\": \"u1\", \"userName\": \"Hero\", \"userLv\": \"3\", "
			+ "\"registerTime\": \"0\", \"svrId\": \"1\", \"svrName\": \"S1\"}";

	@Before
	public void nobodySignedIn() throws Exception {
		field(GamePotChannel.class, "lastLoginType").set(GamePotChannel.getInstance(), GamePotChannelType.NONE);
	}

	private void addGoogleAccount() {
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
	}

	@Test
	public void loginWithTheDeviceAccount() {
		start(true);
		HYPlatform.Login(null);
		HYPlatform.Login("google");
		addGoogleAccount();
		HYPlatform.Login("google");
		List<String> natives = natives();
		assertEquals(List.of("OnGamePlatformInitRet(0)", "SetGamePlatformLoginRet({\"code\": \"-1001\"})",
				"SetGamePlatformLoginRet({\"code\": \"-1\"})"), natives.subList(0, 3));
		assertTrue(natives.get(3).matches("SetGamePlatformInfo\\(\\S+, player@example.com\\)"));
		assertEquals(List.of("SetGamePlatformLoginRet({\"code\": \"1000\", \"msg\": \"success\"})",
				"SetMultiUserID(player@example.com)"), natives.subList(4, 6));
	}

	@Test
	public void aLoginThatNeedsAnUpdateEndsTheGame() {
		start(true);
		GamePotChannel.getInstance().setNextLoginStatus(GamePotAppStatus.NEED_UPDATE);
		HYPlatform.Login("google");
		click(BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertEquals(List.of("OnGamePlatformInitRet(0)"), natives());
	}

	@Test
	public void logoutAndDeleteClearTheRoleOnlyWhenSignedIn() throws Exception {
		start(true);
		addGoogleAccount();
		HYPlatform.Login("google");
		HYPlatform.CreateRole(ROLE);
		HYPlatform.Logout();
		assertEquals("", getStatic("mInfoUserId"));
		HYPlatform.CreateRole(ROLE);
		HYPlatform.Logout();
		assertEquals("u1", getStatic("mInfoUserId"));
		HYPlatform.Login("google");
		HYPlatform.DeleteAccount();
		assertEquals("", getStatic("mInfoUserId"));
		HYPlatform.CreateRole(ROLE);
		HYPlatform.DeleteAccount();
		assertEquals("u1", getStatic("mInfoUserId"));
		assertEquals(List.of("OnLogoutEnd(0)", "OnLogoutEnd(1)", "OnLogoutEnd(0)", "OnLogoutEnd(1)"),
				natives().stream().filter(call -> call.startsWith("OnLogoutEnd")).toList());
	}

	@Test
	public void purchaseReportsItsOrderPaidOrNot() {
		start(true);
		GamePot.getInstance().setPaid(false);
		HYPlatform.BuyGoods("{\"goodId\": \"gem_100\", \"ext\": \"order-7\"}");
		GamePot.getInstance().setPaid(true);
		HYPlatform.BuyGoods("{\"goodId\": \"gem_100\", \"ext\": \"order-8\"}");
		HYPlatform.BuyGoods("not json");
		HYPlatform.BuyGoods("{\"goodId\": \"gem_100\"}");
		assertEquals(List.of("OnGamePlatformInitRet(0)", "OnBuyGoodsEnd(-1, order-7)", "OnBuyGoodsEnd(1000, order-8)"),
				natives());
	}

	@Test
	public void gameCenterEventsReachNativeWithMappedCodes() throws Exception {
		start(true);
		GameListener listener = (GameListener) getStatic("mGameListener");
		listener.onLoginFinished("{\"code\": \"1000\", \"token\": \"tk\", \"userId\": \"\"}");
		listener.onLoginFinished("{\"code\": \"1001\"}");
		listener.onPayFinished(1000, "o1");
		listener.onPayFinished(5, "o2");
		listener.onLogoutFinished(1000);
		listener.onExitEnd(7);
		listener.onInitialized(1001);
		listener.initGoogleAIDDone("aid-1");
		assertEquals(List.of("OnGamePlatformInitRet(0)", "SetGamePlatformInfo(tk, -1)",
				"SetGamePlatformLoginRet({\"code\": \"1000\", \"token\": \"tk\", \"userId\": \"\"})",
				"SetGamePlatformLoginRet({\"code\": \"1001\"})", "OnBuyGoodsEnd(0, o1)", "OnBuyGoodsEnd(1, o2)",
				"OnLogoutEnd(0)", "OnExitGameEnd(1)", "OnGamePlatformInitRet(1)", "OnInitGoogleAIDDone(aid-1)"),
				natives());
	}
}
