package talbevan.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import talbevan.com.Cameras;
import talbevan.com.util.FileTxt;
import talbevan.com.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import libs.ipcam.cameraapp.R;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {
	private final File root = FileUtils.getFolderRootRecord_old();

	/** A recording as background mode leaves it: frames of widths 10, 11, ... and fps.txt. */
	private File record(String name, long modified, int frames) throws Exception {
		File folder = new File(root, name);
		folder.mkdirs();
		for (int i = 0; i < frames; i++) {
			FileOutputStream out = new FileOutputStream(new File(folder, i + ".jpg"));
			Bitmap.createBitmap(10 + i, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		}
		FileTxt.WriteFile(folder + "/fps.txt", 10);
		folder.setLastModified(modified);
		return folder;
	}

	private static String shown(ListVideo_Jpeg screen) {
		ListView list = (ListView) screen.findViewById(R.id.list_video);
		ArrayList<Object> names = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(list.getAdapter().getItem(i));
		}
		return names.toString();
	}

	private static AlertDialog choose(ListVideo_Jpeg screen, int position, int action) {
		shadowOf((ListView) screen.findViewById(R.id.list_video)).performItemClick(position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void rename(AlertDialog dialog, String name) {
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sortsRenamesPlaysAndDeletesRecordings() throws Exception {
		record("b", 3000000, 1);
		record("a", 2000000, 1);
		record("c", 1000000, 1);
		ListVideo_Jpeg screen = Robolectric.buildActivity(ListVideo_Jpeg.class).setup().get();
		assertEquals("[a, b, c]", shown(screen));
		String[] sorted = { "[c, a, b]", "[c, b, a]", "[b, a, c]", "[a, b, c]" };
		int[] methods = { 1, 2, 3, 0 };
		for (int i = 0; i < methods.length; i++) {
			screen.findViewById(R.id.btn_right).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(methods[i]);
			assertEquals(sorted[i], shown(screen));
		}

		rename(choose(screen, 0, 1), "b");
		AlertDialog taken = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please choose another name!", shadowOf(taken).getMessage().toString());
		taken.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		rename(ShadowAlertDialog.getLatestAlertDialog(), "d");
		assertEquals("[b, c, d]", shown(screen));

		choose(screen, 2, 0);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(new File(root, "d").getPath(), play.getStringExtra("file_name"));

		choose(screen, 1, 2);
		Cameras.run_until(() -> !shown(screen).contains("c"));
		assertEquals("[b, d]", shown(screen));
		assertTrue(!new File(root, "c").exists());
	}

	private static int shown_width(ViewRecord player) {
		ImageView image = (ImageView) player.findViewById(R.id.image_view_record);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	/** Plays on to the last frame, 5, and gives the milliseconds per frame from the first seen before it. */
	private static double ms_per_frame(SeekBar seek) throws InterruptedException {
		Cameras.run_until(() -> seek.getProgress() < 5);
		int from = seek.getProgress();
		long begun = System.nanoTime();
		Cameras.run_until(() -> seek.getProgress() == 5);
		return (System.nanoTime() - begun) / 1e6 / (5 - from);
	}

	/** True while the playback thread runs its own loop: it neither sleeps out a frame nor posts one. */
	private static boolean looping() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			if (stack.length > 0 && stack[0].getClassName().equals(ViewRecord.class.getName() + "$1")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void playsFramesInTurnPausesDoublesAndStartsOver() throws Exception {
		File folder = record("r", 1000000, 6);
		ViewRecord player = Robolectric.buildActivity(ViewRecord.class,
				new Intent().putExtra("file_name", folder.getPath())).setup().get();
		TextView pause = (TextView) player.findViewById(R.id.txt_stop_video);
		SeekBar seek = (SeekBar) player.findViewById(R.id.progressVideo);
		Cameras.run_until(() -> pause.getText().toString().equals("Play"));
		assertEquals(15, shown_width(player)); // the last frame pauses
		assertEquals("Play", pause.getText().toString());
		pause.performClick(); // and Play starts over
		ArrayList<Integer> widths = new ArrayList<Integer>();
		widths.add(15);
		Cameras.run_until(() -> {
			if (widths.get(widths.size() - 1) != shown_width(player)) {
				widths.add(shown_width(player));
			}
			return widths.size() == 4;
		});
		assertEquals("[15, 10, 11, 12]", widths.toString());

		pause.performClick();
		assertEquals("Play", pause.getText().toString());
		int[] seen = { 0 }; // twice in a row, so that a frame whose wait had begun has come
		Cameras.run_until(() -> (seen[0] = looping() ? seen[0] + 1 : 0) == 2);
		shadowOf(Looper.getMainLooper()).idle();
		int paused = seek.getProgress();
		Cameras.run_for(300);
		assertEquals(paused, seek.getProgress());
		pause.performClick();
		double normal = ms_per_frame(seek);

		TextView speed = (TextView) player.findViewById(R.id.txt_double_speed);
		speed.performClick();
		assertEquals("1X", speed.getText().toString());
		pause.performClick();
		double doubled = ms_per_frame(seek);
		assertTrue(doubled + " ms a frame at 2X, " + normal + " at 1X", doubled < normal * 0.75);
		player.findViewById(R.id.btn_left).performClick();
		assertTrue(player.isFinishing());
	}

	/** True while a playback thread runs, whatever it is doing. */
	private static boolean playing() {
		return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().equals(ViewRecord.class.getName() + "$1")));
	}

	@Test
	public void destroyingThePlayerEndsItsPlayback() throws Exception {
		File folder = record("s", 1000000, 3);
		Robolectric.buildActivity(ViewRecord.class, new Intent().putExtra("file_name", folder.getPath())).setup()
				.pause().stop().destroy(); // as rotation or the system does, without Back
		Cameras.run_until(() -> !playing());
		assertFalse(playing());
	}
}
