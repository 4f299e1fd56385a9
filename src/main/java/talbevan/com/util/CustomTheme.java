package talbevan.com.util;

import libs.ipcam.cameraapp.R;

/**
 * The themes a screen can take, indexed by Utils.Theme_index.
 */
public class CustomTheme {
	/**
	 * Utils.Theme_index must be below this length; only index 0 exists here.
	 */
	public static int[] THEME = { R.style.AppTheme };
}
