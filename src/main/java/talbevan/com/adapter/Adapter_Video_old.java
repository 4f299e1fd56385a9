package talbevan.com.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.io.File;

/**
 * One row per recording of the record folder, showing its name.
 */
public class Adapter_Video_old extends ArrayAdapter<String> {
	public Adapter_Video_old(Context context, String[] listfile, File folder) {
		// Each row shows one name of listfile as given.
		super(context, android.R.layout.simple_list_item_1, listfile);
	}
}
