package talbevan.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.common.AccountChooser;

import talbevan.com.Cameras;
import talbevan.com.JSON.JsonUtil;
import talbevan.com.util.Utils;

import java.util.function.BooleanSupplier;

import libs.ipcam.cameraapp.R;

@RunWith(RobolectricTestRunner.class)
public class GoogleDriveTest {
	private GoogleDriveActivity drive;

	@Before
	public void databases() {
		Cameras.fresh_databases();
	}

	private ListView files() {
		return (ListView) drive.findViewById(R.id.list_file_gdrive);
	}

	private static String cameras() {
		return Utils.dbHelperCameraList.get_list_camera_for_manage().toString();
	}

	private void file_action(int button, int choice, BooleanSupplier done) throws InterruptedException {
		shadowOf(files()).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		if (choice != 0) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(choice).performClick();
		}
		Cameras.run_until(done);
	}

	/** Picks an account in the chooser that the sign-in opened, and hands its result back. */
	private void pick(int position) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(drive).getNextStartedActivityForResult().intent;
		AccountChooser chooser = Robolectric.buildActivity(AccountChooser.class, intent).setup().get();
		shadowOf(chooser.getListView()).performItemClick(position);
		shadowOf(drive).receiveResult(intent, shadowOf(chooser).getResultCode(), null);
	}

	@Test
	public void exportsImportsAndDeletesTheCameraList() throws Exception {
		shadowOf(AccountManager.get(Cameras.context())).addAccount(new Account("me@example.com", "com.google"));
		shadowOf(AccountManager.get(Cameras.context())).addAccount(new Account("second@example.org", "com.google"));
		drive = Robolectric.buildActivity(GoogleDriveActivity.class).setup().get();
		pick(0);
		drive.findViewById(R.id.btn_right).performClick();
		assertEquals("No data yet", ShadowToast.getTextOfLatestToast());
		Cameras.add("Hall", 1, "DCS-930L", null, "one");
		Cameras.add("Gate", 92, "FI8918W", null, "two");
		Cameras.run_until(() -> drive.findViewById(R.id.progressBar_list_data).getVisibility() == View.INVISIBLE);
		assertEquals("me@example.com", ((TextView) drive.findViewById(R.id.acount_name)).getText().toString());
		assertEquals(View.VISIBLE, drive.findViewById(R.id.textView_nodata).getVisibility());

		drive.findViewById(R.id.btn_right).performClick();
		Cameras.run_until(() -> files().getAdapter().getCount() == 1);
		assertEquals("Created a file in App Folder", ShadowToast.getTextOfLatestToast());
		assertEquals(1, files().getAdapter().getCount());

		Utils.dbHelperCameraList.delete_camera(1);
		Cameras.add("Yard", 3, "RTSP H264", null, "three");
		file_action(R.id.btn_import, DialogInterface.BUTTON_POSITIVE, () -> cameras().equals("[Hall, Gate]"));
		assertEquals("[Hall, Gate]", cameras());
		assertEquals("two", Utils.dbHelperCameraList.get_one_camera(2 + 3).password);

		Utils.dbHelperCameraList.delete_camera(4);
		file_action(R.id.btn_import, DialogInterface.BUTTON_NEGATIVE, () -> cameras().equals("[Gate, Hall, Gate]"));
		assertEquals("[Gate, Hall, Gate]", cameras());

		file_action(R.id.btn_delete, 0, () -> files().getAdapter().getCount() == 0);
		assertEquals(0, files().getAdapter().getCount());

		((ViewGroup) drive.findViewById(R.id.layout_account)).getChildAt(1).performClick(); // Change account
		assertNull(files().getAdapter());
		pick(1);
		Cameras.run_until(() -> files().getAdapter() != null
				&& drive.findViewById(R.id.progressBar_list_data).getVisibility() == View.INVISIBLE);
		assertEquals("second@example.org", ((TextView) drive.findViewById(R.id.acount_name)).getText().toString());
		assertEquals(View.VISIBLE, drive.findViewById(R.id.textView_nodata).getVisibility());
		assertEquals(0, files().getAdapter().getCount());
	}

	@Test
	public void withNoAccountNoFilesAreListed() throws Exception {
		drive = Robolectric.buildActivity(GoogleDriveActivity.class).setup().get();
		Cameras.run_for(100);
		assertEquals(View.INVISIBLE, drive.findViewById(R.id.layout_account).getVisibility());
		assertNull(files().getAdapter());
		assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void importingATextThatIsNoCameraListKeepsTheCameras() {
		Cameras.add("Hall", 1, "DCS-930L", null, "one");
		JsonUtil.Parse_Json_Array_From_String("<html>not a list</html>", true);
		assertEquals("[Hall]", cameras());
	}
}
