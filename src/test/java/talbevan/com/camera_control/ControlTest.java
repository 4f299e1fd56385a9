package talbevan.com.camera_control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import camera.StandInCamera;
import talbevan.com.Cameras;

import java.util.ArrayList;
import java.util.Arrays;

import libs.ipcam.cameraapp.R;

@RunWith(RobolectricTestRunner.class)
public class ControlTest {
	private final ArrayList<String> messages = new ArrayList<String>();

	@Test
	public void eachControlReachesTheCameraAsItsCommand() throws Exception {
		StandInCamera camera = Cameras.start();
		Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				messages.add(msg.what + " " + msg.obj);
				return true;
			}
		});
		FoscamH264HDControl control = new FoscamH264HDControl(
				new CameraInfo(Cameras.add("PTZ", 92, "FI9821W H264", camera, Cameras.PASS)), handler);
		Cameras.run_until(() -> messages.size() == 1);
		assertEquals("[11 Control ready]", messages.toString());
		String credentials = "usr=admin&pwd=p%40ss%20word";

		control.GO_PRESET_8(); // past the three presets the camera has: nothing is sent
		control.GO_PRESET_2();
		control.DO_ZOOM_IN();
		control.TURN_LIGHT_ON();
		Button home = new Button(Cameras.context());
		control.GO_HOME(home);
		Cameras.run_until(() -> messages.size() == 5);
		String command = "cgi-bin/CGIProxy.fcgi?";
		assertEquals(Arrays.asList(command + credentials + "&cmd=ptzGotoPresetPoint&name=" + StandInCamera.PRESETS[1],
				command + "cmd=zoomIn&" + credentials, command + "cmd=zoomStop&&" + credentials,
				command + credentials + "&cmd=setInfraLedConfig&mode=1", command + "cmd=openInfraLed&" + credentials,
				command + "cmd=ptzStopRun&" + credentials), camera.commands);
		assertEquals(R.drawable.img_home1, shadowOf(home.getBackground()).getCreatedFromResId());
		assertEquals("[11 Control ready, 10 Gate, 10 Zoom in, 10 Light on, 10 Stop]", messages.toString());
		camera.close();

		// a camera that gives no preset list: a preset sends nothing
		control = new FoscamH264HDControl(new CameraInfo(Cameras.add("Gone", 92, "FI9821W H264", null, Cameras.PASS)), handler);
		Cameras.run_until(() -> messages.size() == 6);
		control.GO_PRESET_1();
		Cameras.run_for(100);
		assertEquals(6, messages.size());
	}

	@Test
	public void aMissingTagGivesNoPresetName() {
		assertEquals("Gate", FoscamH264HDControl.getPresetName("<point1>Gate</point1>", "<point1>", "</point1>"));
		assertEquals("", FoscamH264HDControl.getPresetName("<cnt>2</cnt>", "<point1>", "</point1>"));
		assertEquals("", FoscamH264HDControl.getPresetName("<point1>Gate", "<point1>", "</point1>"));
	}
}
