package org.cocos2dx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;

import android.provider.Settings;
import android.util.Base64;
import android.view.DisplayCutout;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;

public class ServicesTest extends GameTest {
	private final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
	private HttpServer server;

	/** A server on this machine: it keeps each request's body and answers "/missing" with 404. */
	private String serve(byte[] answer) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			boolean missing = exchange.getRequestURI().getPath().equals("/missing");
			exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : answer.length);
			exchange.getResponseBody().write(missing ? new byte[0] : answer);
			exchange.close();
			received.add(body);
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	@Test
	public void openAppSendsTheEncodedRecord() throws Exception {
		start(true);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		setStatic("BI_URL", serve(new byte[0]) + "/1.jpg");
		HYPlatform.OpenApp();
		JSONObject record = new JSONObject(new String(Base64.decode(received.poll(10, TimeUnit.SECONDS), 0)));
		assertEquals("click", record.getString("action"));
		assertEquals("android", record.getString("platform"));
		assertEquals("a1b2c3", record.getString("deviceid"));
	}

	@Test
	public void roleEventsCacheTheRoleAndReachTalkingData() throws Exception {
		start(true);
		HYPlatform.CreateRole("{\"userId\": \"u1\", \"userName\": \"Hero\", \"userLv\": \"1\", "
				+ "\"registerTime\": \"0\", \"svrId\": \"1\", \"svrName\": \"S1\"}");
		HYPlatform.EnterGame("");
		assertEquals("Hero", getStatic("mInfoUserName"));
		HYPlatform.UpdateRole("{\"userId\": \"u1\", \"userName\": \"Hero\", \"userLv\": \"2\", "
				+ "\"registerTime\": \"0\", \"svrId\": \"2\"}");
		assertEquals("2", getStatic("mInfoServerID"));
		assertEquals("S1", getStatic("mInfoServerName"));
		HYPlatform.onCustomEvent("pay", "100");
		assertEquals(List.of("onEvent createRole {extend=default}", "onEvent enterServer {extend=default}",
				"onEvent levelUp {extend=default}", "onEvent pay {extend=100}"), logs("talkingdata"));
	}

	@Test
	public void deviceInfoComesFromTheManifestAndDevice() {
		start(true);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("org.cocos2dx.lua", HYPlatform.GetPackageName());
		assertEquals("1.0.0", HYPlatform.GetAppVersion());
		assertEquals(Build.MODEL, HYPlatform.GetDeviceModel());
		assertEquals(Build.VERSION.RELEASE, HYPlatform.GetOSVersion());
		assertEquals("a1b2c3", HYPlatform.GetAndroidID());
		HYPlatform.InitGoogleAID();
		HYPlatform.InitGoogleAID();
		List<String> natives = natives();
		assertTrue(natives.get(1).startsWith("OnInitGoogleAIDDone("));
		assertEquals(natives.get(1), natives.get(2));
	}

	@Test
	public void noticeShowsAndSettingsOpenTheCommunityPage() {
		start(true);
		HYPlatform.ShowFloatIcon(true);
		assertEquals("Notice", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		HYPlatform.ShowUserSettings();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://community.example/game", page.getDataString());
	}

	@Test
	public void pushRegistersBindsAndSchedules() {
		start(true);
		HYPlatform.InitPushService();
		HYPlatform.registerPushAccount("u1");
		HYPlatform.addLocalNotification("t", "m", "202701020930");
		assertTrue(logs("XGPush").contains("Register SUCCESS!"));
		List<String> push = logs("xgpush");
		assertTrue(push.contains("setTag DUOKU"));
		assertTrue(push.contains("bindAccount u1"));
		assertTrue(push.contains("addLocalNotification title=t content=m date=20270102 hour=09 min=30"));
	}

	@Test
	public void crashReportingTakesTheChannelAndVersion() {
		start(true);
		HYPlatform.SetAppInfo("google", "1.2.3");
		assertEquals("google-android", CrashReport.getAppChannel());
		assertEquals("1.2.3", CrashReport.getAppVer());
	}

	@Test
	public void dataIsUploadedAndDownloadedFailuresAreLogged() throws Exception {
		start(true);
		String base = serve("saved".getBytes());
		File up = File.createTempFile("upload", ".dat");
		Files.write(up.toPath(), "replay".getBytes());
		HYPlatform.UploadData(new JSONObject().put("url", base + "/up").put("filePath", up).toString());
		assertEquals("replay", new String(received.poll(10, TimeUnit.SECONDS)));

		File down = new File(up.getParent(), up.getName() + ".down");
		HYPlatform.DownloadData(new JSONObject().put("url", base + "/down").put("filePath", down).toString());
		HYPlatform.DownloadData(new JSONObject().put("url", base + "/missing").put("filePath", down).toString());
		HYPlatform.UploadData("not json");
		waitFor(() -> logs("HYUtils").size() >= 4);
		assertEquals("saved", new String(Files.readAllBytes(down.toPath())));
		List<String> log = logs("HYUtils");
		assertTrue(log.contains("bad params: not json"));
		assertTrue(log.contains("download failed: " + base + "/missing"));
	}

	@Test
	public void sharePictureOffersTheImage() {
		start(true);
		HYPlatform.SharePicture("/sdcard/shot.png", "kakao");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("file:///sdcard/shot.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void notchFollowsTheDisplayCutout() {
		start(true);
		assertEquals("0", HYPlatform.hasIphoneAdjustNotchScreenHeight());
		shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
				new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 600, 80), null, null));
		assertEquals("1", HYPlatform.hasIphoneAdjustNotchScreenHeight());
	}
}
