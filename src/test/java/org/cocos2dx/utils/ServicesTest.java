package org.cocos2dx.utils;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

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
}
