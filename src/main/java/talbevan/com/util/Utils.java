package talbevan.com.util;

import talbevan.com.database.DBHelper;
import talbevan.com.database.DBHelperCameraList;

/**
 * Shared state of the app: the two databases, the chosen theme and the group of the camera last
 * viewed, plus logging.
 */
public class Utils {
	/**
	 * Must be set before use. CameraControl's constructor reads dbHelper.
	 */
	public static DBHelper dbHelper;
	public static DBHelperCameraList dbHelperCameraList;
	/**
	 * An index into CustomTheme.THEME.
	 */
	public static int Theme_index = 0;
	public static int group = 0;
	/**
	 * The tag of the one-argument Log.
	 */
	private static final String TAG = "IPCamViewer";

	public static void Log(String msg) {
		Log(TAG, msg);
	}

	public static void Log(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
