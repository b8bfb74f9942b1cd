// Stand-in for the GameCenter SDK, which can't be had here: a small replacement on Android's own
// APIs. The advertising id is an ad service, so it is an id made once and kept on the device.
package com.hy.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class GameCenter {
	public static final int CODE_SUCCESS = 1000;
	private static final GameCenter instance = new GameCenter();
	private static Activity activity;
	private GameListener listener;

	public static GameCenter getInstance() {
		return instance;
	}

	public void Init(Activity activity, GameListener listener) {
		GameCenter.activity = activity;
		this.listener = listener;
		listener.onInitialized(CODE_SUCCESS);
	}

	public String GetPackageName() {
		return activity.getPackageName();
	}

	public String GetAppVersion() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String GetDeviceModel() {
		return Build.MODEL;
	}

	public String GetOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getPhoneIMEI() {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void InitGoogleAID() {
		SharedPreferences prefs = activity.getSharedPreferences("gamecenter", Context.MODE_PRIVATE);
		String aid = prefs.getString("aid", null);
		if (aid == null) {
			aid = UUID.randomUUID().toString();
			prefs.edit().putString("aid", aid).apply();
		}
		listener.initGoogleAIDDone(aid);
	}

	public String GetSystemTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public String GetLocalIpAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress address : Collections.list(nif.getInetAddresses()))
					if (!address.isLoopbackAddress() && address.getAddress().length == 4)
						return address.getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String GetTelephoneyCarrier(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();
	}

	/** Manufacturer, model and the screen's diagonal in inches. */
	public String GetDeviceInfomation() {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		double inches = Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
		return String.format(Locale.US, "%s %s %.1f", Build.MANUFACTURER, Build.MODEL, inches);
	}

	public static String getMacAddress() {
		try {
			byte[] mac = NetworkInterface.getByName("wlan0").getHardwareAddress();
			StringBuilder sb = new StringBuilder();
			for (byte b : mac)
				sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			return "02:00:00:00:00:00";
		}
	}

	public static String GetNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info == null ? "NONE" : info.getTypeName();
	}

	public void SharePicture(String fileName, String shareType) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/*")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileName)));
		activity.startActivity(Intent.createChooser(send, shareType));
	}

	public void OnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void OnNewIntent(Intent intent) {
	}
}
