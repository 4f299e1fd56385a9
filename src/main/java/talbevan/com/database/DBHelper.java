package talbevan.com.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import talbevan.com.Object.Brand;
import talbevan.com.audionew.AudioInfor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import libs.ipcam.cameraapp.R;

/**
 * The camera catalogue: brands, models with their paths and commands, and audio settings. It is
 * created from res/raw/catalogue.sql.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "catalogue.db";
	private final Context context;

	public DBHelper(Context context) {
		// Version 1 with an empty onUpgrade: the catalogue is built once in onCreate and not
		// rebuilt on an installed database.
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			InputStream in = context.getResources().openRawResource(R.raw.catalogue);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads the whole raw resource into memory before any statement runs.
			while ((n = in.read(buffer)) > 0) {
				data.write(buffer, 0, n);
			}
			in.close();
			// Whole lines starting with "--" are dropped before splitting on ';'. The catalogue
			// must not hold ';' inside a literal, or a trailing comment after a statement.
			for (String statement : data.toString("UTF-8").replaceAll("(?m)^--.*$", "").split(";")) {
				// Skips blank pieces, such as the one after the last ';'.
				if (!statement.trim().isEmpty()) {
					db.execSQL(statement);
				}
			}
		} catch (IOException e) {
			// Throwing out of onCreate rolls back SQLiteOpenHelper's transaction, so the next open
			// tries the catalogue again.
			throw new IllegalStateException("Can't read the catalogue", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Callers append their own AND or ORDER BY; the column order is what their cursors index by.
	 */
	private static final String MOTION_COLUMNS = "SELECT motion_mjpeg, motion_jpeg, id, name FROM model WHERE brand_id = ?";

	/** motion_mjpeg, motion_jpeg, model id and model name of the brand's model of that name. */
	public Cursor get_motion(int brand_id, String model_name) {
		// The caller owns the cursor and must close it.
		return getReadableDatabase().rawQuery(MOTION_COLUMNS + " AND name = ?",
				new String[] { String.valueOf(brand_id), model_name });
	}

	/** The same columns for every model of the brand, its first model first. */
	public Cursor get_all_model_motion(int brand_id) {
		return getReadableDatabase().rawQuery(MOTION_COLUMNS + " ORDER BY id", new String[] { String.valueOf(brand_id) });
	}

	/** The streaming path of the brand's model of that name. */
	public Cursor get_streaming_url(int brand_id, String model_name) {
		return getReadableDatabase().rawQuery("SELECT streaming FROM model WHERE brand_id = ? AND name = ?",
				new String[] { String.valueOf(brand_id), model_name });
	}

	private int get_model_int(String column, int model_id) {
		// The column name is concatenated, so only the fixed names below are passed in.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT " + column + " FROM model WHERE id = ?",
				new String[] { String.valueOf(model_id) });
		// A model id with no row gives 0.
		int value = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return value;
	}

	public int id_audio(int model_id) {
		return get_model_int("audio_id", model_id);
	}

	public int get_talk_id(int model_id) {
		return get_model_int("talk_id", model_id);
	}

	/** The audio settings row, or null when there is none. */
	public AudioInfor get_audio_infor(int audio_id) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT url, codec_id, sample_rate, bit_per_sample, channels FROM audio WHERE id = ?",
				new String[] { String.valueOf(audio_id) });
		AudioInfor infor = null;
		if (cursor.moveToFirst()) {
			infor = new AudioInfor();
			infor.audio_url = cursor.getString(0);
			infor.audio_codec_id = cursor.getInt(1);
			infor.audio_sample_rate = cursor.getInt(2);
			infor.audio_bit_per_sample = cursor.getInt(3);
			infor.audio_nb_channels = cursor.getInt(4);
		}
		cursor.close();
		return infor;
	}

	public ArrayList<Brand> get_list_brand() {
		ArrayList<Brand> list = new ArrayList<Brand>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name FROM brand ORDER BY name", null);
		while (cursor.moveToNext()) {
			list.add(new Brand(cursor.getInt(0), cursor.getString(1)));
		}
		cursor.close();
		return list;
	}

	/** id, name and camera_type of the brand's models, in catalogue order. */
	public Cursor get_list_model(int brand_id) {
		return getReadableDatabase().rawQuery("SELECT id, name, camera_type FROM model WHERE brand_id = ? ORDER BY id",
				new String[] { String.valueOf(brand_id) });
	}

	/** The model's HOME, ZOOMIN and ZOOMOUT commands, empty where it has none. */
	public String[] get_control(int model_id) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT home, zoomin, zoomout FROM model WHERE id = ?",
				new String[] { String.valueOf(model_id) });
		// With no row for the model, the three commands stay "".
		String[] commands = { "", "", "" };
		if (cursor.moveToFirst()) {
			for (int i = 0; i < commands.length; i++) {
				commands[i] = cursor.getString(i);
			}
		}
		cursor.close();
		return commands;
	}
}
