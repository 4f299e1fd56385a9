package talbevan.com.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

	/**
	 * The folder that background mode records into, made when it is missing.
	 */
	public static File getFolderRootRecord_old() {
		File folder = new File(Environment.getExternalStorageDirectory(), "IPCamViewer/Record");
		// Made on every call; an existing folder is left as it is.
		folder.mkdirs();
		return folder;
	}

	/**
	 * A new file name for each export of the camera list, from the time to the millisecond.
	 */
	public static String Creat_name_file_data_export() {
		// Milliseconds keep two exports in the same second apart. Locale.US keeps the digits
		// ASCII.
		return "Cameras_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".txt";
	}
}
