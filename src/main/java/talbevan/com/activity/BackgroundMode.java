/*
 * Screen for choosing which cameras MyService watches in the background and for starting or
 * stopping that service. The list adapter is editable only while the service is not running, and
 * the start and stop buttons show the opposite of MyService.mRunning. Each start, stop or service
 * message reloads the list from the database through refresh_list. handler_BG is published in
 * HandlerUtil so the service can post 15, which returns the screen to its stopped state, or 16,
 * which closes it.
 */
package talbevan.com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import talbevan.com.Object.Item_Camera;
import talbevan.com.adapter.Adapter_Item_Camera_Run_backgroud;
import talbevan.com.util.HandlerUtil;
import talbevan.com.util.Utils;

import java.util.ArrayList;

import libs.ipcam.cameraapp.R;

import service.MyService;

public class BackgroundMode extends Activity {
	String msg = "Android : ";
	private ArrayList<Item_Camera> List_camera;
	private ListView list_viewcamera;
	private Adapter_Item_Camera_Run_backgroud Adapter;
	/**
	 * Intent action that MyService receives when it is started from this screen.
	 */
	public static String STARTFOREGROUND_ACTION = "com.marothiatechs.customnotification.action.startforeground";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_camera_run_background);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tille)).setText("Background mode");
		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Context ctx = getApplicationContext();
						Intent intent = new Intent(ctx, Setting.class);
						startActivity(intent);
						finish();
					}
				});
		Log.d(msg, "The onCreate() event");
		List_camera = Utils.dbHelperCameraList.get_list_camera_for_manage();
		list_viewcamera = (ListView) findViewById(R.id.list);
		// The last argument unlocks the camera selection only when the service is stopped.
		Adapter = new Adapter_Item_Camera_Run_backgroud(this,
				ipcamviewer.app.for_dlink.R.layout.item_list_camera_run_background, List_camera,
				!MyService.mRunning);
		list_viewcamera.setAdapter(Adapter);
		if (MyService.mRunning) {
			findViewById(R.id.startservice).setVisibility(View.GONE);
		} else {
			findViewById(R.id.stopService).setVisibility(View.GONE);
		}
		// Published after the views are set up, because the messages handled below touch those
		// views.
		HandlerUtil.handler_PageBackGroundMode = handler_BG;
	}

	@Override
	protected void onDestroy() {
		// The service reaches only an open screen, and the handler no longer holds this one.
		if (HandlerUtil.handler_PageBackGroundMode == handler_BG) {
			HandlerUtil.handler_PageBackGroundMode = null;
		}
		super.onDestroy();
	}

	public void startService(View view) {
		// A null id list means no camera has been marked for background running, so the service is
		// not started.
		if (Utils.dbHelperCameraList.get_list_id_camera_run_bacground() == null) {
			Toast.makeText(this, "Please select cameras first", Toast.LENGTH_LONG).show();
			return;
		}
		// Code to start a service here

		Intent startIntent = new Intent(this, MyService.class);

		startIntent.setAction(STARTFOREGROUND_ACTION);
		// With an Intent argument this call resolves to the framework's startService, not to this
		// View overload.
		startService(startIntent);
		findViewById(R.id.startservice).setVisibility(View.GONE);
		findViewById(R.id.stopService).setVisibility(View.VISIBLE);
		// Reloads and locks the list so the selection cannot change while the service runs;
		// stopService below unlocks it again.
		refresh_list(false);
	}

	public void stopService(View view) {
		// Code to stop a service here
		Intent intent = new Intent(getBaseContext(), MyService.class);
		stopService(intent);
		findViewById(R.id.startservice).setVisibility(View.VISIBLE);
		findViewById(R.id.stopService).setVisibility(View.GONE);
		refresh_list(true);
	}

	private void refresh_list(boolean can_change) {
		Adapter.clear();
		// The list is re-read from the database instead of reused, so the adapter shows rows
		// changed by the service or by other screens.
		List_camera = Utils.dbHelperCameraList.get_list_camera_for_manage();
		Adapter.addAll(List_camera);
		Adapter.setEnable(can_change);
		Adapter.notifyDataSetChanged();
	}

	private final Handler handler_BG = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 15:
				findViewById(R.id.startservice).setVisibility(View.VISIBLE);
				findViewById(R.id.stopService).setVisibility(View.GONE);
				refresh_list(true);
				break;
			case 16:
				finish();
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;

		}
	});

	@Override
	public boolean onKeyDown(int key_code, KeyEvent event) {
		boolean return_code;
		switch (key_code) {
		// Back, like the left button, opens Setting and finishes this screen instead of simply
		// popping it; other keys keep their default handling.
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(getApplicationContext(), Setting.class);
			startActivity(intent);
			finish();
			return_code = true;
			break;
		default:
			return_code = super.onKeyDown(key_code, event);
			break;
		}
		return return_code;

	}

}
