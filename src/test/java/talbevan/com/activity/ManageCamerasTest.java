package talbevan.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import talbevan.com.Cameras;
import talbevan.com.Object.Camera;
import talbevan.com.Object.Item_Camera;
import talbevan.com.util.Utils;

import java.util.ArrayList;

import libs.ipcam.cameraapp.R;

@RunWith(RobolectricTestRunner.class)
public class ManageCamerasTest {
	private ManageCameras manage;

	@Before
	public void open() {
		Cameras.fresh_databases();
		manage = Robolectric.buildActivity(ManageCameras.class).setup().get();
	}

	private ArrayList<String> shown() {
		ListView list = (ListView) manage.findViewById(R.id.list);
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Item_Camera) list.getAdapter().getItem(i)).mName);
		}
		return names;
	}

	/** Follows the screen that manage started: EditCamera, which saves and returns to a new list. */
	private void edit(Activity from, String name, String address, int brand, int model, String password) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		EditCamera edit = Robolectric.buildActivity(EditCamera.class, intent).setup().get();
		if (name != null) {
			((EditText) edit.findViewById(R.id.edit_name)).setText(name);
		}
		if (address != null) {
			((EditText) edit.findViewById(R.id.edit_address)).setText(address);
			((EditText) edit.findViewById(R.id.edit_password)).setText(password);
			((Spinner) edit.findViewById(R.id.spinner_brand)).setSelection(brand);
			shadowOf(Looper.getMainLooper()).idle();
			((Spinner) edit.findViewById(R.id.spinner_model)).setSelection(model);
		}
		edit.findViewById(R.id.btn_right).performClick();
		assertTrue(edit.isFinishing());
		intent = shadowOf(edit).getNextStartedActivity();
		manage = Robolectric.buildActivity(ManageCameras.class, intent).setup().get();
	}

	private void action(int position, int button) {
		shadowOf((ListView) manage.findViewById(R.id.list)).performItemClick(position);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
	}

	@Test
	public void addEditCloneViewAndDeleteCameras() {
		manage.findViewById(R.id.btn_add).performClick();
		assertTrue(manage.isFinishing());
		edit(manage, "Front door", "127.0.0.1", 3, 1, "secret"); // brands by name: D-Link, Foscam, Generic, TRENDnet
		manage.findViewById(R.id.btn_add).performClick();
		edit(manage, "Yard", "http://127.0.0.1", 1, 1, "other");
		assertEquals("[Front door, Yard]", shown().toString());
		Camera front = Utils.dbHelperCameraList.get_one_camera(1);
		assertEquals("http://127.0.0.1", front.url);
		assertEquals("TRENDnet", front.brand_name);
		assertEquals("TV-IP612", front.model_name);
		assertEquals("secret", front.password);

		action(0, R.id.btn_edit);
		edit(manage, "Porch", null, 0, 0, null);
		assertEquals("[Porch, Yard]", shown().toString());
		assertEquals("TV-IP612", Utils.dbHelperCameraList.get_one_camera(1).model_name);

		action(1, R.id.image_clone);
		edit(manage, "Yard 2", null, 0, 0, null);
		assertEquals("[Porch, Yard, Yard 2]", shown().toString());
		Camera clone = Utils.dbHelperCameraList.get_one_camera(3);
		assertEquals("FI9821W H264", clone.model_name);
		assertEquals("other", clone.password);

		clone.GroupID = 4;
		Utils.dbHelperCameraList.update_camera(clone);
		Utils.dbHelperCameraList.update_not_show_camera(3);
		manage = Robolectric.buildActivity(ManageCameras.class).setup().get();
		action(2, R.id.btn_view);
		assertEquals(4, Utils.group);
		assertTrue(Utils.dbHelperCameraList.get_list_camera_for_manage().get(2).mInGallery);
		assertTrue(manage.isFinishing());

		manage = Robolectric.buildActivity(ManageCameras.class).setup().get();
		action(1, R.id.btn_delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete Yard ?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, shown().size());
		action(1, R.id.image_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[Porch, Yard 2]", shown().toString());
		assertEquals("[Porch, Yard 2]", Utils.dbHelperCameraList.get_list_camera_for_manage().toString());
	}

	@Test
	public void editCameraRefusesAnEmptyNameOrAddress() {
		manage.findViewById(R.id.btn_add).performClick();
		EditCamera edit = Robolectric.buildActivity(EditCamera.class, shadowOf(manage).getNextStartedActivity()).setup().get();
		((EditText) edit.findViewById(R.id.edit_name)).setText("No address");
		edit.findViewById(R.id.btn_right).performClick();
		assertFalse(edit.isFinishing());
		assertTrue(Utils.dbHelperCameraList.is_Empty_CameraList());
	}
}
