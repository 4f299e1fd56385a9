/*
 * Adapts the camera control to a CGI proxy whose commands carry the user name and password in the
 * query string. The constructor fills the command paths with the URI-encoded credentials and
 * clears the eight preset commands. It then starts a thread that downloads the preset list, fills
 * PRESET1 to PRESET8 and the Preset names, and calls load_done(). Light, zoom and preset actions
 * wrap the base class's commands with extra requests sent through do_control_no_toast or
 * do_control.
 */
package talbevan.com.camera_control;

import android.net.Uri;
import android.os.Handler;
import android.widget.Button;

import talbevan.com.util.NetworkUtils;
import talbevan.com.util.StringUtils;
import talbevan.com.util.Utils;

import libs.ipcam.cameraapp.R;

public class FoscamH264HDControl extends CameraControl {
	private static final long serialVersionUID = -1376670376679192304L;
	private String set_light_manual;
	private String COMMAND_GET_PRESET_LIST = "cgi-bin/CGIProxy.fcgi?cmd=getPTZPresetPointList&usr=%1$s&pwd=%2$s";
	private String COMMAND_GOTO_PRESET = "cgi-bin/CGIProxy.fcgi?usr=%1$s&pwd=%2$s&cmd=ptzGotoPresetPoint&name=";
	// Published whole once loaded, after PRESET1 to PRESET8, so a reader that sees it sees them.
	private volatile String[] Preset;

	public FoscamH264HDControl(final CameraInfo cam, Handler h) {
		super(cam, h);
		Object[] args = new Object[] { Uri.encode(cam.USER), Uri.encode(cam.PASS) };
		PRESET1 = "";
		PRESET2 = "";
		PRESET3 = "";
		PRESET4 = "";
		PRESET5 = "";
		PRESET6 = "";
		PRESET7 = "";
		PRESET8 = "";
		list_more_control_name.add("Home");
		list_more_control_command.add(String.format(
				"cgi-bin/CGIProxy.fcgi?usr=%1$s&pwd=%2$s&cmd=ptzReset", args));
		// COMMAND_GOTO_PRESET must be formatted before the loader thread starts, because that
		// thread appends each preset name to it. The result ends in "name=", so the preset name
		// becomes the last parameter.
		COMMAND_GOTO_PRESET = String.format(COMMAND_GOTO_PRESET, args);
		COMMAND_GET_PRESET_LIST = String
				.format(COMMAND_GET_PRESET_LIST, args);
		final String url = cam.URL + ":" + cam.PORT + "/" + COMMAND_GET_PRESET_LIST;
		Utils.Log("url", url);
		new Thread(new Runnable() {
			public void run() {
				getListPreset(url, cam.USER, cam.PASS);
				load_done();
			}
		}).start();
		// The zoom commands are replaced only when the base class set a non-empty ZOOMIN.
		if (ZOOMIN != null && !ZOOMIN.equals(""))
		{
			ZOOMIN = String.format("cgi-bin/CGIProxy.fcgi?cmd=zoomIn&usr=%1$s&pwd=%2$s", args);
			ZOOMOUT = String.format("cgi-bin/CGIProxy.fcgi?cmd=zoomOut&usr=%1$s&pwd=%2$s", args);
		}
		SCANHO = String.format("cgi-bin/CGIProxy.fcgi?usr=%1$s&pwd=%2$s&cmd=ptzStartCruise&mapName=Horizontal", args);
		SCANVE = String.format("cgi-bin/CGIProxy.fcgi?usr=%1$s&pwd=%2$s&cmd=ptzStartCruise&mapName=Vertical", args);
		STOP_ZOOM = String.format("cgi-bin/CGIProxy.fcgi?cmd=zoomStop&&usr=%1$s&pwd=%2$s", args);
		LIGHTON = String.format("cgi-bin/CGIProxy.fcgi?cmd=openInfraLed&usr=%1$s&pwd=%2$s", args);
		LIGHTOFF = String.format("cgi-bin/CGIProxy.fcgi?cmd=closeInfraLed&usr=%1$s&pwd=%2$s", args);
		list_more_control_name.add("Light Auto");
		list_more_control_command.add(String.format("cgi-bin/CGIProxy.fcgi?usr=%1$s&pwd=%2$s&cmd=setInfraLedConfig&mode=0", args));
		set_light_manual = String.format("cgi-bin/CGIProxy.fcgi?usr=%1$s&pwd=%2$s&cmd=setInfraLedConfig&mode=1", args);
		

	}
	@Override
	public void TURN_LIGHT_ON() {
		// The LED config is first set to manual mode (mode=1) and then the base on command runs;
		// the "Light Auto" extra control sends mode=0 instead.
		do_control_no_toast(set_light_manual);
		super.TURN_LIGHT_ON();
	}

