/*
 * Runs the audio and talk clients against a local camera server on the main looper. Played and
 * sent audio must carry the server's tone pitch, a stop must send the end command, and failures
 * must post one handler message. Samples are checked by zero-crossing pitch within 25 Hz rather
 * than sample by sample, since ADPCM coding is lossy.
 */
package talbevan.com.Talk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import camera.StandInCamera;
import talbevan.com.Cameras;
import talbevan.com.Talk.FoscamSD.Adpcm;
import talbevan.com.Talk.FoscamSD.TalkClientFoscam;
import talbevan.com.audionew.AudioClient;
import talbevan.com.audionew.AudioFactory;
import talbevan.com.audionew.AudioFoscamNew;
import talbevan.com.camera_control.CameraInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TalkTest.ShortsTrack.class)
public class TalkTest {
	/** Catches the short[] writes that reach no listener of Robolectric's. */
	@Implements(AudioTrack.class)
	public static class ShortsTrack extends ShadowAudioTrack {
		/**
		 * ByteArrayOutputStream's methods lock the stream itself. Holding that lock keeps each
		 * call's bytes together against a concurrent size() or reset().
		 */
		static final ByteArrayOutputStream played = new ByteArrayOutputStream();

		@Implementation
		protected int write(short[] data, int offset, int size) {
			synchronized (played) {
				for (int i = offset; i < offset + size; i++) {
					// write(int) keeps only the low 8 bits, so each sample goes out low byte then
					// high: the little-endian layout Cameras.pitch reads.
					played.write(data[i]);
					played.write(data[i] >> 8);
				}
			}
			return size;
		}
	}

	/** A microphone that another app holds: recording does not start. */
	@Implements(AudioRecord.class)
	public static class BusyMicrophone {
		@Implementation
		protected static int native_get_min_buff_size(int rate, int channels, int format) {
			// A nonzero buffer size lets the recorder be built, so the failure comes only when it
			// starts.
			return 640;
		}

		@Implementation
		protected int native_start(int event, int session) {
			return AudioRecord.ERROR;
		}
	}

