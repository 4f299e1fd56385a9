/*
 * Turns a camera model's catalogue commands into HTTP GETs against the camera's control port. The
 * constructor reads the HOME, ZOOMIN and ZOOMOUT paths through Utils.dbHelper, so that helper must
 * exist first, and fills the credentials into them. Each action method hands a command and a label
 * to do_control, which queues the request on one worker thread. The label reaches the handler as
 * MESSAGE_CONTROL only after the camera answers without an I/O error.
 */
package talbevan.com.camera_control;

import android.net.Uri;
import android.os.Handler;
import android.widget.Button;

import talbevan.com.util.HandlerUtil;
import talbevan.com.util.NetworkUtils;
import talbevan.com.util.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Commands of a camera's controls, as paths under URL:CONTROL_PORT/. Commands are sent one after
 * another off the UI thread; once the camera has answered, the handler gets the control's text.
 */
public class CameraControl implements Serializable {
	private static final long serialVersionUID = 2943186453071838937L;
	/** The message a command's text goes in, and the one that says the control is ready. */
	public static final int MESSAGE_CONTROL = 10;
	public static final int MESSAGE_LOAD_DONE = 11;

	public String HOME = "";
	public String ZOOMIN = "";
	public String ZOOMOUT = "";
	public String STOP_ZOOM = "";
	public String SCANHO = "";
	public String SCANVE = "";
	public String LIGHTON = "";
	public String LIGHTOFF = "";
	public String PRESET1 = "";
	public String PRESET2 = "";
	public String PRESET3 = "";
	public String PRESET4 = "";
	public String PRESET5 = "";
	public String PRESET6 = "";
	public String PRESET7 = "";
	public String PRESET8 = "";
	public ArrayList<String> list_more_control_name = new ArrayList<String>();
	public ArrayList<String> list_more_control_command = new ArrayList<String>();
	protected CameraInfo cam;
	/**
	 * Both are transient. After deserialization handler is null, so HandlerUtil drops every
	 * message, and the next do_control rebuilds sender.
	 */
	protected transient Handler handler;
	private transient ExecutorService sender;

	public CameraControl(CameraInfo cam, Handler h) {
		this.cam = cam;
		this.handler = h;
		// Three entries in HOME, ZOOMIN, ZOOMOUT order; all three stay empty strings when the
		// model id has no catalogue row.
		String[] commands = Utils.dbHelper.get_control(cam.MODEL_ID);
		HOME = fill(commands[0]);
		ZOOMIN = fill(commands[1]);
		ZOOMOUT = fill(commands[2]);
	}

	private String fill(String command) {
		// Credentials are URI-encoded so they stay valid inside a path or query: with password
		// "p@ss word", "{password}" becomes "p%40ss%20word".
		return command.replace("{username}", Uri.encode(cam.USER)).replace("{password}", Uri.encode(cam.PASS));
	}

	/** Sends the command; text, when not null, goes to the handler once the camera has answered. */
	public synchronized void do_control(final String command, final String text) {
		// Created lazily under the method's lock, so concurrent first calls share one executor.
		// Its single thread runs commands strictly in the order they were submitted.
		if (sender == null) {
			sender = Executors.newSingleThreadExecutor();
		}
		sender.execute(new Runnable() {
			public void run() {
				try {
					NetworkUtils.get_string_from_conection(cam.URL + ":" + cam.CONTROL_PORT + "/" + command, cam.USER, cam.PASS);
					if (text != null) {
						HandlerUtil.sendStringMessage(handler, text, MESSAGE_CONTROL);
					}
				} catch (IOException e) {
					// A failed command is only logged, and the handler hears nothing.
					Utils.Log("CameraControl", command + ": " + e.getMessage());
				}
			}
		});
	}

	public void do_control_no_toast(String command) {
		do_control(command, null);
	}

	public void load_done() {
		// Posted at once from the caller's thread rather than queued behind commands, so it can
		// arrive before the labels of commands still running.
		HandlerUtil.sendStringMessage(handler, "Control ready", MESSAGE_LOAD_DONE);
	}

	public void TURN_LIGHT_ON() {
		do_control(LIGHTON, "Light on");
	}

	public void TURN_LIGHT_OFF() {
		do_control(LIGHTOFF, "Light off");
	}

	public void DO_ZOOM_IN() {
		do_control(ZOOMIN, "Zoom in");
	}

	public void DO_ZOOM_OUT() {
		do_control(ZOOMOUT, "Zoom out");
	}

	public void GO_HOME(Button btn_home) {
		do_control(HOME, "Home");
	}

	public void GO_PRESET_1() {
		do_control(PRESET1, "Preset 1");
	}

	public void GO_PRESET_2() {
		do_control(PRESET2, "Preset 2");
	}

	public void GO_PRESET_3() {
		do_control(PRESET3, "Preset 3");
	}

	public void GO_PRESET_4() {
		do_control(PRESET4, "Preset 4");
	}

	public void GO_PRESET_5() {
		do_control(PRESET5, "Preset 5");
	}

	public void GO_PRESET_6() {
		do_control(PRESET6, "Preset 6");
	}

	public void GO_PRESET_7() {
		do_control(PRESET7, "Preset 7");
	}

	public void GO_PRESET_8() {
		do_control(PRESET8, "Preset 8");
	}
}
