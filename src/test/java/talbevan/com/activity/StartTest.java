package talbevan.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import talbevan.com.Cameras;
import talbevan.com.util.Utils;

import java.io.File;
import java.io.FileOutputStream;

import libs.ipcam.cameraapp.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensSettingWhichLeadsToEachScreen() {
		Utils.dbHelper = null;
		Utils.dbHelperCameraList = null;
		Intent launch = Cameras.context().getPackageManager().getLaunchIntentForPackage(Cameras.context().getPackageName());
		assertEquals(Setting.class.getName(), launch.getComponent().getClassName());
		Setting setting = Robolectric.buildActivity(Setting.class, launch).setup().get();
		assertNotNull(Utils.dbHelper);
		assertNotNull(Utils.dbHelperCameraList);
		int[] buttons = { R.id.btn_manage_cameras, R.id.btn_background_mode, R.id.btn_recorded_videos, R.id.btn_google_drive };
		Class<?>[] screens = { ManageCameras.class, BackgroundMode.class, ListVideo_Jpeg.class, GoogleDriveActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			setting.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(setting).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], next).setup().get();
			if (screen instanceof BackgroundMode) {
				screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				assertEquals(Setting.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
				assertTrue(screen.isFinishing());
			}
		}
	}

	@Test
	public void previewShowsTheScreenshotAndSharesIt() throws Exception {
		File shot = new File(Cameras.context().getCacheDir(), "shot.jpg");
		FileOutputStream out = new FileOutputStream(shot);
		android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		PreviewSendEmail preview = Robolectric.buildActivity(PreviewSendEmail.class,
				new Intent(Cameras.context(), PreviewSendEmail.class).putExtra("path", shot.getPath())).setup().get();
		assertEquals("Preview", ((TextView) preview.findViewById(R.id.tille)).getText().toString());
		assertNotNull(((ImageView) preview.findViewById(R.id.imagescreenshot)).getDrawable());

		preview.findViewById(R.id.btn_right).performClick();
		Intent chooser = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(shot.getPath(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(preview.getString(R.string.subjectemail), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(preview.getString(R.string.textemail), send.getStringExtra(Intent.EXTRA_TEXT));

		preview.findViewById(R.id.btn_left).performClick();
		assertTrue(preview.isFinishing());
	}
}
