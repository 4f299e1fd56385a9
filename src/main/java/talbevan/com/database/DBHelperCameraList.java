package talbevan.com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import talbevan.com.Object.Camera;
import talbevan.com.Object.Item_Camera;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The user's cameras: the columns of Camera.toContentValues(), plus whether each is shown in the
 * gallery and whether background mode records it.
 */
public class DBHelperCameraList extends SQLiteOpenHelper {
	private static final String DB_NAME = "camera_list.db";
	private static final String TABLE = "camera";

	public DBHelperCameraList(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names must match Camera's public field names exactly, case included (Mirror,
		// GroupID), for set_field. The two NOT NULL DEFAULT 0 flags start a new row hidden and not
		// recorded.
		db.execSQL("CREATE TABLE camera (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, thumb TEXT, url TEXT,"
				+ " use_https INTEGER, port INTEGER, Mirror INTEGER, InvertImage INTEGER, InvertPan INTEGER,"
				+ " InvertTilt INTEGER, GroupID INTEGER, Channel INTEGER, brand_id INTEGER, brand_name TEXT,"
				+ " model_name TEXT, ptz_id INTEGER, username TEXT, password TEXT, model_id INTEGER,"
				+ " camera_type INTEGER, control_port INTEGER, second_url TEXT, nums_address INTEGER,"
				+ " AutoStartAudio INTEGER, control_https INTEGER, in_gallery INTEGER NOT NULL DEFAULT 0,"
				+ " run_background INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static String[] id_arg(int id) {
		return new String[] { String.valueOf(id) };
	}

	public ArrayList<Item_Camera> get_list_camera_for_manage() {
		ArrayList<Item_Camera> list = new ArrayList<Item_Camera>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT id, name, in_gallery, run_background FROM camera ORDER BY id", null);
		while (cursor.moveToNext()) {
			// Only 1 counts as true.
			list.add(new Item_Camera(cursor.getInt(0), cursor.getString(1), cursor.getInt(2) == 1, cursor.getInt(3) == 1));
		}
		cursor.close();
		return list;
	}

	/** The ids of the cameras that background mode records, or null when none is chosen. */
	public ArrayList<Integer> get_list_id_camera_run_bacground() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM camera WHERE run_background = 1 ORDER BY id", null);
		while (cursor.moveToNext()) {
			ids.add(cursor.getInt(0));
		}
		cursor.close();
		// Gives null rather than an empty list, so callers must check for null.
		return ids.isEmpty() ? null : ids;
	}

	public void update_run_background(int id, boolean run) {
		ContentValues values = new ContentValues();
		values.put("run_background", run ? 1 : 0);
		getWritableDatabase().update(TABLE, values, "id = ?", id_arg(id));
	}

	private void set_in_gallery(int id, boolean show) {
		ContentValues values = new ContentValues();
		values.put("in_gallery", show ? 1 : 0);
		getWritableDatabase().update(TABLE, values, "id = ?", id_arg(id));
	}

	/** The GroupID of a camera that is already shown. */
	public int view_camera_frommanage(int id) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT GroupID FROM camera WHERE id = ?", id_arg(id));
		// 0 when no camera has that id.
		int group = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return group;
	}

	/** Marks the camera shown and gives its GroupID. */
	public int update_and_view_camera(int id) {
		// Marks the camera first, then reads its group, so the return value is the same group
		// view_camera_frommanage gives.
		set_in_gallery(id, true);
		return view_camera_frommanage(id);
	}

	public void update_not_show_camera(int id) {
		set_in_gallery(id, false);
	}

	public void delete_camera(int id) {
		getWritableDatabase().delete(TABLE, "id = ?", id_arg(id));
	}

	public void delete_all_camera() {
		// A null where clause deletes every row.
		getWritableDatabase().delete(TABLE, null, null);
	}

	public boolean is_Empty_CameraList() {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM camera", null);
		// COUNT(*) always gives one row, so moveToFirst needs no check.
		cursor.moveToFirst();
		boolean empty = cursor.getInt(0) == 0;
		cursor.close();
		return empty;
	}

	/** Stores a new camera, shown in the gallery, and gives its id. */
	public int insert_camera(Camera cam) {
		ContentValues values = cam.toContentValues();
		// New cameras start shown in the gallery; run_background keeps its default 0.
		values.put("in_gallery", 1);
		// SQLiteDatabase.insert gives -1 on failure, so cam.id becomes -1 then.
		cam.id = (int) getWritableDatabase().insert(TABLE, null, values);
		return cam.id;
	}

	public void update_camera(Camera cam) {
		getWritableDatabase().update(TABLE, cam.toContentValues(), "id = ?", id_arg(cam.id));
	}

	/** The stored camera, or null when there is none with that id. */
	public Camera get_one_camera(int id) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM camera WHERE id = ?", id_arg(id));
		Camera cam = null;
		if (cursor.moveToFirst()) {
			cam = new Camera();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// Every column is read as text; set_field turns it back into an int where the
				// field is one.
				set_field(cam, cursor.getColumnName(i), cursor.getString(i));
			}
		}
		cursor.close();
		return cam;
	}

	/**
	 * Sets the Camera field of that name, as the columns and the exported JSON name them; names that
	 * are not Camera's (in_gallery, run_background) are passed over.
	 */
	public static void set_field(Camera cam, String name, String value) {
		try {
			// getField finds only public fields, inherited ones included.
			Field field = Camera.class.getField(name);
			if (field.getType() == int.class) {
				field.setInt(cam, Integer.parseInt(value));
			} else {
				field.set(cam, value);
			}
		} catch (NoSuchFieldException e) {
			// not a camera field
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
