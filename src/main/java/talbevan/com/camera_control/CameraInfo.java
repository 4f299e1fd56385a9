/*
 * Holds one camera's settings and the stream URLs derived from them. Either constructor ends in
 * get_one_camera(Camera), which copies the stored camera's fields and then branches on MODEL_TYPE.
 * Type 0 looks up motion-image paths in the model database and builds JPEG/MJPEG URLs, 11 builds a
 * single JPEG URL, and 10 only sets H264DVR. Type 12 builds an HTTP(S) URL with credentials, and
 * any other type builds RTSP URLs. Credentials are URI-encoded wherever they enter a URL, and
 * second-address URLs are built only when NUMS_ADDRESS is 2.
 */
package talbevan.com.camera_control;

import android.database.Cursor;
import android.net.Uri;

import talbevan.com.Object.Brand;
import talbevan.com.Object.Camera;
import talbevan.com.util.Utils;

import java.io.Serializable;

public class CameraInfo implements Serializable {

	/**
	 * Values for FLAG_MOTION: JPEG fills only URL_FULL_JPEG, MJPEG only URL_FULL_MJPEG, and
	 * MJPEG_JPEG both.
	 */
	public static final int JPEG = 1;
	public static final int MJPEG = 2;
	public static final int MJPEG_JPEG = 3;
	public static final int H264DVR = 4;
	public static final int FOSCAMH264 = 5;

	private static final long serialVersionUID = -8319359316378523123L;
	public int ID = 1;
	public String NAME = "";
	public String URL = "";
	public String URL_FULL_JPEG = "";
	public String URL_FULL_MJPEG = "";
	public String SECOND_URL_FULL_JPEG = "";
	public String SECOND_URL_FULL_MJPEG = "";
	public String USER = "";
	public String PASS = "";
	public int PORT = 80;
	public int CONTROL_PORT = 80;
	public int MODEL_ID = 1;
	public int FLAG_MOTION = 0;
	public String MOTION = "";
	public String MOTION_MJPEG = "";
	public String MOTION_JPEG = "";
	public int AUDIO_ID = 0;
	public int TALK_ID = 0;
	public int MIRROR = 0;
	public int INVERT_IMAGE = 0;
	public int INVERT_PAN = 0;
	public int INVERT_TILT = 0;
	public int AUTO_START_AUDIO = 0;
	public int CHANNEL = 1;
	public int MODEL_TYPE = 0;
	public String MODEL_NAME = "";
	public int USE_HTTPS = 0;
	public int CAMERA_TYPE = 0;
	public Brand BRAND;
	
	public boolean IS_FOSCAM_HD = false;
	public String RTSP_URL = "";
	public String SECOND_RTSP_URL = "";
	public String THUMB = "";
	public int NUMS_ADDRESS = 1;
	public String SECOND_URL ="";

 
	public CameraInfo(int id) {
		get_one_camera(id);
	}

	public CameraInfo(Camera cam) {
		get_one_camera(cam);
	}

	public void get_one_camera(int id) {
		Camera cam = Utils.dbHelperCameraList.get_one_camera(id);
		get_one_camera(cam);
	}

