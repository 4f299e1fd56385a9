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
import talbevan.com.util.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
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

	/** A camera that answers each connection and then drops it: closed, or reset. */
	private static ServerSocket dropping(boolean reset) throws IOException {
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			while (true) {
				try (Socket socket = server.accept()) {
					socket.setSoTimeout(300);
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					try {
						for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
						}
					} catch (SocketTimeoutException e) {
						// a TCP client sends no request
					}
					socket.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes());
					Thread.sleep(300);
					socket.setSoLinger(reset, 0);
				} catch (IOException | InterruptedException e) {
					return;
				}
			}
		}).start();
		return server;
	}

	@Test
	public void aDroppedStreamSendsMessage8Once() throws Exception {
		ArrayList<AudioClient> players = new ArrayList<AudioClient>();
		ServerSocket[] servers = { dropping(false), dropping(true) };
		for (ServerSocket server : servers) {
			for (String model : new String[] { "DCS-930L", "DCS-5222L" }) {
				CameraInfo info = new CameraInfo(Cameras.add("Cam", 1, model, null, Cameras.PASS));
				info.PORT = server.getLocalPort();
				players.add(AudioFactory.newAudio(info, handler));
				players.add(new AudioVStarcam(info, handler));
			}
		}
		for (AudioClient audio : players) {
			audio.start();
		}
		Cameras.run_until(() -> messages.size() >= 8);
		Cameras.run_for(500);
		for (AudioClient audio : players) {
			audio.stop();
		}
		servers[0].close();
		servers[1].close();
		assertEquals(8, messages.size()); // each once, as a flood has more
	}

	@Test
	public void rtspAddressCarriesTheEncodedCredentials() {
		CameraInfo info = new CameraInfo(Cameras.add("Cam", 3, "MJPEG with WAV audio", camera, Cameras.PASS));
		AudioVideo audio = new AudioVideo(info, Utils.dbHelper.get_audio_infor(1), handler, true);
		assertEquals("rtsp://admin:p%40ss%20word@127.0.0.1:" + camera.port() + "/audio/mulaw.cgi", audio.url);
	}
}
