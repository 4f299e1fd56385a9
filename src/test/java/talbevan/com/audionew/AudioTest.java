package talbevan.com.audionew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import camera.StandInCamera;
import talbevan.com.Cameras;
import talbevan.com.camera_control.CameraInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
	private StandInCamera camera;
	private final ByteArrayOutputStream played = new ByteArrayOutputStream();
	private final ArrayList<Integer> messages = new ArrayList<Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			messages.add(msg.what);
			return true;
		}
	});
	private final ShadowAudioTrack.OnAudioDataWrittenListener listener = new ShadowAudioTrack.OnAudioDataWrittenListener() {
		public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
			synchronized (played) {
				played.write(data, 0, data.length);
			}
		}
	};

	@Before
	public void start() throws Exception {
		camera = Cameras.start();
		ShadowAudioTrack.addAudioDataListener(listener);
	}

	@After
	public void close() throws Exception {
		ShadowAudioTrack.removeAudioDataListener(listener);
		camera.close();
	}

	private AudioClient audio(int brand, String model, String password) {
		return AudioFactory.newAudio(new CameraInfo(Cameras.add("Cam", brand, model, camera, password)), handler);
	}

	private void playsTheTone(int brand, String model, Class<?> player) throws Exception {
		AudioClient audio = audio(brand, model, Cameras.PASS);
		assertEquals(player, audio.getClass());
		audio.start();
		Cameras.run_until(() -> played.size() > 16000);
		audio.stop();
		Cameras.run_for(200);
		int size = played.size();
		assertTrue("played " + size, size > 8000);
		assertEquals(StandInCamera.TONE_HZ, Cameras.pitch(played.toByteArray()), 25);
		Cameras.run_for(300);
		assertEquals(size, played.size());
		assertEquals("[]", messages.toString());
	}

	@Test
	public void wavThroughFFmpeg() throws Exception {
		playsTheTone(3, "MJPEG with WAV audio", AudioVideo.class);
	}

	@Test
	public void rawPcm() throws Exception {
		playsTheTone(2, "TV-IP110", AudioPCM_TRENDnet_1.class);
	}

	@Test
	public void pcmParts() throws Exception {
		playsTheTone(2, "TV-IP612", AudioPCM_TRENDnet_2.class);
	}

	@Test
	public void pcmInOneEndlessPart() throws Exception {
		playsTheTone(3, "MJPEG with PCM audio", AudioPCM_1Part.class);
	}

	@Test
	public void muLawParts16kHzConvertedTo8kHz() throws Exception {
		playsTheTone(1, "DCS-5222L", AudioDCS_5222L.class);
	}

	@Test
	public void muLawChunksOfAnUnlistedAudioId() throws Exception {
		playsTheTone(1, "DCS-930L", MultiPartClient.class);
	}

	@Test
	public void aWrongPasswordSendsMessage8() throws Exception {
		String[][] models = { { "3", "MJPEG with WAV audio" }, { "2", "TV-IP110" }, { "2", "TV-IP612" },
				{ "3", "MJPEG with PCM audio" }, { "1", "DCS-5222L" }, { "1", "DCS-930L" } };
		ArrayList<AudioClient> players = new ArrayList<AudioClient>();
		for (String[] model : models) {
			AudioClient audio = audio(Integer.parseInt(model[0]), model[1], "wrong");
			audio.start();
			players.add(audio);
		}
		Cameras.run_until(() -> messages.size() == 6);
		for (AudioClient audio : players) {
			audio.stop();
		}
		assertEquals("[8, 8, 8, 8, 8, 8]", messages.toString());
		assertEquals(0, played.size());
	}
}