	public void get_one_camera(Camera cam) {
		this.ID = cam.id;
		BRAND = new Brand(cam.brand_id, cam.brand_name);
		this.MODEL_NAME = cam.model_name;
		this.NAME = cam.name;
		this.URL = cam.url;
		this.PORT = cam.port;
		this.USER = cam.username;
		this.PASS = cam.password;
		this.MODEL_ID = cam.model_id;
		this.USE_HTTPS = cam.use_https;
		this.MIRROR = cam.Mirror;
		this.INVERT_IMAGE = cam.InvertImage;
		this.INVERT_PAN = cam.InvertPan;
		this.INVERT_TILT = cam.InvertTilt;
		this.CAMERA_TYPE = cam.camera_type;
		this.AUTO_START_AUDIO = cam.AutoStartAudio;
		this.CHANNEL = cam.Channel;
		this.MODEL_TYPE = cam.camera_type;
		this.THUMB = cam.thumb;
		this.NUMS_ADDRESS  =cam.nums_address;
		this.SECOND_URL=cam.second_url;
		if (MODEL_TYPE == 0) {
			this.CONTROL_PORT = cam.port;
			// Columns read are 0 the MJPEG path, 1 the JPEG path, 2 the model id and 3 the model
			// name. When this model has no row, the first row for any model of the brand is used
			// instead.
			Cursor _cursor = Utils.dbHelper.get_motion(cam.brand_id, cam.model_name);
			if (_cursor.moveToFirst()) {
				MOTION_MJPEG = _cursor.getString(0);
				MOTION_JPEG = _cursor.getString(1);
				// A differing model id from the database is written back to the Camera and saved,
				// so the stored camera follows the model the paths came from.
				if (cam.model_id != _cursor.getInt(2)) {
					cam.model_id = _cursor.getInt(2);
					cam.model_name = _cursor.getString(3);
					Utils.dbHelperCameraList.update_camera(cam);
					this.MODEL_ID = cam.model_id;
				}
			} else {
				// The first cursor is closed before the variable is reused; the close after the
				// if/else handles whichever cursor is current.
				_cursor.close();
				_cursor = Utils.dbHelper.get_all_model_motion(cam.brand_id);
				if (_cursor.moveToFirst()) {
					MOTION_MJPEG = _cursor.getString(0);
					MOTION_JPEG = _cursor.getString(1);
					if (cam.model_id != _cursor.getInt(2)) {
						cam.model_id = _cursor.getInt(2);
						cam.model_name = _cursor.getString(3);
						Utils.dbHelperCameraList.update_camera(cam);
						this.MODEL_ID = cam.model_id;
					}
				}
			}
			_cursor.close();
			// Placeholders are replaced only when the path holds "{username}", and "{password}" is
			// replaced only inside that same branch.
			if (MOTION_JPEG.contains("{username}") && USER != "" && USER != null) {
				MOTION_JPEG = MOTION_JPEG.replace("{username}", Uri.encode(USER));
				MOTION_JPEG = MOTION_JPEG.replace("{password}", Uri.encode(PASS));
			}
			if (MOTION_MJPEG.contains("{username}") && USER != "" && USER != null) {
				MOTION_MJPEG = MOTION_MJPEG.replace("{username}", Uri.encode(USER));
				MOTION_MJPEG = MOTION_MJPEG.replace("{password}", Uri.encode(PASS));
			}
			if (!MOTION_MJPEG.equals("") && !MOTION_JPEG.equals("")) {
				FLAG_MOTION = MJPEG_JPEG;
				URL_FULL_MJPEG = URL + ":" + PORT + "/" + MOTION_MJPEG;
				URL_FULL_JPEG = URL + ":" + PORT + "/" + MOTION_JPEG;
				if(NUMS_ADDRESS ==2)
				{
				SECOND_URL_FULL_MJPEG = SECOND_URL + ":" + PORT + "/" + MOTION_MJPEG;
				SECOND_URL_FULL_JPEG = SECOND_URL + ":" + PORT + "/" + MOTION_JPEG;
				}
			} else if (!MOTION_MJPEG.equals("")) {
				FLAG_MOTION = MJPEG;
				URL_FULL_MJPEG = URL + ":" + PORT + "/" + MOTION_MJPEG;
				URL_FULL_JPEG = "";
				if(NUMS_ADDRESS ==2)
				{
				SECOND_URL_FULL_MJPEG = SECOND_URL + ":" + PORT + "/" + MOTION_MJPEG;
				SECOND_URL_FULL_JPEG = "";
				}
			} else {
				FLAG_MOTION = JPEG;
				URL_FULL_MJPEG = "";
				URL_FULL_JPEG = URL + ":" + PORT + "/" + MOTION_JPEG;
				if(NUMS_ADDRESS ==2)
				{
				SECOND_URL_FULL_MJPEG = "";
				SECOND_URL_FULL_JPEG = SECOND_URL + ":" + PORT + "/" + MOTION_JPEG;
				}
			}

			// For brand id 92 with "H264" in the model name, IS_FOSCAM_HD is set and the audio and
			// talk ids are not looked up, so they stay 0.
			if (BRAND.id == 92 && MODEL_NAME.contains("H264")) {
				IS_FOSCAM_HD = true;
			} else {
				AUDIO_ID = Utils.dbHelper.id_audio(this.MODEL_ID);
				TALK_ID = Utils.dbHelper.get_talk_id(this.MODEL_ID);
			}

		} 
		else if(MODEL_TYPE == 11)
		{
			
			URL_FULL_JPEG = "https://nexusapi.dropcam.com/get_image?width=400&uuid=" + URL;
			
			FLAG_MOTION = JPEG;
		}
		else if(MODEL_TYPE == 10)
		{
			FLAG_MOTION = H264DVR;
		}
		else if(MODEL_TYPE == 12)
		{
			this.CONTROL_PORT = cam.port;
			Cursor _cursor = Utils.dbHelper.get_streaming_url(cam.brand_id, cam.model_name);
			// A model with no streaming row gives an empty path.
			String path = _cursor.moveToFirst() ? _cursor.getString(0) : "";
			if(cam.use_https == 0)
			{
		    RTSP_URL = "http://" + Uri.encode(USER) + ":" + Uri.encode(PASS) + "@" + URL.substring(7, URL.length()) + ":" + PORT + "/"
		       		+ path;
			}
			else
			{
				RTSP_URL = "https://" + Uri.encode(USER) + ":" + Uri.encode(PASS) + "@" + URL.substring(8, URL.length()) + ":" + PORT + "/"
			       		+ path;
			
			}
			Utils.Log(RTSP_URL);
			_cursor.close();
		
		}
		else {

		    this.CONTROL_PORT = cam.control_port;
			Cursor _cursor = Utils.dbHelper.get_streaming_url(cam.brand_id, cam.model_name);
			String path = _cursor.moveToFirst() ? _cursor.getString(0) : "";
			if (cam.use_https == 0) {
			    RTSP_URL = "rtsp://" + Uri.encode(USER) + ":" + Uri.encode(PASS) + "@" + URL.substring(7, URL.length()) + ":" + PORT + "/"
			    		+ path;
			    
				if(NUMS_ADDRESS ==2)
				    SECOND_RTSP_URL = "rtsp://" + Uri.encode(USER) + ":" + Uri.encode(PASS) + "@" + SECOND_URL.substring(7, SECOND_URL.length()) + ":" + PORT + "/"
				    		+ path;
			    
			} else {
			    RTSP_URL = "rtsp://" + Uri.encode(USER) + ":" + Uri.encode(PASS) + "@" + URL.substring(8, URL.length()) + ":" + PORT + "/"
			    			+ path;
			    if(NUMS_ADDRESS ==2)
			    	 SECOND_RTSP_URL = "rtsp://" + Uri.encode(USER) + ":" + Uri.encode(PASS) + "@" + SECOND_URL.substring(8, SECOND_URL.length()) + ":" + PORT + "/"
					    			+ path;
			}
			_cursor.close();

		}

	}
}
