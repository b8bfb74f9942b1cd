package org.cocos2dx.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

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
		// The last chunk is a short one: only its bytes are written.
		File file = pcmFile(5 * CHUNK / 2);
		byte[] pcm = Files.readAllBytes(file.toPath());

		call("PlayVoice", file.getPath());
		AudioTrack track = (AudioTrack) getStatic("player");
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
		waitFor(() -> written.size() >= pcm.length);
		Thread.sleep(200);
		assertArrayEquals(pcm, written.toByteArray());

		call("StopVoice");
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());

		// A missing file ends the reader thread, and the error is logged.
		call("PlayVoice", "/no/such/voice.pcm");
		Thread reader = (Thread) getStatic("playerThread");
		reader.join(5000);
		assertFalse(reader.isAlive());
		assertTrue(logs("HYPlatform").contains("PlayVoice failed: /no/such/voice.pcm"));
	}

	@Test
	public void aNewClipOrStopEndsThePreviousReader() throws Exception {
		start(true);
		Semaphore writes = new Semaphore(0);
		Map<Thread, Integer> bytes = new ConcurrentHashMap<>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			bytes.merge(Thread.currentThread(), data.length, Integer::sum);
			writes.acquireUninterruptibly();
		});

		call("PlayVoice", pcmFile(4 * CHUNK).getPath());
		waitFor(() -> writes.getQueueLength() >= 1);
		call("PlayVoice", pcmFile(3 * CHUNK).getPath());
		waitFor(() -> writes.getQueueLength() >= 2);
		call("StopVoice");
		writes.release(100);
		for (Thread reader : bytes.keySet())
			reader.join(5000);
		// Each reader wrote the chunk that was under way when it was interrupted, then ended.
		assertEquals(List.of(CHUNK, CHUNK), new ArrayList<>(bytes.values()));
	}

	private static final int CHUNK = 2 * AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO,
			AudioFormat.ENCODING_PCM_16BIT);

	private static File pcmFile(int length) throws Exception {
		byte[] pcm = new byte[length];
		new Random(length).nextBytes(pcm);
		File file = File.createTempFile("voice", ".pcm");
		Files.write(file.toPath(), pcm);
		return file;
	}
}
