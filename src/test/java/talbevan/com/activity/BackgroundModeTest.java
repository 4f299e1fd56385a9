package talbevan.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import camera.StandInCamera;
import service.MyService;
import talbevan.com.Cameras;
import talbevan.com.util.FileTxt;
import talbevan.com.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import libs.ipcam.cameraapp.R;

@RunWith(RobolectricTestRunner.class)
public class BackgroundModeTest {
	private StandInCamera camera;

	@After
	public void close() throws Exception {
		camera.close();
	}

	private static CheckBox box(BackgroundMode screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		return (CheckBox) list.getAdapter().getView(position, null, list);
	}

	@Test
	public void recordsEachChosenCameraUntilStopped() throws Exception {
		camera = Cameras.start();
		Cameras.add("Hall", 1, "DCS-930L", camera, Cameras.PASS);
		Cameras.add("Gate", 92, "FI8918W", camera, Cameras.PASS);
		Cameras.add("Gone", 1, "DCS-930L", null, Cameras.PASS);
		Cameras.add("Not chosen", 1, "DCS-930L", camera, Cameras.PASS);
		BackgroundMode screen = Robolectric.buildActivity(BackgroundMode.class).setup().get();
		screen.findViewById(R.id.startservice).performClick();
		assertEquals("Please select cameras first", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedService());
		for (int i = 0; i < 3; i++) {
			box(screen, i).performClick();
		}

		screen.findViewById(R.id.startservice).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.startservice).getVisibility());
		assertFalse(box(screen, 0).isEnabled());
		Intent start = shadowOf(screen).getNextStartedService();
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, start).create().startCommand(0, 1);
		assertTrue(MyService.mRunning);
		File root = FileUtils.getFolderRootRecord_old();
		Cameras.run_until(() -> root.list().length == 2 && new File(root, root.list()[0]).list().length > 4
				&& new File(root, root.list()[1]).list().length > 4);
		screen.findViewById(R.id.stopService).performClick();
		assertEquals(MyService.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertFalse(MyService.mRunning);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.startservice).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.stopService).getVisibility());
		assertTrue(box(screen, 0).isEnabled());

		String[] recordings = root.list();
		Arrays.sort(recordings);
		assertEquals(2, recordings.length);
		assertTrue(recordings[0].startsWith("Gate_") && recordings[1].startsWith("Hall_"));
		for (String recording : recordings) {
			File folder = new File(root, recording);
			String[] files = folder.list();
			assertTrue(files.length > 3);
			for (int i = 0; i < files.length - 1; i++) {
				assertTrue(new File(folder, i + ".jpg").exists());
			}
			assertTrue(FileTxt.ReadFile(folder + "/fps.txt") >= 1);
			assertFalse(Arrays.equals(Files.readAllBytes(new File(folder, "0.jpg").toPath()),
					Files.readAllBytes(new File(folder, "1.jpg").toPath())));
		}
	}
}
