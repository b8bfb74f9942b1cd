// Stand-in for the TalkingData analytics SDK, which can't be had here: it logs each event.
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	public static void onEvent(String eventId, Map<String, String> map) {
		Log.i("talkingdata", "onEvent " + eventId + " " + map);
	}
}