	private StandInCamera camera;
	/**
	 * Written by the recording thread and polled by the test thread, hence volatile.
	 */
	private volatile long spoken = 0;
	private final ArrayList<String> messages = new ArrayList<String>();
	/**
	 * Runs on the main looper, so messages are recorded only while Cameras.run_for idles it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			messages.add(msg.what + " " + msg.obj);
			return true;
		}
	});

	@Before
	public void start() throws Exception {
		camera = Cameras.start();
		ShortsTrack.played.reset();
		// the microphone hears the tone, at the pace it is spoken
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
				short[] samples = new short[size / 2];
				StandInCamera.tone(samples, spoken, 8000);
				spoken += samples.length;
				for (int i = 0; i < samples.length; i++) {
					buffer[offset + 2 * i] = (byte) samples[i];
					buffer[offset + 2 * i + 1] = (byte) (samples[i] >> 8);
				}
				try {
					// At 8000 samples a second, sleeping one millisecond per 8 samples keeps
					// real-time pace: a 640-byte read of 320 samples sleeps 40 ms.
					Thread.sleep(samples.length / 8);
				} catch (InterruptedException e) {
					return 0;
				}
				return size;
			}
		});
	}

	@After
	public void close() throws Exception {
		camera.close();
	}

	private CameraInfo info(int brand, String model, String password) {
		return new CameraInfo(Cameras.add("Cam", brand, model, camera, password));
	}

	@Test
	public void foscamAudioPlaysTheCamerasToneAndEnds() throws Exception {
		AudioClient audio = AudioFactory.newAudio(info(92, "FI8918W", Cameras.PASS), handler);
		assertTrue(audio instanceof AudioFoscamNew);
		audio.start();
		// 16000 bytes are 8000 samples, about one second of playback.
		Cameras.run_until(() -> ShortsTrack.played.size() > 16000);
		audio.stop();
		Cameras.run_until(() -> !camera.commands.isEmpty());
		assertTrue(ShortsTrack.played.size() > 8000);
		assertEquals(StandInCamera.TONE_HZ, Cameras.pitch(ShortsTrack.played.toByteArray()), 25);
		// The list must hold only the end command, so stopping sends it exactly once.
		assertEquals("[Audio_End]", camera.commands.toString());
		assertEquals("[]", messages.toString());

		audio = AudioFactory.newAudio(info(92, "FI8918W", "wrong"), handler);
		audio.start();
		Cameras.run_until(() -> messages.size() == 1);
		audio.stop();
		// With the wrong password, the client reports one message with what 8.
		assertEquals("[8 Can't connect]", messages.toString());
	}

	@Test
	public void foscamTalkSendsTheMicrophonesToneAndEnds() throws Exception {
		TalkClient talk = TalkFactory.newTalkClient(info(92, "FI8918W", Cameras.PASS), handler);
		assertTrue(talk instanceof TalkClientFoscam);
		talk.start();
		Cameras.run_until(() -> camera.talk.size() > 20);
		talk.stop();
		Cameras.run_until(() -> !camera.commands.isEmpty());
		assertEquals("[Talk_End]", camera.commands.toString());
		assertTrue(camera.talk.size() > 10);
		Adpcm adpcm = new Adpcm();
		Adpcm.AdpcmState state = adpcm.new AdpcmState();
		adpcm.initState(state);
		ByteArrayOutputStream heard = new ByteArrayOutputStream();
		for (byte[] data : camera.talk) {
			// Each 160-byte frame decodes to 320 samples, two 4-bit codes per byte, with one state
			// carried across all frames.
			short[] samples = new short[320];
			adpcm.decode(state, data, 0, 160, samples, 0);
			for (short sample : samples) {
				heard.write(sample);
				heard.write(sample >> 8);
			}
		}
		assertEquals(StandInCamera.TONE_HZ, Cameras.pitch(heard.toByteArray()), 25);
		assertEquals("[]", messages.toString());
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void aMicrophoneThatDoesNotStartSendsMessage9AndNothingElse() throws Exception {
		TalkClient talk = TalkFactory.newTalkClient(info(92, "FI8918W", Cameras.PASS), handler);
		talk.start();
		Cameras.run_until(() -> !messages.isEmpty());
		talk.stop();
		Cameras.run_for(200);
		assertEquals("[9 Can't open the microphone]", messages.toString());
		// A stop after a failed start sends no end command.
		assertEquals("[]", camera.commands.toString());
	}

	@Test
	public void amcrestTalkReadsTheMicrophone() throws Exception {
		TalkClient talk = new TalkClientAmcrest("http://127.0.0.1", camera.port(), Cameras.USER, Cameras.PASS, handler);
		talk.start();
		// This test only checks that starting reads the microphone; nothing sent to the camera is
		// inspected.
		Cameras.run_until(() -> spoken > 0);
		talk.stop();
		assertTrue(spoken > 0);
	}

	@Test
	public void acasTalkPostsHeaderAndAudioChunks() throws Exception {
		TalkClient talk = TalkFactory.newTalkClient(info(1, "DCS-930L", Cameras.PASS), handler);
		assertTrue(talk instanceof TalkClientACAS);
		talk.start();
		// Each chunk is 1064 bytes: a 40-byte header, then 1024 bytes of 16-bit PCM. The modulo
		// check below allows no partial chunk.
		Cameras.run_until(() -> camera.speaker.size() >= 4 * 1064);
		talk.stop();
		Cameras.run_for(200);
		byte[] speaker = camera.speaker.toByteArray();
		assertTrue(speaker.length >= 3 * 1064);
		assertEquals(0, speaker.length % 1064);
		ByteArrayOutputStream audio = new ByteArrayOutputStream();
		for (int chunk = 0; chunk < speaker.length; chunk += 1064) {
			assertArrayEquals(TalkClientACAS.AUDIO_RECORD_HEADER, Arrays.copyOfRange(speaker, chunk, chunk + 40));
			audio.write(speaker, chunk + 40, 1024);
		}
		assertEquals(StandInCamera.TONE_HZ, Cameras.pitch(audio.toByteArray()), 25);
	}

	@Test
	public void adpcmKeepsSamplesWithinItsErrorAndPutsTheFirstInTheHighNibble() {
		Adpcm adpcm = new Adpcm();
		Adpcm.AdpcmState coder = adpcm.new AdpcmState();
		Adpcm.AdpcmState decoder = adpcm.new AdpcmState();
		adpcm.initState(coder);
		adpcm.initState(decoder);
		short[] samples = new short[320];
		StandInCamera.tone(samples, 0, 8000);
		byte[] coded = new byte[160];
		adpcm.code(coder, samples, 0, 320, coded, 0);
		short[] decoded = new short[320];
		adpcm.decode(decoder, coded, 0, 160, decoded, 0);
		// The first 40 samples are skipped while the step size grows from its start toward the
		// tone's amplitude.
		for (int i = 40; i < 320; i++) {
			assertEquals(samples[i], decoded[i], 1200);
		}
		// 0 stays 0 (code 0), then 1960 from step 7 takes the largest code, 7
		adpcm.initState(coder);
		adpcm.code(coder, new short[] { 0, 1960 }, 0, 2, coded, 0);
		// The first code sits in the high nibble and the second in the low one, so 0 then 7 packs
		// to 0x07.
		assertEquals(0x07, coded[0]);
	}
}
