package org.cocos2dx.utils;

import static org.junit.Assert.assertEquals;

import io.gamepot.common.GamePot;

import java.util.List;

import org.junit.Test;

public class AccountTest extends GameTest {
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
}
