package talbevan.com.camera_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talbevan.com.Cameras;
import talbevan.com.Object.Camera;
import talbevan.com.util.Utils;

@RunWith(RobolectricTestRunner.class)
public class CameraInfoTest {

	@Before
	public void databases() {
		Cameras.fresh_databases();
	}

	@Test
	public void motionAddressesCarryTheEncodedCredentialsAndIdsComeFromTheCatalogue() {
		CameraInfo info = new CameraInfo(Cameras.add("Gate", 92, "FI8918W", null, Cameras.PASS));
		assertEquals(CameraInfo.MJPEG_JPEG, info.FLAG_MOTION);
		assertEquals("http://127.0.0.1:1/snapshot.cgi?user=admin&pwd=p%40ss%20word", info.URL_FULL_JPEG);
		assertEquals("http://127.0.0.1:1/videostream.cgi?user=admin&pwd=p%40ss%20word", info.URL_FULL_MJPEG);
		assertEquals(3, info.AUDIO_ID);
		assertEquals(4, info.TALK_ID);

		info = new CameraInfo(Cameras.add("Hall", 1, "DCS-5222L", null, Cameras.PASS));
		assertEquals("http://127.0.0.1:1/image/jpeg.cgi", info.URL_FULL_JPEG);
		assertEquals(8, info.AUDIO_ID);
		assertEquals(7, info.TALK_ID);

		info = new CameraInfo(Cameras.add("PTZ", 92, "FI9821W H264", null, Cameras.PASS));
		assertTrue(info.IS_FOSCAM_HD);
		assertEquals(0, info.AUDIO_ID);
	}

	@Test
	public void anUnknownModelFallsBackToTheBrandsFirstModel() {
		int id = Cameras.add("Old", 2, "No such model", null, Cameras.PASS);
		CameraInfo info = new CameraInfo(id);
		assertEquals("http://127.0.0.1:1/cgi/jpg/image.cgi", info.URL_FULL_JPEG);
		assertEquals(5, info.AUDIO_ID);
		assertEquals("TV-IP110", Utils.dbHelperCameraList.get_one_camera(id).model_name);
	}

	@Test
	public void theRtspModelGivesItsRtspUrl() {
		Camera cam = new Camera("Street", 3, "Generic", "RTSP H264", 7, "http://127.0.0.1", 554, 80, "admin", "secret", 0, 1, "", 1);
		CameraInfo info = new CameraInfo(Utils.dbHelperCameraList.insert_camera(cam));
		assertEquals("rtsp://admin:secret@127.0.0.1:554/live.sdp", info.RTSP_URL);

		// a model with no streaming row still loads, and a password's reserved characters are encoded
		cam = new Camera("Old", 3, "Generic", "No such model", 7, "http://127.0.0.1", 554, 80, "admin", "p@ss/w:rd", 0, 1, "", 1);
		info = new CameraInfo(Utils.dbHelperCameraList.insert_camera(cam));
		assertEquals("rtsp://admin:p%40ss%2Fw%3Ard@127.0.0.1:554/", info.RTSP_URL);
		cam.camera_type = 12;
		info = new CameraInfo(Utils.dbHelperCameraList.insert_camera(cam));
		assertEquals("http://admin:p%40ss%2Fw%3Ard@127.0.0.1:554/", info.RTSP_URL);
	}
}
