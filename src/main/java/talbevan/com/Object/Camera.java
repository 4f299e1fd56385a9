/*
 * Holds one camera's connection and display settings as public fields and flattens them into
 * Android ContentValues for a database write. Every field starts from a field initializer, and two
 * of the three constructors set the same values again. The third constructor overwrites only the
 * values it is given. toContentValues writes each field under a key spelled exactly like the
 * field, so the keys must match the table's column names.
 */
package talbevan.com.Object;

import android.content.ContentValues;

public class Camera {

	public String name = "";
	public int id = 0;
	public String thumb = "";
	public String url = "";
	public int use_https = 0;
	public int port = 80;
	public String username = "";
	public String password = "";
	public int camera_type = 0;
	public int brand_id = 0;
	public String brand_name = "";
	/**
	 * Starts at -1 rather than 0. The no-arg and Brand constructors keep that value, while the
	 * full constructor replaces it.
	 */
	public int model_id = -1;
	public String second_url = "";
	public int control_port = 80;
	/**
	 * Kept apart from control_port, so an HTTPS control port (443 by default) can differ from the
	 * plain one (80 by default).
	 */
	public int control_https = 443;
	public int Mirror = 0;
	public int InvertImage = 0;
	public int InvertPan = 0;
	public int InvertTilt = 0;
	public int AutoStartAudio = 0;
	public int Channel = 0;
	public int GroupID = 0;
	public String model_name = "";
	public int ptz_id = 0;
	public int nums_address = 1;

	/**
	 * Sets every field to the same value its initializer already gives. Any default changed above
	 * must also be changed here and in the Brand constructor.
	 */
	public Camera(){
		brand_id = 0;
		brand_name = "";
		name = "";
		id = 0;
		thumb = "";
		url="";
		use_https= 0;
		port=80;
		username="";
		password="";
		camera_type=0;
		model_id = -1;
		control_port = 80;
		control_https = 443;
		Mirror=0;
		InvertImage = 0;
		InvertPan = 0;
		InvertTilt = 0;
		AutoStartAudio = 0;
		GroupID = 0;
		Channel = 0;
		model_name = "";
		ptz_id = 0;
		second_url = "";
		nums_address = 1;
	}
	/**
	 * Only the listed fields are set. model_type goes into camera_type and model into model_name.
	 * Every other field keeps its initializer value: for example id stays 0, control_https stays
	 * 443 and the four invert or mirror flags stay 0.
	 */
	public Camera(String name, int brand_id, String brand_name, String model, int model_id, String url, int port, int control_port,
				  String username, String password, int use_https, int model_type, String second_url, int nums_address){
		this.name = name;
		this.brand_id = brand_id;
		this.brand_name = brand_name;
		this.model_name = model;
		this.model_id = model_id;
		this.url = url;
		this.port = port;
		this.control_port = control_port;
		this.username = username;
		this.password = password;
		this.use_https = use_https;
		this.camera_type = model_type;
		this.second_url = second_url;
		this.nums_address = nums_address;


	}

	/**
	 * Copies only id and name from the brand and resets everything else to the defaults. A null
	 * brand throws NullPointerException on the first line.
	 */
	public Camera(Brand brands){
		brand_id = brands.id;
		brand_name = brands.name;
		name = "";
		id = 0;
		thumb = "";
		url="";
		use_https= 0;
		port=80;
		username="";
		password="";
		camera_type=0;
		model_id = -1;
		control_port = 80;
		control_https = 443;
		Mirror=0;
		InvertImage = 0;
		InvertPan = 0;
		InvertTilt = 0;
		AutoStartAudio = 0;
		GroupID = 0;
		Channel = 0;
		model_name = "";
		ptz_id = 0;
		second_url = "";
		nums_address = 1;
	}

	/**
	 * Writes 24 of the 25 fields. id is the only one left out, so this map can serve an insert
	 * that assigns its own row id without overwriting that id.
	 */
	public ContentValues toContentValues()
	{
		ContentValues insertValues = new ContentValues();
		insertValues.put("name", name);
		insertValues.put("thumb", thumb);
		insertValues.put("url", url);
		insertValues.put("use_https",use_https);
		insertValues.put("port",port);
		insertValues.put("Mirror", Mirror);
		insertValues.put("InvertImage", InvertImage);
		insertValues.put("InvertPan", InvertPan);
		insertValues.put("InvertTilt", InvertTilt);
		insertValues.put("GroupID", GroupID);
		insertValues.put("Channel", Channel);
		insertValues.put("brand_id", brand_id);
		insertValues.put("brand_name", brand_name);
		insertValues.put("model_name", model_name);
		insertValues.put("ptz_id", ptz_id);
		insertValues.put("username",username);
		insertValues.put("password",password);
		insertValues.put("model_id",model_id);
		insertValues.put("camera_type",camera_type);
		insertValues.put("control_port",control_port);
		insertValues.put("second_url",second_url);
		insertValues.put("nums_address",nums_address);
		insertValues.put("AutoStartAudio",AutoStartAudio);
		insertValues.put("control_https",control_https);
		return insertValues;
	}
}
