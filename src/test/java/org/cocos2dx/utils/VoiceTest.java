package org.cocos2dx.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VoiceTest extends GameTest {
	@Test
	public void recordingListensIntoTheFileAndReportsTheTopResult() {
		start(true);
		HYPlatform.StartRecord("/sdcard/voice/1.pcm");
		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		assertEquals("/sdcard/voice/1.pcm", recognizer.getLastRecognizerIntent().getStringExtra("outfile"));

		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("hello", "yellow")));
		recognizer.triggerOnResults(results);
		recognizer.triggerOnError(SpeechRecognizer.ERROR_NETWORK);
		HYPlatform.StopRecord();
		assertEquals(List.of("OnGamePlatformInitRet(0)", "nativeSetRecordRet({ \"ret\": \"0\", \"text\": \"hello\" })"),
				natives());
		assertTrue(logs("HYPlatform").contains("识别失败：网络问题:" + SpeechRecognizer.ERROR_NETWORK));
	}

	@Test
	public void playbackWritesTheFileInOrderThenStops() throws Exception {
		start(true);
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.write(data, 0, data.length));
		byte[] pcm = new byte[3 * 2 * AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT)];
		new Random(7).nextBytes(pcm);
		File file = File.createTempFile("voice", ".pcm");
		Files.write(file.toPath(), pcm);

		bridgeCall("PlayVoice", file.getPath());
		AudioTrack track = (AudioTrack) getStatic("player");
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
		for (int i = 0; i < 250 && written.size() < pcm.length; i++)
			Thread.sleep(20);
		Thread.sleep(200);
		assertArrayEquals(pcm, written.toByteArray());

		bridgeCall("StopVoice", null);
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
	}

	/** Calls a private method with one String, as the engine's bridge reaches it. */
	private static void bridgeCall(String name, String arg) throws Exception {
		Method method = arg == null ? HYPlatform.class.getDeclaredMethod(name)
				: HYPlatform.class.getDeclaredMethod(name, String.class);
		method.setAccessible(true);
		method.invoke(null, arg == null ? new Object[0] : new Object[] { arg });
	}
}
