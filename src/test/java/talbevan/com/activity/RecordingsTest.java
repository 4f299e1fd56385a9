package talbevan.com.activity;

import static org.junit.Assert.assertEquals;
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
		for (int i = 0; i < 50 && shown(screen).contains("c"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[b, d]", shown(screen));
		assertTrue(!new File(root, "c").exists());
	}

	private static int shown_width(ViewRecord player) {
		ImageView image = (ImageView) player.findViewById(R.id.image_view_record);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void playsFramesInTurnPausesDoublesAndStartsOver() throws Exception {
		File folder = record("r", 1000000, 6);
		ViewRecord player = Robolectric.buildActivity(ViewRecord.class,
				new Intent().putExtra("file_name", folder.getPath())).setup().get();
		TextView pause = (TextView) player.findViewById(R.id.txt_stop_video);
		SeekBar seek = (SeekBar) player.findViewById(R.id.progressVideo);
		for (int i = 0; i < 100 && !pause.getText().toString().equals("Play"); i++) {
			Cameras.run_for(20);
		}
		assertEquals(15, shown_width(player)); // the last frame pauses
		assertEquals("Play", pause.getText().toString());
		pause.performClick(); // and Play starts over, a frame each 95 ms
		ArrayList<Integer> widths = new ArrayList<Integer>();
		widths.add(15);
		for (int i = 0; i < 50 && widths.size() < 4; i++) {
			Cameras.run_for(30);
			if (widths.get(widths.size() - 1) != shown_width(player)) {
				widths.add(shown_width(player));
			}
		}
		assertTrue(widths.toString(), widths.size() >= 4 && widths.get(1) == 10);
		for (int i = 2; i < widths.size(); i++) {
			assertEquals(widths.get(i - 1) + 1, (int) widths.get(i));
		}

		pause.performClick();
		assertEquals("Play", pause.getText().toString());
		Cameras.run_for(120); // a frame whose wait had begun still comes
		int paused = seek.getProgress();
		Cameras.run_for(300);
		assertEquals(paused, seek.getProgress());

		TextView speed = (TextView) player.findViewById(R.id.txt_double_speed);
		speed.performClick();
		assertEquals("1X", speed.getText().toString());
		pause.performClick();
		long resumed = System.currentTimeMillis();
		Cameras.run_until(() -> seek.getProgress() == 5);
		// at 1X each frame waits at least 95 ms, at 2X 45 ms
		assertTrue(System.currentTimeMillis() - resumed < (5 - paused) * 95);
		player.findViewById(R.id.btn_left).performClick();
		assertTrue(player.isFinishing());
	}
}
