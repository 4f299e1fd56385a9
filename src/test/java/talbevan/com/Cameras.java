package talbevan.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import camera.StandInCamera;
import talbevan.com.Object.Camera;
import talbevan.com.database.DBHelper;
import talbevan.com.database.DBHelperCameraList;
import talbevan.com.util.Utils;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The shared test helper: fresh databases, and stored cameras that point at a stand-in camera. */
public class Cameras {
	public static final String USER = "admin";
	/**
	 * The '@' and the space test URL encoding and basic authentication.
	 */
	public static final String PASS = "p@ss word";

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	public static void fresh_databases() {
		Utils.dbHelper = new DBHelper(context());
		Utils.dbHelperCameraList = new DBHelperCameraList(context());
	}

	public static StandInCamera start() throws IOException {
		fresh_databases();
		return new StandInCamera(0, USER, PASS);
	}

	/** Stores a camera of that catalogue model at the stand-in and gives its id. */
	public static int add(String name, int brand_id, String model, StandInCamera at, String password) {
		Camera cam = new Camera();
		cam.name = name;
		cam.brand_id = brand_id;
		cam.model_name = model;
		cam.url = "http://127.0.0.1";
		cam.port = at == null ? 1 : at.port();
		// Commands go to the same port as the stream.
		cam.control_port = cam.port;
		cam.username = USER;
		cam.password = password;
		return Utils.dbHelperCameraList.insert_camera(cam);
	}

	/** Lets time pass for the app's threads while the main looper runs what they post. */
	public static void run_for(int ms) throws InterruptedException {
		// ms / 10 rounds down: run_for(15) takes one step. Each step sleeps, then idles the main
		// looper, so handler messages the workers post are delivered.
		for (int i = 0; i < ms / 10; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	public static void run_until(BooleanSupplier done) throws InterruptedException {
		// About 1000 steps of 10 ms. It does not fail when done never holds; the assertions after
		// it must catch that.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			run_for(10);
		}
	}

	/** The pitch of 16-bit little-endian 8000 Hz PCM, from its upward zero crossings. */
	public static double pitch(byte[] pcm) {
		int crossings = 0;
		for (int i = 2; i + 1 < pcm.length; i += 2) {
			// Rebuilds little-endian samples: the low byte is masked, and the high byte carries
			// the sign. Counts negative to non-negative steps.
			if ((short) ((pcm[i - 1] << 8) | (pcm[i - 2] & 0xFF)) < 0 && (short) ((pcm[i + 1] << 8) | (pcm[i] & 0xFF)) >= 0) {
				crossings++;
			}
		}
		// Crossings per second: 8000 samples (16000 bytes) with 500 crossings give 500 Hz.
		return crossings * 8000.0 / (pcm.length / 2);
	}
}
