package talbevan.com.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talbevan.com.Object.Camera;
import talbevan.com.Object.Item_Camera;
import talbevan.com.database.DBHelperCameraList;
import talbevan.com.util.Utils;

import java.util.Iterator;
import java.util.Map;

/**
 * The camera list as a JSON array, one object per camera with the columns of
 * Camera.toContentValues(), for export and import.
 */
public class JsonUtil {

	public static String CreateJsonArray_List_Camera() {
		JSONArray array = new JSONArray();
		try {
			// Each camera is loaded in full by its id, so the export holds every column and not
			// only the list row's.
			for (Item_Camera item : Utils.dbHelperCameraList.get_list_camera_for_manage()) {
				JSONObject object = new JSONObject();
				for (Map.Entry<String, Object> column : Utils.dbHelperCameraList.get_one_camera(item.mId).toContentValues().valueSet()) {
					object.put(column.getKey(), column.getValue());
				}
				array.put(object);
			}
		} catch (JSONException e) {
			// Rethrown unchecked, as the export has no way to report it.
			throw new IllegalStateException(e);
		}
		return array.toString();
	}

	/**
	 * Stores the cameras of such a text; replace first empties the camera list, else they are
	 * added to it. A text that is not such an array changes nothing.
	 */
	public static void Parse_Json_Array_From_String(String text, boolean replace) {
		try {
			// Parsed before anything is deleted, so text that is not an array leaves the list as
			// it was.
			JSONArray array = new JSONArray(text);
			if (replace) {
				// An element that fails after this point ends the loop and keeps the cameras
				// stored so far.
				Utils.dbHelperCameraList.delete_all_camera();
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Camera cam = new Camera();
				for (Iterator<String> keys = object.keys(); keys.hasNext();) {
					String key = keys.next();
					// getString gives numbers as their text, so every field reaches set_field as a
					// string.
					DBHelperCameraList.set_field(cam, key, object.getString(key));
				}
				Utils.dbHelperCameraList.insert_camera(cam);
			}
		} catch (JSONException e) {
			Utils.Log("JsonUtil", "Not a camera list: " + e.getMessage());
		}
	}
}
