package org.cocos2dx.utils;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void startWithPermissionsInitsThePlatform() {
		start(true);
		assertEquals(List.of("OnGamePlatformInitRet(0)"), natives());
		assertEquals("1", HYPlatform.checkPermissionGrant());
	}
}
