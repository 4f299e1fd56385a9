/*
 * Runs as a foreground service that, on the start action, starts one recorder thread for each
 * camera marked for background mode, and on destroy stops them and posts a message to the
 * background-mode page. Each recorder fetches one JPEG per interval over HTTP, writes it as the
 * next numbered file in its own folder and writes fps.txt with the measured rate. The threads
 * share only the volatile recording flag, which onStartCommand sets before starting them and
 * onDestroy clears before joining them.
 */
package service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import talbevan.com.activity.BackgroundMode;
import talbevan.com.camera_control.CameraInfo;
import talbevan.com.util.FileTxt;
import talbevan.com.util.FileUtils;
import talbevan.com.util.HandlerUtil;
import talbevan.com.util.NetworkUtils;
import talbevan.com.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Background mode: records JPEG frames of each chosen camera into a new folder of the record
 * folder (0.jpg, 1.jpg, ... and fps.txt) until it is stopped.
 */
public class MyService extends Service {
	/**
	 * Set when recording starts and cleared only after every recorder thread has ended; it is
	 * public and static so code outside the service can read it.
	 */
	public static boolean mRunning = false;
	/** The rate that frames are asked for; fps.txt holds the rate they came at. */
	private static final int FPS = 5;
	private static final String CHANNEL = "background_mode";
	/**
	 * Volatile so each recorder thread sees onDestroy clear it and leaves its loop after its
	 * current fetch and sleep.
	 */
	private volatile boolean recording = false;
	private final ArrayList<Thread> recorders = new ArrayList<Thread>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while recording is ignored, so no second set of threads writes into new
		// folders.
		if (intent != null && BackgroundMode.STARTFOREGROUND_ACTION.equals(intent.getAction()) && !recording) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Background mode",
						NotificationManager.IMPORTANCE_LOW));
				builder = new Notification.Builder(this, CHANNEL);
			} else {
				builder = new Notification.Builder(this);
			}
			startForeground(1, builder.setContentTitle("Background mode").setContentText("Recording cameras")
					.setSmallIcon(android.R.drawable.ic_menu_camera).build());
			mRunning = true;
			recording = true;
			ArrayList<Integer> ids = Utils.dbHelperCameraList.get_list_id_camera_run_bacground();
			if (ids != null) {
				for (int id : ids) {
					Thread recorder = new Thread(new Recorder(new CameraInfo(id)));
					recorders.add(recorder);
					recorder.start();
				}
			}
		}
		// The system does not restart the service after killing it, so recording never resumes on
		// its own.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		recording = false;
		for (Thread recorder : recorders) {
			try {
				// Waits for each thread, at most one fetch plus one interval, so mRunning is
				// cleared only once all writing has stopped.
				recorder.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		mRunning = false;
		stopForeground(true);
		HandlerUtil.sendStringMessage(HandlerUtil.handler_PageBackGroundMode, "Background mode stopped", 15);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Records one camera; a frame that cannot be fetched is skipped, so a camera that cannot be
	 * reached stops no other.
	 */
	private class Recorder implements Runnable {
		private final CameraInfo camera;
		private File folder = null;
		private int frames = 0;
		private long started;

		Recorder(CameraInfo camera) {
			this.camera = camera;
		}

		public void run() {
			// With FPS 5 this is 200 ms between requests.
			long interval = 1000 / FPS;
			while (recording) {
				long now = System.currentTimeMillis();
				try {
					byte[] jpeg = NetworkUtils.get_bytes_from_conection(camera.URL_FULL_JPEG, camera.USER, camera.PASS);
					// The folder is made on the first frame that arrives, so a camera that never
					// answers leaves no empty folder.
					if (folder == null) {
						folder = new File(FileUtils.getFolderRootRecord_old(), camera.NAME + "_"
								+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()));
						folder.mkdirs();
						started = now;
					}
					FileOutputStream out = new FileOutputStream(new File(folder, frames + ".jpg"));
					out.write(jpeg);
					out.close();
					// Counted only after the write succeeds, so frame names stay consecutive.
					frames++;
					// Adding one interval covers the last frame's slot and avoids dividing by
					// zero: the first frame gives 1 * 1000 / 200 = 5, and 10 frames over 1800 ms
					// give 10000 / 2000 = 5; the result is never below 1.
					FileTxt.WriteFile(folder + "/fps.txt", (int) Math.max(1, frames * 1000L / (now - started + interval)));
				} catch (IOException e) {
					Utils.Log("MyService", camera.NAME + ": " + e.getMessage());
				}
				try {
					// Sleeps what is left of the interval: a 50 ms fetch sleeps 150 ms, a 300 ms
					// fetch sleeps 0.
					Thread.sleep(Math.max(0, interval - (System.currentTimeMillis() - now)));
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