	@Override
	public void TURN_LIGHT_OFF() {
		do_control_no_toast(set_light_manual);
		super.TURN_LIGHT_OFF();
	}

	@Override
	public void DO_ZOOM_IN() {
		// The base zoom command runs first and a zoomStop request follows straight after it.
		super.DO_ZOOM_IN();
		do_control_no_toast(STOP_ZOOM);
	}

	@Override
	public void DO_ZOOM_OUT() {
		super.DO_ZOOM_OUT();
		do_control_no_toast(STOP_ZOOM);
	}

	@Override
	public void GO_HOME(Button btn_home) {
		do_control(HOME, "Stop");
		btn_home.setBackgroundResource(R.drawable.img_home1);
	}

	@Override
	public void GO_PRESET_1() {
		// Preset is null until the list has loaded and has only cnt entries, so a preset pressed
		// early or past the count sends nothing.
		if (Preset != null && Preset.length > 0) {
			do_control(PRESET1, Preset[0]);
		}

	}

	@Override
	public void GO_PRESET_2() {
		if (Preset != null && Preset.length > 1) {
			do_control(PRESET2, Preset[1]);
		}
	}

	@Override
	public void GO_PRESET_3() {
		if (Preset != null && Preset.length > 2) {
			do_control(PRESET3, Preset[2]);
		}
	}

	@Override
	public void GO_PRESET_4() {
		if (Preset != null && Preset.length > 3) {
			do_control(PRESET4, Preset[3]);
		}
	}

	@Override
	public void GO_PRESET_5() {
		if (Preset != null && Preset.length > 4) {
			do_control(PRESET5, Preset[4]);
		}
	}

	@Override
	public void GO_PRESET_6() {
		if (Preset != null && Preset.length > 5) {
			do_control(PRESET6, Preset[5]);
		}
	}

	@Override
	public void GO_PRESET_7() {
		if (Preset != null && Preset.length > 6) {
			do_control(PRESET7, Preset[6]);
		}
	}

	@Override
	public void GO_PRESET_8() {
		if (Preset != null && Preset.length > 7) {
			do_control(PRESET8, Preset[7]);
		}
	}

	/**
	 * The list is fetched without separate credentials, as they are already in the URL's query.
	 * When parseInt falls back to its -1 default for <cnt>, nothing is set. Any exception is
	 * caught, leaving whatever presets were set so far.
	 */
	public void getListPreset(String URL, String username, String password) {
		try {
		    	String result = NetworkUtils.get_string_from_conection(URL, null, null);
			int cnt = StringUtils.parseInt(getPresetName(result, "<cnt>",
					"</cnt>"), -1);
			if (cnt != -1) {
				String[] names = new String[cnt];
				// Each name is the text between <pointN> and </pointN>, with N counting from 0.
				// Only the first eight fill PRESET1 to PRESET8, and any beyond stay in Preset
				// only. For cnt 2 with point0 "A" and point1 "B", PRESET1 and PRESET2 end in
				// "name=A" and "name=B".
				for (int i = 0; i < cnt; i++) {
					names[i] = getPresetName(result,
							String.format("<point%1$d>", i),
							String.format("</point%1$d>", i));
					switch (i) {
					case 0:
						PRESET1 = COMMAND_GOTO_PRESET + names[0];
						break;
					case 1:
						PRESET2 = COMMAND_GOTO_PRESET + names[1];
						break;
					case 2:
						PRESET3 = COMMAND_GOTO_PRESET + names[2];
						break;
					case 3:
						PRESET4 = COMMAND_GOTO_PRESET + names[3];
						break;
					case 4:
						PRESET5 = COMMAND_GOTO_PRESET + names[4];
						break;
					case 5:
						PRESET6 = COMMAND_GOTO_PRESET + names[5];
						break;
					case 6:
						PRESET7 = COMMAND_GOTO_PRESET + names[6];
						break;
					case 7:
						PRESET8 = COMMAND_GOTO_PRESET + names[7];
						break;
					default:
						break;
					}
				}
				// Preset is assigned only after the loop, so the GO_PRESET methods see either null
				// or the full array.
				Preset = names;
			}
			
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the text between the first startTag and the first endTag, or "" when substring
	 * throws, as when endTag is missing. For "<cnt>3</cnt>", begin is 0+5=5 and end is 6, giving
	 * "3".
	 */
	public static String getPresetName(String text, String startTag,
			String endTag) {
		String value = "";
		try {
			value = text.substring(text.indexOf(startTag) + startTag.length(),
					text.indexOf(endTag));
		} catch (IndexOutOfBoundsException e) {
		}
		return value;
	}

}
